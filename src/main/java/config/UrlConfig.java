package config;

import app.net.ApiConfig;

/**
 * Addresses of web pages the app opens with an id appended.
 */
public class UrlConfig {
    /** Goods detail page of the shop; the goods id follows. */
    public static final String goods_detail = "https://" + ApiConfig.getInstance().getUrl() + "/shop/pages/goods-detail.html?id=";
}
