/*
 * Holds integer resource ids for the colors the conference module references. The private
 * constructor keeps other classes from creating an instance. Each field is a static final int set
 * from a literal, so Java copies its value into any code that reads it. A value changed here
 * reaches those callers only after they are recompiled.
 */
package com.selveno.bdconference;

public final class R$color {
    public static final int chartTextColor = 2131099713;
    public static final int conversationBack = 2131099735;
    public static final int conversationBg = 2131099736;
    public static final int describeColor = 2131099738;
    public static final int dividerColor = 2131099784;
    public static final int gray_fa = 2131099838;
    public static final int hintColor = 2131099842;
    public static final int lineColor = 2131099845;
    public static final int meeting_back_dark = 2131100638;
    public static final int themeColorC = 2131100765;
    public static final int themeColorC_disable = 2131100766;
    public static final int titleColor = 2131100773;
    public static final int transFull = 2131100780;
    public static final int transHalf = 2131100781;
    public static final int white = 2131100826;

    private R$color() {
    }
}
