/*
 * Lists dimension resource IDs, one public static final int per name, for code to pass to
 * Android's resource lookup, which turns an ID into a size in pixels. Nothing here computes a
 * size; each field only ties a name to a number fixed at build time. The names are in character
 * order and the values rise in that same order. Because each field is a constant, javac copies its
 * value into every class that reads it, so a changed value reaches those classes only when they
 * are recompiled.
 */
package com.selveno.bdarticles;

/**
 * Final and holding only statics, the class serves as a namespace: callers write R$dimen.dp100 and
 * never extend or instantiate it.
 */
public final class R$dimen {
    public static final int artSubMargin = 2131165267;
    public static final int article_dp11_5 = 2131165268;
    public static final int article_dp4_5 = 2131165269;
    public static final int article_top = 2131165270;
    public static final int audioArtHeight = 2131165271;
    /**
     * A name such as dp100 is not checked against anything; the real size lives in the resource
     * table under this ID, so the name may not match the measurement if the resource was edited.
     */
    public static final int dp100 = 2131165356;
    public static final int dp11 = 2131165365;
    public static final int dp110 = 2131165366;
    /**
     * dp112_5 is an ordinary Java identifier; no code here splits it into numbers, and Java would
     * not accept a dot in its place.
     */
    public static final int dp112_5 = 2131165368;
    public static final int dp113 = 2131165369;
    public static final int dp114 = 2131165370;
    public static final int dp115 = 2131165371;
    public static final int dp121 = 2131165376;
    public static final int dp125 = 2131165378;
    public static final int dp12_5 = 2131165380;
    public static final int dp13 = 2131165382;
    public static final int dp135 = 2131165387;
    public static final int dp14 = 2131165391;
    public static final int dp140 = 2131165392;
    public static final int dp142 = 2131165393;
    public static final int dp145 = 2131165395;
    public static final int dp151 = 2131165399;
    public static final int dp154 = 2131165400;
    public static final int dp155 = 2131165401;
    public static final int dp160 = 2131165407;
    public static final int dp170 = 2131165412;
    public static final int dp175 = 2131165413;
    public static final int dp18 = 2131165414;
    public static final int dp180 = 2131165415;
    public static final int dp182 = 2131165416;
    public static final int dp19 = 2131165420;
    public static final int dp192 = 2131165422;
    public static final int dp193 = 2131165423;
    /**
     * The order is by character, not by amount: dp1_5 follows dp193 because an underscore sorts
     * after every digit, and dp100 precedes dp11 because their fourth characters compare as 0
     * against 1.
     */
    public static final int dp1_5 = 2131165426;
    public static final int dp200 = 2131165429;
    public static final int dp204 = 2131165430;
    /**
     * dp20n sorts after dp204 because the letter n compares above the digit 4; the suffix is part
     * of the name and nothing here interprets it.
     */
    public static final int dp20n = 2131165431;
    public static final int dp21 = 2131165432;
    public static final int dp22 = 2131165438;
    public static final int dp23 = 2131165441;
    public static final int dp231 = 2131165442;
    public static final int dp240 = 2131165446;
    public static final int dp248 = 2131165448;
    public static final int dp250 = 2131165450;
    public static final int dp25n = 2131165454;
    public static final int dp26 = 2131165455;
    public static final int dp27 = 2131165460;
    public static final int dp28 = 2131165462;
    public static final int dp283_5 = 2131165464;
    public static final int dp29 = 2131165467;
    public static final int dp290 = 2131165468;
    public static final int dp300 = 2131165473;
    public static final int dp302 = 2131165474;
    public static final int dp304 = 2131165475;
    public static final int dp30n = 2131165477;
    public static final int dp31 = 2131165478;
    public static final int dp32 = 2131165479;
    public static final int dp335 = 2131165483;
    public static final int dp34 = 2131165484;
    public static final int dp350 = 2131165487;
    public static final int dp364 = 2131165489;
    public static final int dp37 = 2131165490;
    public static final int dp375 = 2131165491;
    public static final int dp38 = 2131165493;
    public static final int dp45 = 2131165504;
    public static final int dp46 = 2131165505;
    public static final int dp47 = 2131165506;
    public static final int dp500 = 2131165514;
    public static final int dp52 = 2131165516;
    public static final int dp54 = 2131165518;
    public static final int dp55 = 2131165519;
    public static final int dp56 = 2131165522;
    public static final int dp566 = 2131165523;
    public static final int dp59 = 2131165526;
    public static final int dp60 = 2131165529;
    public static final int dp600 = 2131165530;
    public static final int dp62 = 2131165532;
    public static final int dp64 = 2131165534;
    public static final int dp69 = 2131165540;
    public static final int dp70 = 2131165544;
    public static final int dp71 = 2131165545;
    public static final int dp75 = 2131165548;
    public static final int dp79 = 2131165550;
    public static final int dp7_5 = 2131165551;
    public static final int dp80 = 2131165553;
    public static final int dp82_5 = 2131165556;
    public static final int dp84 = 2131165558;
    public static final int dp85 = 2131165559;
    public static final int dp87 = 2131165561;
    public static final int dp8n = 2131165563;
    public static final int dp9 = 2131165564;
    public static final int dp90 = 2131165565;
    public static final int dp95 = 2131165569;
    public static final int dp96 = 2131165570;
    /**
     * The value is a handle, not a size: handed straight to a layout parameter, topBarHeight would
     * ask for 2131166617 pixels, so it must first go through the resource lookup.
     */
    public static final int topBarHeight = 2131166617;
    public static final int topIconPadding = 2131166618;

    /**
     * Declaring this private constructor stops the compiler from adding a public default one, so
     * no instance can be created from outside.
     */
    private R$dimen() {
    }
}
