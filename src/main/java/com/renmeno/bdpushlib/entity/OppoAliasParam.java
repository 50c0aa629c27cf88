/*
 * Plain bean that pairs an alias with a registration_id, with one getter and one setter per field
 * and no validation.
 */
package com.renmeno.bdpushlib.entity;

public class OppoAliasParam
{
    private String alias;

    private String registration_id;

    public String getAlias()
    {
        return this.alias;
    }

    public String getRegistration_id()
    {
        return this.registration_id;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public void setRegistration_id(String registrationId)
    {
        this.registration_id = registrationId;
    }
}
