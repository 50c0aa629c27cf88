/*
 * Declares one static int identifier per mipmap image, covering loading, share, update and weather
 * icons. Code selects an image by naming its constant.
 */
package com.selveno.bdbase;

public final class R$mipmap {
    public static final int pic_loading = 2131624406;
    public static final int share_icon_collect_nor = 2131624511;
    public static final int share_icon_collect_sel = 2131624512;
    /**
     * The values are not contiguous: share_icon_copy is 2131624513 and share_icon_pengyouquan is
     * 2131624515. An icon's id must therefore be taken from its own constant, never computed from
     * a neighbour's.
     */
    public static final int share_icon_copy = 2131624513;
    public static final int share_icon_pengyouquan = 2131624515;
    public static final int share_icon_refresh = 2131624516;
    public static final int share_icon_wechat = 2131624517;
    public static final int share_icon_weibo = 2131624518;
    public static final int update_close = 2131624730;
    public static final int update_top = 2131624731;
    public static final int weather_cloud_icon = 2131624759;
    public static final int weather_fine_icon = 2131624760;
    public static final int weather_frog_icon = 2131624761;
    public static final int weather_haze_icon = 2131624762;
    public static final int weather_overcast_icon = 2131624763;
    public static final int weather_rain_icon = 2131624764;
    public static final int weather_sleet_icon = 2131624765;
    public static final int weather_snow_icon = 2131624766;
    public static final int weather_wind_iocn = 2131624767;

    private R$mipmap() {
    }
}
