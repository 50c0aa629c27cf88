package com.selveno.bdintegral.entity;

/**
 * One exchange rule: the points type, its name and how many points make one unit.
 */
public class ExchangeRule {
    private String name;
    private int proportion;
    private int typeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProportion() {
        return proportion;
    }

    public void setProportion(int proportion) {
        this.proportion = proportion;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
