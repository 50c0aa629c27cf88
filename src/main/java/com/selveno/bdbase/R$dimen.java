/*
 * Declares one static int identifier per dimension resource name. It has no behaviour, and code
 * refers to a dimension through these constants.
 */
package com.selveno.bdbase;

public final class R$dimen {
    public static final int dp100 = 2131165356;
    public static final int dp13 = 2131165382;
    public static final int dp137 = 2131165389;
    public static final int dp17 = 2131165411;
    public static final int dp1_5 = 2131165426;
    public static final int dp225 = 2131165440;
    public static final int dp239 = 2131165444;
    public static final int dp260 = 2131165456;
    public static final int dp265 = 2131165458;
    public static final int dp300 = 2131165473;
    public static final int dp32 = 2131165479;
    public static final int dp345 = 2131165485;
    public static final int dp35 = 2131165486;
    public static final int dp42 = 2131165501;
    public static final int dp66 = 2131165537;
    public static final int dp7_5 = 2131165551;

    /**
     * Private so that the class only holds constants and cannot be instantiated.
     */
    private R$dimen() {
    }
}
