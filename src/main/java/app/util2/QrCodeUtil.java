package app.util2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;

import jc.s_2;
import jc.x_2;

/**
 * 描述：二维码工具类
 *
 */
public abstract class QrCodeUtil {

    /**
     * 用于生成二维码的Bitmap
     * @param con 内容
     * @return
     */
    public static Bitmap createQrCode(final String con) {

        jc.m_2 mWriter = new jc.m_2();

        qc.b mBitmap;
        // Returns null when either caught exception is thrown. 200 is passed as both dimensions.
        try {
            mBitmap = mWriter.b(con, jc.a_2.QR_CODE, 200, 200);
            me.b barcodeEncoder = new me.b();
            //把二维码bitMatrix转化为bitmap图片
            return barcodeEncoder.a(mBitmap);
        } catch (x_2 e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
        }
        return null;
    }

    /**
     * 识别二维码图片，若无则返回空
     *
     * @param srcBitmap
     * @return
     */
    public static String decodeQrCodeOrNull(Bitmap srcBitmap) {

        // A null bitmap, a failed decode and an empty result all return null.
        String resultText = null;
        if (srcBitmap != null) {
            resultText = decodeQrText(srcBitmap);
        }

        if (!TextUtils.isEmpty(resultText)) {
            return resultText;
        }
        return null;
    }

    /**
     * 解码
     *
     * @param str
     * @return 解码后的
     */
    public static String fixEncoding(String str) {
        try {
            // Text that fits in ISO-8859-1 has its bytes reinterpreted as GB2312. Text containing
            // any character outside ISO-8859-1 is returned unchanged.
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(str)) {
                str = new String(str.getBytes("ISO-8859-1"), "GB2312");
            }
            return str;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns an empty string only if a charset is unsupported.
            return "";
        }
    }

    /**
     * 解码返回结果
     *
     * @param srcBitmap
     * @return
     */
    public static s_2 decodeQrResult(Bitmap srcBitmap) {
        Hashtable<jc.e_2, String> hints = new Hashtable<>();
        hints.put(jc.e_2.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
        s_2 result = null;
        Bitmap scanBitmap = Bitmap.createBitmap(srcBitmap);
        // Allocates one int per pixel, in row-major order with the row stride equal to the width.
        int[] pixels = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
        scanBitmap.getPixels(pixels, 0, scanBitmap.getWidth(), 0, 0,
                scanBitmap.getWidth(), scanBitmap.getHeight());
        jc.p_2 source = new jc.p_2(scanBitmap.getWidth(), scanBitmap.getHeight(), pixels);
        // 核心部分
        jc.c_2 bitmap1 = new jc.c_2(new qc.m_2(source));
        jd.a_2 mReader = new jd.a_2();
        try {
            // Any of the three caught exceptions leaves result null.
            result = mReader.a(bitmap1, hints);
        } catch (jc.n_2 e) {
            // 未找到二维码
            e.printStackTrace();
        } catch (jc.d_2 e) {
            e.printStackTrace();
        } catch (jc.h_2 e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 解码二维码text
     *
     * @param bitmap
     * @return
     */
    public static String decodeQrText(Bitmap bitmap) {
        s_2 bcc = decodeQrResult(bitmap);
        if (bcc != null) {
            // The result's string form is passed through fixEncoding.
            return fixEncoding(bcc.toString());
        }
        return null;
    }


}
