/*
 * Adds two int settings, typeId and random, to the fields inherited from CommonPageParam. Both
 * stay 0 until their setters are called.
 */
package com.selveno.grid.entity;

import com.selveno.bdconnector.entity.CommonPageParam;

public class SmartArtParam extends CommonPageParam {

    private int typeId;
    private int random;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getRandom() {
        return random;
    }

    public void setRandom(int random) {
        this.random = random;
    }
}
