/*
 * Plain bean that carries a push registration: an id, the manufacturer, the push token and the
 * user id. Each field stays null until its setter stores a value, and the setters do no checks.
 */
package com.renmeno.bdpushlib.entity;

public class RegIdParam
{
    private String id;

    private String manufacturer;

    private String pushToken;

    private String userId;

    public String getId()
    {
        return this.id;
    }

    public String getManufacturer()
    {
        return this.manufacturer;
    }

    public String getPushToken()
    {
        return this.pushToken;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setManufacturer(String manufacturer)
    {
        this.manufacturer = manufacturer;
    }

    public void setPushToken(String pushToken)
    {
        this.pushToken = pushToken;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
