/* Stand-in for the Weibo share module (a wrapper over the Sina Weibo share SDK, which is not
 * published on Maven): shares title and link as text to the Weibo app when it is installed. */
package weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareHelper {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static WeiboShareHelper instance;

    public static synchronized WeiboShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboShareHelper();
        }
        return instance;
    }

    public void shareWeibo(Activity activity, String title, String url, String imageUrl, String desc) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(WEIBO_PACKAGE)
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + " " + url);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
