/*
 * Constant resource id for the app's theme style; never instantiated.
 */
package com.selveno.bdkdxf;

public final class R$style {
    public static final int Theme_MyApplication = 2131887020;

    private R$style() {
    }
}
