/*
 * Copies plain text to the system clipboard and returns false only when the clipboard service is
 * unavailable.
 */
package app.util2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 描述：剪切板辅助类
 *
 */
public abstract class ClipboardUtil {

    /**
     * 复制文本到系统剪切板
     *
     * @param ctx
     * @param text
     * @return
     */
    public static boolean copyToClipboard(Context ctx, String text) {
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) {
            return false;
        }
        // The new clip replaces the current primary clip; the label is metadata, not part of the
        // pasted text.
        ClipData mClipData = ClipData.newPlainText("Label", text);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);

        return true;
    }


}
