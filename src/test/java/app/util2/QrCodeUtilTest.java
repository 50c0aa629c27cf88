/*
 * Encodes "Café Noël" into a 200x200 QR bitmap with ZXing, with the character set hint set to
 * UTF-8. It checks that QrCodeUtil.decodeQrCodeOrNull returns the same text, accents included.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class QrCodeUtilTest {

    /** A scanned UTF-8 QR code with accented letters reads as the text it holds. */
    @Test
    public void utf8CodeWithAccentedLettersReadsAsItsText() throws Exception {
        // The hint makes the code carry UTF-8 bytes, so the decoder must read them as UTF-8 to get
        // the accented letters back.
        Bitmap code = new BarcodeEncoder().createBitmap(new MultiFormatWriter().encode("Café Noël", BarcodeFormat.QR_CODE, 200, 200,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8")));
        assertEquals("Café Noël", QrCodeUtil.decodeQrCodeOrNull(code));
    }
}
