/*
 * Integer view IDs that activities pass to findViewById and compare against View.getId in their
 * click handlers. Each value is a compile-time constant, so callers build the number into their
 * own code, and a changed value only reaches them when they are recompiled. Several IDs form
 * groups that share a prefix and add _msg, _new and _time suffixes, one group per prefix.
 */
package com.selveno.xsd;

public final class R$id {
    /**
     * close_btn, front_upload, back_upload and upload_confirm are the IDs CertActivity branches on
     * in onClick; if two were equal, the first matching branch would always win.
     */
    public static final int back_upload = 2131296530;
    public static final int cancel = 2131296664;
    public static final int card_container = 2131296674;
    public static final int card_info_text = 2131296676;
    public static final int card_num = 2131296677;
    public static final int close = 2131296812;
    public static final int close_btn = 2131296814;
    public static final int content = 2131296880;
    /**
     * Like the duiwu, renwu, shenhe, xinyuan and xitong groups below, this group has a base ID
     * plus _msg, _new and _time entries; only the diandan and xinyuan groups also add a _text
     * entry.
     */
    public static final int diandan = 2131296990;
    public static final int diandan_msg = 2131296991;
    public static final int diandan_new = 2131296992;
    public static final int diandan_text = 2131296993;
    public static final int diandan_time = 2131296994;
    public static final int duiwu = 2131297045;
    public static final int duiwu_msg = 2131297046;
    public static final int duiwu_new = 2131297047;
    public static final int duiwu_time = 2131297048;
    public static final int front_upload = 2131297178;
    public static final int info_btn = 2131297375;
    public static final int list = 2131297477;
    public static final int loading = 2131297542;
    public static final int msg = 2131297728;
    public static final int msg_list = 2131297731;
    public static final int name = 2131297778;
    public static final int name_container = 2131297779;
    public static final int new_point = 2131297825;
    public static final int no_msg_text = 2131297857;
    public static final int photo = 2131297982;
    public static final int photo_container = 2131297983;
    public static final int renwu = 2131298223;
    public static final int renwu_msg = 2131298224;
    public static final int renwu_new = 2131298225;
    public static final int renwu_time = 2131298226;
    public static final int sex = 2131298406;
    public static final int sex_container = 2131298407;
    public static final int shenhe = 2131298417;
    public static final int shenhe_msg = 2131298418;
    public static final int shenhe_new = 2131298419;
    public static final int shenhe_time = 2131298420;
    public static final int submit_btn = 2131298551;
    public static final int swipe_refresh_layout = 2131298558;
    public static final int text = 2131298599;
    public static final int time = 2131298635;
    public static final int title = 2131298651;
    public static final int top_container = 2131298690;
    public static final int upload_confirm = 2131298798;
    public static final int xinyuan = 2131298928;
    public static final int xinyuan_msg = 2131298929;
    public static final int xinyuan_new = 2131298930;
    public static final int xinyuan_text = 2131298931;
    public static final int xinyuan_time = 2131298932;
    public static final int xitong = 2131298933;
    public static final int xitong_msg = 2131298934;
    public static final int xitong_new = 2131298935;
    public static final int xitong_time = 2131298936;

    /**
     * Private constructor, because the class is only a namespace for these constants.
     */
    private R$id() {
    }
}
