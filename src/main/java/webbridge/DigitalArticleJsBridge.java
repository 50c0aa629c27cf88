/*
 * Passes approval, data refresh and remark report calls from page JavaScript to a
 * DigitalArticleActivity. The constructor builds a report helper and loads integral configs.
 * approve later loops over those configs, completing one mission per config id, and it does
 * nothing until they arrive.
 */
package webbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.selveno.bdarticles.activity.DigitalArticleActivity;
import com.selveno.bdintegral.data.IntegralConfigLoader;
import com.selveno.bdintegral.entity.IntegralConfig;

import java.util.List;

import app.integral.IntegralHelper;

public class DigitalArticleJsBridge {

    public final DigitalArticleActivity activity;
    public List<IntegralConfig> integralConfigs;
    public final com.selveno.bdreport.views.ReportHelper reportView;

    public DigitalArticleJsBridge(DigitalArticleActivity activity) {
        this.activity = activity;

        reportView = new com.selveno.bdreport.views.ReportHelper(activity,2,"1663225440690");

        new IntegralConfigLoader(activity).loadConfigs(8, new IntegralConfigLoader.ConfigLoadCallback() {
            @Override
            public void onLoaded(List<IntegralConfig> integralConfigs) {
                DigitalArticleJsBridge.this.integralConfigs = integralConfigs;
            }

            @Override
            public void error() {

            }
        });
    }

    @JavascriptInterface
    public void approve(String userid, String nickname){
        if (integralConfigs != null){
            for (IntegralConfig integralConfig : integralConfigs) {
                IntegralHelper.completeMission(activity, integralConfig.getId(), userid, nickname);
            }
        }

    }

    @JavascriptInterface
    public void dataRefresh(String userid, String nickname){
        // Unlike remarkReport, this call is not posted, so it runs on the WebView bridge thread
        // that invoked it.
        activity.refreshData(userid, nickname);
    }

    @JavascriptInterface
    public void remarkReport(String pid, String rid){
        Handler handler =new Handler(Looper.getMainLooper());
        // The report is posted to the main looper because bridge calls arrive off the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                reportView.report(pid, rid);
            }
        });

    }
}
