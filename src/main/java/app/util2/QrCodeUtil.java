/*
 * Encodes text into a QR code Bitmap and decodes QR codes from a Bitmap with ZXing. Decoding
 * copies the bitmap's ARGB pixels into an RGBLuminanceSource, binarizes them with HybridBinarizer
 * and runs QRCodeReader with a UTF-8 character-set hint. decodeQrText and decodeQrCodeOrNull wrap
 * that path and turn failures or empty text into null. fixEncoding is a separate helper that
 * reinterprets Latin-1 text as GB2312.
 */
package app.util2;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * 描述：二维码工具类
 *
 */
public abstract class QrCodeUtil {

    /**
     * 用于生成二维码的Bitmap
     * @param content 内容
     * @return
     */
    public static Bitmap createQrCode(final String content) {

        MultiFormatWriter mWriter = new MultiFormatWriter();

        BitMatrix bitMatrix;
        try {
            // Output is a fixed 200 by 200 pixels; a WriterException and an
            // IllegalArgumentException, which ZXing throws for empty content, both end in null.
            bitMatrix = mWriter.encode(content, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            //把二维码bitMatrix转化为bitmap图片
            return barcodeEncoder.createBitmap(bitMatrix);
        } catch (WriterException e) {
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

        String resultText = null;
        // A null bitmap and a decode that yields empty text both return null, never an empty
        // string.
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
            // The conversion runs only when every character fits in ISO-8859-1; those characters
            // are turned back into bytes and decoded as GB2312. Text with other characters is
            // returned unchanged, and plain ASCII such as "abc" comes out the same.
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(str)) {
                str = new String(str.getBytes("ISO-8859-1"), "GB2312");
            }
            return str;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解码返回结果
     *
     * @param srcBitmap
     * @return
     */
    public static Result decodeQrResult(Bitmap srcBitmap) {
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
        Result result = null;
        Bitmap scanBitmap = Bitmap.createBitmap(srcBitmap);
        // Uses one int per pixel, row by row with stride equal to the width; a 1000 by 1000 image
        // needs a 1,000,000-int array, about 4 MB.
        int[] pixels = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
        scanBitmap.getPixels(pixels, 0, scanBitmap.getWidth(), 0, 0,
                scanBitmap.getWidth(), scanBitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap.getWidth(), scanBitmap.getHeight(), pixels);
        // 核心部分
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader mReader = new QRCodeReader();
        try {
            // Only QR codes are looked for; NotFound, Checksum and Format failures are logged and
            // leave result null.
            result = mReader.decode(binaryBitmap, hints);
        } catch (NotFoundException e) {
            // 未找到二维码
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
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
        // Result.toString returns the decoded text.
        Result result = decodeQrResult(bitmap);
        if (result != null) {
            // The utf-8 hint already decodes the text, so it is returned as it is.
            return result.toString();
        }
        return null;
    }


}
