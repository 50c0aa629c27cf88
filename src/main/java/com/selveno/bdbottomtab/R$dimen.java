/*
 * Holds int identifiers for four dimension resources; it cannot be instantiated.
 */
package com.selveno.bdbottomtab;

public final class R$dimen {
    public static final int dp27 = 2131165460;
    public static final int dp35 = 2131165486;
    public static final int dp51 = 2131165515;
    public static final int dp57 = 2131165524;

    private R$dimen() {
    }
}
