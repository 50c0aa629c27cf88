/*
 * Builds and sends WeChat share requests for images, web pages and videos, each to either a chat
 * session or the timeline. A default thumbnail is prepared once from the configured share image or
 * the logo. The SDK object is taken only after privacy consent; ensureApi gates every share and
 * fetches it lazily. Web page and video shares download their thumbnail on a short-lived
 * HandlerThread. The web page path also flattens, crops, optionally grays, and recompresses the
 * thumbnail to fit 32 KiB. Instance creation is lazy and keeps the first context's application
 * context.
 */
package app.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import app.core.AppConfig;
import app.net.ApiConfig;
import app.theme.ThemePrefs;
import app.util2.PrivacyPrefs;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import logo.LogoProvider;

import image.BitmapDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class WxShareHelper {

    public final Context appContext;
    /**
     * Target thumbnail size. The ratio of these two values also sets the crop shape in
     * cropCenterSquare.
     */
    public final int thumbWidth = 150;
    public final int thumbHeight = 150;
    /**
     * Built once in the constructor and used as the fallback whenever a thumbnail can't be loaded.
     */
    public final Bitmap defaultThumb;
    public String defaultMessage = "";
    /**
     * Null until privacy is agreed; set by the constructor or later by ensureApi.
     */
    public IWXAPI api;
    public static WxShareHelper instance;


    public WxShareHelper(Context context) {
        this.appContext = context.getApplicationContext();
        Bitmap loaded = AppConfig.getInstance(context).getDefaultShareBitmap();
        // A configured share bitmap wins; otherwise the logo is used, then flattened onto white
        // and center-cropped.
        Bitmap base = (loaded != null) ? loaded : LogoProvider.getInstance().getLogoBitmap();
        // 先 flatten 再中心裁剪
        base = cropCenterSquare(flattenOnWhite(base));
        this.defaultThumb = base;
        defaultMessage = AppConfig.getInstance(context).getDefaultShareMessage();

        // The SDK holder, which registers the app, is touched only after consent.
        if (PrivacyPrefs.isAgreed(context)) {
            this.api = WxApiHolder.getInstance(context).getApi();
        }
    }

    public static WxShareHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WxShareHelper(context);
        }
        return instance;
    }

    /**
     * api 尚未建立时，若已同意隐私则惰性建立；返回 true 表示无法分享。
     */
    public final boolean ensureApi() {
        if (api == null) {
            if (PrivacyPrefs.isAgreed(appContext)) {
                api = WxApiHolder.getInstance(appContext).getApi();
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 取左上角正方形区域，转为 RGB_565 后按给定质量压缩为 JPEG
     */
    public byte[] compressJpeg(Bitmap image, int options) {
        // Both sides become min(width, height), so a 300x200 image gives a 200x200 square taken
        // from the top-left corner.
        int length = image.getHeight() > image.getWidth() ? image.getWidth() : image.getHeight();
        int width = image.getHeight() > image.getWidth() ? image.getWidth() : image.getHeight();
        // RGB_565 has no alpha channel, so transparent pixels are lost in the JPEG.
        Bitmap square = Bitmap.createBitmap(width, length, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(square);
        while (true) {
            canvas.drawBitmap(image, new Rect(0, 0, width, length), new Rect(0, 0, width, length), null);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            square.compress(Bitmap.CompressFormat.JPEG, options, baos);
            square.recycle();
            byte[] bytes = baos.toByteArray();
            try {
                baos.close();
                return bytes;
            } catch (Exception e) {
                width = image.getHeight();
                length = image.getHeight();
            }
        }
    }
    /**
     * Lowers quality until the JPEG is 32 KiB (32768 bytes) or less. The sequence is 100, 90, …,
     * 10, then 9, 8, …, 1. After quality 1 the loop stops, so the result can still exceed 32 KiB,
     * and callers check again.
     */
    public final byte[] compressUnder32k(Bitmap bmp, boolean recycle) {
        int quality = 100;
        byte[] bytes = compressJpeg(bmp, quality);
        while (bytes.length > 32 * 1024) {
            if (quality > 10) quality -= 10; else quality -= 1;
            if (quality <= 0) break;
            bytes = compressJpeg(bmp, quality);
        }
        // With recycle true, the input bitmap must not be used afterwards.
        if (recycle) bmp.recycle();
        return bytes;
    }
    /**
     * Appends the current time in milliseconds, for example "img" followed by the millis. Two
     * calls in the same millisecond give equal ids.
     */
    public final String uniqueTransaction(String prefix) {
        if (prefix == null) return String.valueOf(System.currentTimeMillis());
        return prefix + System.currentTimeMillis();
    }
    /** 居中裁剪（比例按 thumb 目标尺寸） */
    public final Bitmap cropCenterSquare(Bitmap src) {
        // The crop matches the thumbWidth:thumbHeight ratio, which for 150x150 is a square of side
        // min(w, h). For a 400x300 image, 400*150 > 300*150, so outH = 300, outW = 300, x = 50 and
        // y = 0.
        int w = src.getWidth(), h = src.getHeight();
        if (w < 0 || h < 0) return src;

        int outW, outH;
        if (w * thumbWidth > h * thumbHeight) { outH = h; outW = (int)(1.0 * h * thumbWidth / thumbHeight); }
        else { outW = w; outH = (int)(1.0 * w * thumbHeight / thumbWidth); }

        int x = (w - outW) / 2, y = (h - outH) / 2;
        return Bitmap.createBitmap(src, x, y, outW, outH, null, false);
    }
    /** 透明底抹白（不影响不透明位图） */
    public final Bitmap flattenOnWhite(Bitmap src) {
        if (src == null) return null;
        // Draws the source over an opaque white ARGB_8888 canvas, so transparent areas turn white
        // and opaque pixels stay as they are.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(out);
        c.drawColor(Color.WHITE);
        c.drawBitmap(src, 0, 0, new Paint());
        return out;
    }

    /** 彩图转灰度（深色模式缩略图用） */
    public final void toGrayscale(Bitmap bitmap) {
        // Redraws the bitmap onto itself through a zero-saturation filter, changing it in place.
        // Canvas needs a mutable bitmap.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(filter);
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
    /**
     * Runs on the caller's thread. The full bitmap is the image object and a 150x150 scaled copy
     * is the thumbnail.
     */
    public void shareImage(Bitmap bitmap, int type) {
        if (ensureApi()) return;   // 未完成隐私同意/未初始化 api → 静默不分享
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, thumbWidth, thumbHeight, true);

        mediaMessage.thumbData = BitmapDecoder.toByteArray(thumbBmp, true);

        // 3. 构建发送请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = uniqueTransaction("img"); // 唯一事务ID
        req.message = mediaMessage;

        // Type 0 sends to a chat session; any other value posts to the timeline.
        req.scene = (type==0)?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;

        // 4. 发送分享
        api.sendReq(req);
    }



    public void shareWebpage(int type, String title, String url, String description, String imageUrl) {
        if (ensureApi()) return;   // 未完成隐私同意/未初始化 api → 静默不分享

        // When AppConfig.emptyText is non-empty, the configured API base URL inside the link is
        // replaced by it; otherwise the link is used unchanged.
        String webpageUrl = !TextUtils.isEmpty(AppConfig.emptyText)
                ? url.replace(ApiConfig.getInstance().getUrl(), AppConfig.emptyText) : url;

        // The work moves to a new HandlerThread so the blocking thumbnail download stays off the
        // caller's thread. quitSafely still lets the message already queued be handled before the
        // looper exits.
        HandlerThread handlerThread = new HandlerThread("wxShare");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1. 构造网页对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = webpageUrl; // H5页面链接

                // 2. 构造分享消息
                WXMediaMessage msgWx = new WXMediaMessage(webpage);
                msgWx.title = title; // 标题
                String desc = description;
                // Only descriptions longer than 21 characters are cut, to the first 20 plus "…". A
                // 25-character text becomes 21 characters, and a 21-character text stays whole.
                if (desc!=null && desc.length()>21){
                    desc = desc.substring(0,20) + "…";
                }
                // A null or empty description uses the configured default message instead.
                msgWx.description = (description==null||description.isEmpty())?defaultMessage:desc; // 描述

                // 3. 缩略图：失败或过大时回退到默认图
                Bitmap thumbSrc;
                if (TextUtils.isEmpty(imageUrl)) {
                    thumbSrc = Bitmap.createScaledBitmap(defaultThumb, thumbWidth, thumbHeight, true);
                } else {
                    try {
                        String thumbUrl = imageUrl;
                        // For this host, an auto-orient parameter is added: with "?" after a bare
                        // URL, with "&" after an existing query, or directly after a trailing "?".
                        if (thumbUrl.contains("media-cdn.example")) {
                            if (thumbUrl.contains("?")) {
                                thumbUrl = thumbUrl.endsWith("?") ? (thumbUrl + "x-oss-process=image/auto-orient,1")
                                        : (thumbUrl + "&x-oss-process=image/auto-orient,1");
                            } else {
                                thumbUrl = thumbUrl + "?x-oss-process=image/auto-orient,1";
                            }
                        }
                        Bitmap b;
                        // A blocking download; try-with-resources closes the stream even when
                        // decoding fails.
                        try (InputStream in = new URL(thumbUrl).openStream()) {
                            b = BitmapFactory.decodeStream(in);
                        }
                        // An undecodable image is turned into an IOException so it takes the same
                        // default-thumbnail path as a failed download.
                        if (b == null) throw new IOException("decode failed");
                        // flatten（透明底抹白）→ 中心裁剪 → 缩放
                        thumbSrc = Bitmap.createScaledBitmap(cropCenterSquare(flattenOnWhite(b)), thumbWidth, thumbHeight, true);
                        // Safe to recycle here because the flattened, cropped and scaled copies
                        // are separate bitmaps.
                        b.recycle();
                    } catch (IOException e) {
                        thumbSrc = Bitmap.createScaledBitmap(defaultThumb, thumbWidth, thumbHeight, true);
                    }
                }
                byte[] thumbData;
                // In dark theme the thumbnail is grayed before compression, so the gray version is
                // what gets sent.
                if (ThemePrefs.isDarkTheme(appContext)) {
                    toGrayscale(thumbSrc);
                }
                // Also recycles thumbSrc; the fallback below makes a fresh copy of defaultThumb,
                // so the shared default is never recycled.
                thumbData = compressUnder32k(thumbSrc, true);
                // 超过 32KB 时回退到默认缩略图
                if (thumbData.length > 32 * 1024) {
                    // 深色模式下回退缩略图同样转灰度
                    Bitmap fallback = Bitmap.createScaledBitmap(defaultThumb, thumbWidth, thumbHeight, true);
                    if (ThemePrefs.isDarkTheme(appContext)) {
                        toGrayscale(fallback);
                    }
                    thumbData = compressUnder32k(fallback, true);
                }
                msgWx.thumbData = thumbData;

                // 4. 构建发送请求
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = uniqueTransaction("webpage"); // 唯一事务ID
                req.message = msgWx;

                req.scene = (type==0)?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;

                // 5. 发送分享
                api.sendReq(req);
            }
        };

        // The message what value is not checked; any message triggers the share once.
        handler.sendEmptyMessage(2);
        handlerThread.quitSafely();
    }

    /**
     * 分享视频链接，缩略图从 imageUrl 加载，失败时使用默认图。
     */
    public void shareVideo(final Context context, final int type, final String title, final String videoUrl, final String description, final String imageUrl) {
        // Unlike shareWebpage, the link is sent unchanged and the description is not shortened.
        if (ensureApi()) return;   // 未完成隐私同意/未初始化 api → 静默不分享
        HandlerThread handlerThread = new HandlerThread("wxShareVideo");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // 1. 构造视频对象
                final WXVideoObject video = new WXVideoObject();
                // The same URL serves as the low-bandwidth URL.
                video.videoUrl = videoUrl;
                video.videoLowBandUrl = videoUrl;

                // 2. 构造分享消息
                WXMediaMessage msgWx = new WXMediaMessage(video);
                msgWx.title = title;
                msgWx.description = (description==null||description.isEmpty())?defaultMessage:description;

                // 3. 缩略图
                Bitmap thumbSrc;
                // Only a null imageUrl goes straight to the default. An empty or malformed URL
                // makes new URL throw MalformedURLException, which is an IOException, so it also
                // ends in the default.
                if (imageUrl == null) {
                    thumbSrc = Bitmap.createScaledBitmap(defaultThumb, thumbWidth, thumbHeight, true);
                } else {
                    try {
                        Bitmap b;
                        try (InputStream in = new URL(imageUrl).openStream()) {
                            b = BitmapFactory.decodeStream(in);
                        }
                        if (b == null) throw new IOException("decode failed");
                        // No flatten or crop here, so the image is stretched to 150x150. This path
                        // has no grayscale step and no 32 KiB loop.
                        thumbSrc = Bitmap.createScaledBitmap(b, thumbWidth, thumbHeight, true);
                        b.recycle();
                    } catch (IOException e) {
                        thumbSrc = Bitmap.createScaledBitmap(defaultThumb, thumbWidth, thumbHeight, true);
                    }
                }

                byte[] thumbData = BitmapDecoder.toByteArray(thumbSrc, true);
                msgWx.thumbData = thumbData;

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = uniqueTransaction("video");
                req.message = msgWx;

                req.scene = (type==0)?SendMessageToWX.Req.WXSceneSession:SendMessageToWX.Req.WXSceneTimeline;

                api.sendReq(req);
            }
        };

        handler.sendEmptyMessage(2);
        handlerThread.quitSafely();
    }

}
