/*
 * Integer layout resource IDs, such as those CertActivity and CertedActivity pass to
 * setContentView; the class holds only constants and cannot be instantiated.
 */
package com.selveno.xsd;

public final class R$layout {
    public static final int activity_cert = 2131492913;
    public static final int activity_certed = 2131492914;
    public static final int activity_check = 2131492917;
    public static final int activity_message = 2131492986;
    public static final int activity_message_list = 2131492987;
    public static final int adapter_item_bottom_select = 2131493034;
    public static final int dialog_bottom_select = 2131493178;
    public static final int message_list_item = 2131493524;
    public static final int new_msg_pop = 2131493568;

    private R$layout() {
    }
}
