package com.selveno.bdconnector.entity;

/**
 * The logged-in user as the server sends it; UserSave keeps it as JSON.
 */
public class User {
    private String id;
    private String name;
    private String phone;
    // 1 is female, anything else male (AnalyticsTracker)
    private int sex;
    private int age;
    private String createTime;
    // compared with the stored user's to keep the newer one (LoginManager)
    private long modifyTime;
    private String signature;
    // 1 when the viewer follows this user (a user's page)
    private int follow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getSignature() {
        return signature;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }
}
