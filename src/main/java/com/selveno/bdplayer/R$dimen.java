/*
 * Holds integer resource identifiers for the library's dimension values, including dp-named sizes,
 * a corner size and a text size. They sit as constant fields on a class that cannot be
 * instantiated.
 */
package com.selveno.bdplayer;

public final class R$dimen {
    public static final int audio_player_bg_corner = 2131165273;
    public static final int dp11 = 2131165365;
    public static final int dp120 = 2131165375;
    public static final int dp14 = 2131165391;
    public static final int dp170 = 2131165412;
    public static final int dp190 = 2131165421;
    public static final int dp28 = 2131165462;
    public static final int dp34 = 2131165484;
    public static final int dp45 = 2131165504;
    public static final int dp56 = 2131165522;
    public static final int dp62 = 2131165532;
    public static final int dp64 = 2131165534;
    public static final int dp9 = 2131165564;
    public static final int dp98 = 2131165572;
    public static final int font_size_28sp = 2131165598;

    /**
     * The constructor is private so the class stays a holder of constants only.
     */
    private R$dimen() {
    }
}
