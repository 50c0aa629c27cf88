/*
 * Stand-in for Alibaba networksdk's parcelled request (anetwork.channel.aidl, shipped inside the
 * Alibaba/Umeng push AARs, not on the registries): url, method and body travel through a Parcel.
 */
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableRequest implements Parcelable {
    public String url;
    public String method;
    public byte[] body;

    public ParcelableRequest() {
    }

    protected ParcelableRequest(Parcel in) {
        url = in.readString();
        method = in.readString();
        body = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(method);
        dest.writeByteArray(body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelableRequest> CREATOR = new Creator<ParcelableRequest>() {
        @Override
        public ParcelableRequest createFromParcel(Parcel in) {
            return new ParcelableRequest(in);
        }

        @Override
        public ParcelableRequest[] newArray(int size) {
            return new ParcelableRequest[size];
        }
    };
}
