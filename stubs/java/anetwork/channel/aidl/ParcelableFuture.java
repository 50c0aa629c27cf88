/*
 * Stand-in for Alibaba networksdk's binder handle of an asynchronous request (anetwork.channel.aidl,
 * not on the registries).
 */
package anetwork.channel.aidl;

import android.os.IInterface;

public interface ParcelableFuture extends IInterface {
}
