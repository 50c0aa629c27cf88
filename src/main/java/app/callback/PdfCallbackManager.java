/*
 * Shares one listener for PDF events: an open notice, and an action report carrying a status, the
 * activity name, the current page and an isCounter flag. The singleton keeps the listener until
 * setPdfCallback replaces it.
 */
package app.callback;

import android.content.Context;

public class PdfCallbackManager {
    public interface PdfCallback {
        void onPdfOpened(Context context, String activityName);

        void onPdfAction(Context context, String status, String activityName, int currentPage, boolean isCounter);
    }

    public static PdfCallbackManager instance;
    public PdfCallback pdfCallback;

    public static PdfCallbackManager getInstance() {
        if (instance == null) {
            instance = new PdfCallbackManager();
        }
        return instance;
    }

    public PdfCallback getPdfCallback() {
        return pdfCallback;
    }

    public void setPdfCallback(PdfCallback pdfCallback) {
        this.pdfCallback = pdfCallback;
    }
}
