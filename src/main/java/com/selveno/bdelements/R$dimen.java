/*
 * Holds dimension resource identifiers that callers pass to Resources.getDimension or
 * getDimensionPixelSize to obtain sizes. Constants appear in ASCII name order, so dp11 follows
 * dp100 and dp11_5 follows dp115, and the values rise in the same order. Each field is a
 * compile-time constant, which the Java compiler copies into the classes that reference it.
 */
package com.selveno.bdelements;

public final class R$dimen {
    public static final int dp100 = 2131165356;
    /**
     * The values are not contiguous: dp100 is 2131165356 and the next constant, dp11, is
     * 2131165365, so one identifier cannot be derived from its neighbour by adding one.
     */
    public static final int dp11 = 2131165365;
    public static final int dp110 = 2131165366;
    public static final int dp112_5 = 2131165368;
    public static final int dp115 = 2131165371;
    public static final int dp11_5 = 2131165373;
    public static final int dp120 = 2131165375;
    public static final int dp13 = 2131165382;
    public static final int dp14 = 2131165391;
    public static final int dp143 = 2131165394;
    public static final int dp145 = 2131165395;
    public static final int dp160 = 2131165407;
    public static final int dp165 = 2131165409;
    public static final int dp17 = 2131165411;
    public static final int dp18 = 2131165414;
    public static final int dp180 = 2131165415;
    public static final int dp200 = 2131165429;
    public static final int dp21 = 2131165432;
    public static final int dp22 = 2131165438;
    public static final int dp267 = 2131165459;
    public static final int dp27 = 2131165460;
    public static final int dp28 = 2131165462;
    public static final int dp29 = 2131165467;
    public static final int dp2_5 = 2131165469;
    public static final int dp31 = 2131165478;
    public static final int dp32 = 2131165479;
    public static final int dp325 = 2131165480;
    public static final int dp45 = 2131165504;
    public static final int dp53 = 2131165517;
    public static final int dp57 = 2131165524;
    public static final int dp5_5 = 2131165527;
    public static final int dp60 = 2131165529;
    public static final int dp62 = 2131165532;
    public static final int dp64 = 2131165534;
    public static final int dp65 = 2131165536;
    public static final int dp6_5 = 2131165541;
    public static final int dp70 = 2131165544;
    public static final int dp72 = 2131165546;
    public static final int dp75 = 2131165548;
    public static final int dp76 = 2131165549;
    public static final int dp7_5 = 2131165551;
    public static final int dp80 = 2131165553;
    public static final int dp83 = 2131165557;
    public static final int dp86 = 2131165560;
    public static final int dp9 = 2131165564;
    public static final int dp90 = 2131165565;
    /**
     * font_size_26sp is the one constant here without the dp prefix; like the others it is only an
     * identifier, and the size itself comes from the resource lookup.
     */
    public static final int font_size_26sp = 2131165596;

    private R$dimen() {
    }
}
