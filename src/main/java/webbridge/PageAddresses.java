/*
 * Returns root-relative page paths, choosing among address sets by the static mode. Modes 1 and 2
 * use pages under /rmt-new/pages/, and any other value falls to the default set under /NRpaisss/.
 * Several methods vary only for mode 2 and treat mode 1 like the default.
 */
package webbridge;

public abstract class PageAddresses {
    /**
     * Read on every call, so changing it switches all later addresses at once.
     */
    public static int mode = 0;

    public static boolean enabled = true;

    public static int videoDetailStyle = 0;

    /**
     * 获取详情页的地址
     */
    public static String getDetailAddress() {
        switch (mode){
            case 1:
            case 2:
                return "/rmt-new/pages/article.html";
            default:
                // Mode 0, or any mode other than 1 and 2, gives /NRpaisss/NRpl.html.
                return getDetailFolder() + "NRpl.html";
        }
    }


    /**
     * 图集
     */
    public static String getDetailArticleAlbumAddress() {
        return "/rmt-new/pages/album.html";
    }

    public static String getDetailFolder() {
        // 统一一个folder
        switch (mode){
            case 1:
            case 2:
                return "/rmt-new/pages/";
            default:
                return "/NRpaisss/";
        }
    }

    public static String getDigitalAddress(){
        return "/rmt-new/pages/article-szln.html";
    }

    public static String getShareAddress() {
        switch (mode){
            case 1:
                return "/rmt-new/pages/article-share.html";
            case 2:
                return "/rmt-new/pages/article-bdrm-share.html";
            default:
                // Modes 1 and 2 get separate share pages, while the default builds
                // /NRpaisss/NRfx_pl.html from the folder.
                return getDetailFolder() + "NRfx_pl.html";
        }
    }

    public static String getShareAlbumAddress(){
        switch (mode){
            // Mode 1 has no case here, so it gets the same appindex path as mode 0.
            case 2:
                return "/NRpaisss/appbdrm/#/pages/index/album";
            default:
                return "/NRpaisss/appindex/#/pages/index/album";
        }
    }

    public static String getShareArticleAlbumAddress(){
        return "/rmt-new/pages/album-share.html";
    }

    public static String getShareAudioAddress(){
        return "/NRpaisss/audio-share/#/pages/index/index";
    }

    public static String getShareChannelAddress(){
        switch (mode){
            case 2:
                return "/NRpaisss/appbdrm/#/pages/index/channel";
            default:
                return "/NRpaisss/appindex/#/pages/index/channel";
        }
    }

    public static String getShareSubjectAddress(){
        switch (mode){
            case 2:
                return "/NRpaisss/appbdrm/#/pages/index/subject";
            default:
                return "/NRpaisss/appindex/#/pages/index/subject";
        }
    }

    public static String getShareVideoAddress() {
        switch (mode) {
            case 1:
                return "/rmt-new/pages/video-share.html";
            case 2:
                return "/rmt-new/pages/video-bdrm-share.html";
            default:
                // The default mode gives /NRpaisss/plwfx_yhf.html.
                return getDetailFolder() + "plwfx_yhf.html";
        }
    }

    public static String getShortShareAddress() {
        switch (mode){
            // Only mode 2 gets the bdrm variant; every other mode gets /NRpaisss/spfx.html.
            case 2:
                return "/NRpaisss/spfx-bdrm.html";
            default:
                return "/NRpaisss/spfx.html";
        }
    }

}
