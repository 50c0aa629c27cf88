/*
 * Stand-in for Alibaba networksdk's request listener binder (anetwork.channel.aidl, not on the
 * registries): Stub.asInterface gives back the local listener registered on a binder.
 */
package anetwork.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ParcelableNetworkListener extends IInterface {
    String DESCRIPTOR = "anetwork.channel.aidl.ParcelableNetworkListener";

    abstract class Stub extends Binder implements ParcelableNetworkListener {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ParcelableNetworkListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ParcelableNetworkListener ? (ParcelableNetworkListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
