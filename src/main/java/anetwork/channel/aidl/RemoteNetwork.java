/*
 * Defines a Binder interface for sending requests across processes, with a Stub base class that a
 * service extends to receive calls. Stub.onTransact reads the interface token and arguments from
 * the incoming Parcel, calls the matching abstract method on the subclass, and writes the result
 * to the reply Parcel. Results cross back either as a flagged parcelable (syncSend) or as a binder
 * handle (asyncSend, getConnection). Callers must write arguments in the same order and with the
 * same null flags that onTransact reads them.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;


/**
 * Binder contract for a request service: transaction codes 1, 2 and 3 dispatch to syncSend, asyncSend and getConnection.
 * Every call passes a ParcelableRequest, and only asyncSend also takes a listener.
 */
public interface RemoteNetwork extends IInterface {
    ParcelableFuture asyncSend(ParcelableRequest parcelableRequest, ParcelableNetworkListener listener) throws RemoteException;

    /**
     * Service-side base class. A subclass supplies syncSend, asyncSend and getConnection, and
     * Binder delivers each incoming transaction to onTransact.
     */
    public static abstract class Stub extends Binder implements RemoteNetwork {

        @Override
        public boolean onTransact(int requestCode, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            // Any code other than the ones handled here falls through to Binder's default handling
            // below.
            switch (requestCode)
            {
                // Answers a descriptor query with the interface name so a client can check what it
                // is bound to.
                case IBinder.INTERFACE_TRANSACTION:
                {
                    reply.writeString("anetwork.channel.aidl.RemoteNetwork");
                    return true;
                }
                case 1:
                {
                    // Checks that the caller wrote the same descriptor before any argument is
                    // read; Parcel throws SecurityException on a mismatch.
                    data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    // Nullable request encoding: an int 0 means null, and any other value means a
                    // ParcelableRequest follows in the parcel.
                    NetworkResponse _result = this.syncSend(
                            (0 != data.readInt()) ? ParcelableRequest.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    // Mirrors the request encoding in the reply: writes 1 and then the response,
                    // or 0 alone for a null result.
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
                    // The listener arrives as a raw binder and asInterface wraps it; the request
                    // must be read first because both values come from the same parcel.
                    ParcelableFuture _result = this.asyncSend(
                            (0 != data.readInt()) ? ParcelableRequest.CREATOR.createFromParcel(data) : null,
                            ParcelableNetworkListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The future goes back as a binder object rather than by value, or as null
                    // when there is none.
                    reply.writeStrongBinder(
                            (_result!=null)?_result.asBinder():null);
                    return true;
                }
                case 3:
                {
                    data.enforceInterface("anetwork.channel.aidl.RemoteNetwork");
                    Connection _result = this.getConnection(
                            (0 != data.readInt()) ? ParcelableRequest.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    reply.writeStrongBinder(
                            _result != null ? _result.asBinder() : null);
                    return true;
                }
            }
            return super.onTransact(requestCode, data, reply, flags);
    }

        public Stub()
        {
            // Registers this object under the descriptor, so a caller in the same process can get
            // it back directly through queryLocalInterface.
            this.attachInterface(this, "anetwork.channel.aidl.RemoteNetwork");
        }


        @Override
        public IBinder asBinder()
        {
            return this;
        }
    }

    NetworkResponse syncSend(ParcelableRequest req);
    Connection getConnection(ParcelableRequest req) throws RemoteException;

}
