/*
 * Holds static final int constants whose values rise in ASCII order of their names, from
 * 2131165286 for circlePadding to 2131165570 for dp96.
 */
package com.selveno.bdcircle;

public final class R$dimen {
    public static final int circlePadding = 2131165286;
    public static final int dp160 = 2131165407;
    public static final int dp192 = 2131165422;
    public static final int dp200 = 2131165429;
    public static final int dp220 = 2131165439;
    public static final int dp26 = 2131165455;
    public static final int dp2n = 2131165470;
    public static final int dp375 = 2131165491;
    public static final int dp46 = 2131165505;
    public static final int dp500 = 2131165514;
    public static final int dp57 = 2131165524;
    public static final int dp96 = 2131165570;

    /**
     * Private, and the class is final, so nothing instantiates or extends it; callers only read
     * the constants.
     */
    private R$dimen() {
    }
}
