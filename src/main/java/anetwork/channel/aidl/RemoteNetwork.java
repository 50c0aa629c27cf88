package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import response.AsyncResponse;
import response.SyncResponse;

/**
 * Binder contract for a request service: transaction codes 1, 2 and 3 dispatch to j, d and f.
 * Every call passes a ParcelableRequest, and only d also takes a listener.
 */
public interface RemoteNetwork extends IInterface {
    AsyncResponse d(ParcelableRequest parcelableRequest, d_2 listener) throws RemoteException;

    public static abstract class Stub extends Binder implements RemoteNetwork {

        @Override
        public boolean onTransact(int requestCode, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (requestCode)
            {
                // Answers the descriptor query by writing the interface name, so the caller can
                // confirm which interface this binder implements.
                case 1598968902:
                {
                    reply.writeString("anetwork.channel.aidl.RemoteNetwork");
                    return true;
                }
                case 1:
                {
                    data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    // A leading int marks whether a request parcel follows (0 means null). The
                    // reply mirrors this: 1 followed by the response, or 0 alone when the result
                    // is null.
                    NetworkResponse _result = this.j(
                            (0 != data.readInt()) ? ParcelableRequest.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    if ((_result!=null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }
                    else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case 2:
                {
                    data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    // The listener binder is read after the request. The caller must write the
                    // fields in this same order or the parcel is misread.
                    AsyncResponse _result = this.d(
                            (0 != data.readInt()) ? ParcelableRequest.CREATOR.createFromParcel(data) : null,
                            d_2.a_2.a(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeStrongBinder(
                            (_result!=null)?_result.asBinder():null);
                    return true;
                }
                case 3:
                {
                    data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    SyncResponse _result = this.f(
                            (0 != data.readInt()) ? ParcelableRequest.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeStrongBinder(
                            _result != null ? _result.asBinder() : null);
                    return true;
                }
            }
            // Any other code falls through to Binder's default handling.
            return super.onTransact(requestCode, data, reply, flags);
    }

        public Stub()
        {
            // Registering this object under the descriptor lets in-process callers get it back
            // directly rather than through a proxy.
            this.attachInterface(this, "anetwork.channel.aidl.RemoteNetwork");
        }


        @Override
        public IBinder asBinder()
        {
            return this;
        }
    }

    NetworkResponse j(ParcelableRequest req);
    SyncResponse f(ParcelableRequest req) throws RemoteException;

}
