/*
 * Stores and reads shop settings in the private SharedPreferences file named "shop".
 * saveShopConfig writes the domain, the back value and a hasShop flag from a ShopConfigure, and
 * getDomain reads the domain back.
 */
package app.shop.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.selveno.bdshop.entity.ShopConfigure;

public abstract class ShopPrefs {

    // 商城域名
    public static String getDomain(Context context) {
        SharedPreferences preferences;
        preferences = context.getApplicationContext().getSharedPreferences("shop", Context.MODE_PRIVATE);
        // Returns null until saveShopConfig has stored a domain.
        return preferences.getString("domain", null);
    }
    // 更新商城配置信息
    public static void saveShopConfig(Context context, ShopConfigure bean) {
        SharedPreferences.Editor editor = context.getSharedPreferences("shop", Context.MODE_PRIVATE).edit();
        editor.putString("domain", bean.getShop_front());
        editor.putString("back", bean.getShop_merchants());
        // hasShop is true only when getIsshopping() returns exactly 1.
        editor.putBoolean("hasShop", bean.getIsshopping() == 1);
        // apply writes to disk in the background, but the in-memory values are updated at once, so
        // a later getDomain already sees the new domain.
        editor.apply();
    }

}
