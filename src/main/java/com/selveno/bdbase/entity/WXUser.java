/*
 * Parcelable carrier of a WeChat user profile, so the object can travel between Android components
 * in an Intent or Bundle. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them: nickname, then sex as the only int, then the remaining profile
 * strings, then code, smsToken and phone. Any field that is added, removed or moved must change in
 * both places, or every later field is misread. Profile fields have only getters and are filled by
 * deserialisation, while code, smsToken and phone have only setters.
 */
package com.selveno.bdbase.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WeChat user from sns/userinfo, also the body of the WeChat login/bind request: then code (the
 * encrypted password), smsToken and phone (encrypted) are set as well.
 */
public class WXUser implements Parcelable {
    private String openid;
    private String nickname;
    private int sex;
    private String province;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;
    private String code;
    private String smsToken;
    private String phone;

    public WXUser() {
    }

    protected WXUser(Parcel in) {
        openid = in.readString();
        nickname = in.readString();
        sex = in.readInt();
        province = in.readString();
        city = in.readString();
        country = in.readString();
        headimgurl = in.readString();
        unionid = in.readString();
        code = in.readString();
        smsToken = in.readString();
        phone = in.readString();
    }

    /**
     * Static CREATOR that the Parcelable contract requires; newArray returns an array of nulls of
     * the requested size.
     */
    public static final Creator<WXUser> CREATOR = new Creator<WXUser>() {
        @Override
        public WXUser createFromParcel(Parcel in) {
            return new WXUser(in);
        }

        @Override
        public WXUser[] newArray(int size) {
            return new WXUser[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(openid);
        dest.writeString(nickname);
        // sex must stay third and be written as an int, matching readInt in the Parcel
        // constructor.
        dest.writeInt(sex);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(headimgurl);
        dest.writeString(unionid);
        dest.writeString(code);
        dest.writeString(smsToken);
        dest.writeString(phone);
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
