/*
 * Constant resource id for the app name string; never instantiated.
 */
package com.selveno.bdkdxf;

public final class R$string {
    public static final int app_name = 2131820574;

    private R$string() {
    }
}
