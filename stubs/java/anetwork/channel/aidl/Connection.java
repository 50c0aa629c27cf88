/*
 * Stand-in for Alibaba networksdk's binder handle of an open connection (anetwork.channel.aidl, not
 * on the registries).
 */
package anetwork.channel.aidl;

import android.os.IInterface;

public interface Connection extends IInterface {
}
