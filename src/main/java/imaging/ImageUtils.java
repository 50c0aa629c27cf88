/*
 * Bitmap helpers that stand alone and share no state. roundBitmap draws a copy with rounded
 * corners. compress decodes a content Uri and re-encodes it as JPEG at falling quality until the
 * bytes fit a kilobyte limit. saveBitmap writes a JPEG file. None of them recycles the bitmap it
 * is given.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers: rounded corners, compressing a picture to a size limit and saving to a file.
 */
public class ImageUtils {

    public static Bitmap roundBitmap(Bitmap bitmap, int radius) {
        // The copy is ARGB_8888, so the areas outside the rounded rectangle stay transparent; the
        // source bitmap is left as it was.
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return out;
    }

    /**
     * Decodes the picture and lowers the JPEG quality until it is at most maxKb kilobytes.
     */
    public static Bitmap compress(Context context, Uri uri, double maxKb) throws IOException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) throw new IOException("cannot decode " + uri);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        // Size is counted in kilobytes of 1024 bytes, e.g. 307200 bytes is 300.0. Quality steps
        // 100, 90, ... down to 10, so at most ten encodings run, and the loop stops at 10 even
        // when the bytes are still over maxKb.
        while (bytes.size() / 1024d > maxKb && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        byte[] data = bytes.toByteArray();
        // The returned bitmap keeps the original width and height; the limit holds for the JPEG
        // bytes, not for the decoded bitmap in memory.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Writes the bitmap as dir/name.jpg and returns that path, or null when writing fails.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) return null;
        // An existing file of the same name is overwritten, since FileOutputStream truncates it.
        File file = new File(folder, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
