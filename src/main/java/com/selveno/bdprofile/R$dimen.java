/*
 * Maps dimension resource names to integer resource ids as static final int constants. Because
 * each is a compile-time constant, the compiler inlines its value into any code that reads it.
 */
package com.selveno.bdprofile;

public final class R$dimen {
    public static final int dp11 = 2131165365;
    public static final int dp114 = 2131165370;
    public static final int dp125 = 2131165378;
    public static final int dp13 = 2131165382;
    public static final int dp154 = 2131165400;
    public static final int dp17 = 2131165411;
    public static final int dp21 = 2131165432;
    public static final int dp225 = 2131165440;
    public static final int dp27 = 2131165460;
    public static final int dp28 = 2131165462;
    public static final int dp300 = 2131165473;
    public static final int dp32 = 2131165479;
    public static final int dp330 = 2131165481;
    public static final int dp47 = 2131165506;
    public static final int dp49 = 2131165509;
    public static final int dp52 = 2131165516;
    public static final int dp55 = 2131165519;
    public static final int dp550 = 2131165520;
    public static final int dp58 = 2131165525;
    public static final int dp60 = 2131165529;
    public static final int dp62 = 2131165532;
    public static final int dp68 = 2131165539;
    public static final int dp72 = 2131165546;
    public static final int dp75 = 2131165548;
    public static final int dp80 = 2131165553;
    public static final int dp94 = 2131165568;

    /**
     * Private so the class is never instantiated; callers read only the static fields.
     */
    private R$dimen() {
    }
}
