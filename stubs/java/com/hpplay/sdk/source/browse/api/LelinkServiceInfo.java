// Stand-in for com.hpplay.sdk.source.browse.api.LelinkServiceInfo (HPPlay/Lebo "Lelink" SDK): one
// cast device found by a search.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String name;

    public String getName() {
        return name;
    }
}
