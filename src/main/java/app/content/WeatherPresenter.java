/*
 * Loads weather for a city and passes it to a WeatherListener, and maps a weather description to
 * an icon resource. loadWeather runs the request on an io thread and handles the reply on the main
 * thread. A 200 reply with non-null data goes to onWeather; any other reply goes to error with the
 * server's code and message. getWeatherIcon works apart from the request and checks keywords in a
 * fixed order.
 */
package app.content;

import android.content.Context;

import com.selveno.bdbase.R;
import com.selveno.bdbase.entity.weather.Weather;
import com.selveno.bdconnector.entity.Result;

import app.net.BaseObserver;
import app.net.RetrofitFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class WeatherPresenter {
    public final Context context;
    /**
     * Can be null; the result handler checks it before each call.
     */
    public final WeatherListener listener;

    public WeatherPresenter(Context context, WeatherListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Lets the anonymous observer in loadWeather reach the outer presenter's listener.
     */
    public static WeatherListener getListener(WeatherPresenter presenter) {
        return presenter.listener;
    }

    /**
     * The first matching keyword wins, so order matters. 雨夹雪 is tested before 雨 and 雪, and 多云
     * before 雨, so "小雨转多云" gives the overcast icon. Null or unmatched text such as "晴" gives the
     * fine icon.
     */
    public int getWeatherIcon(String w) {//获取天气Icon
        if (w == null)
            return R.mipmap.weather_fine_icon;
        if (w.contains("雨夹雪"))
            return R.mipmap.weather_sleet_icon;
        if (w.contains("多云"))
            return R.mipmap.weather_overcast_icon;
        if (w.contains("霾"))
            return R.mipmap.weather_haze_icon;
        if (w.contains("雾"))
            return R.mipmap.weather_frog_icon;
        if (w.contains("雨"))
            return R.mipmap.weather_rain_icon;
        if (w.contains("雪"))
            return R.mipmap.weather_snow_icon;
        if (w.contains("风"))
            return R.mipmap.weather_wind_iocn;
        if (w.contains("阴"))
            return R.mipmap.weather_cloud_icon;
        return R.mipmap.weather_fine_icon;

    }

    /**
     * clientType is passed unchanged as the type query parameter.
     */
    public void loadWeather(String city, int clientType) {
        RetrofitFactory.get(context).createRetrofitWithLog(false, false)
                .create(WeatherApi.class)
                .getWeather(city, clientType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(context) {
                    @Override
                    public void onFinish() {
                        //nothing
                    }

                    @Override
                    public void onData(Object data) {
                        handleResult((Result) data);
                    }

                    public void handleResult(Result result) {
                        // A 200 reply with null data goes to error, so onWeather never receives a
                        // null Weather.
                        if (result.getCode() == 200 && result.getData() != null) {
                            if (getListener(WeatherPresenter.this) != null)
                                getListener(WeatherPresenter.this).onWeather((Weather) result.getData());
                        } else {
                            if (getListener(WeatherPresenter.this) != null)
                                getListener(WeatherPresenter.this).error(result.getCode(), result.getMsg());
                        }
                    }
                });
    }


    public interface WeatherListener {
        void onWeather(Weather weather);

        void error(int code, String msg);
    }
}
