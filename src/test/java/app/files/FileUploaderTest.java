/*
 * Runs one file through upload, library listing and detail fetch against a local server signed in
 * as user "2", checking that each step sees the uploaded file.
 */
package app.files;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.selveno.bdfiles.entity.FileItem;
import com.selveno.bdfiles.entity.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Await;
import backend.SignedIn;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUploaderTest {

    /** An uploaded picture comes back as a file record, shows in the user's library list and can be
     * fetched by id. */
    @Test
    public void uploadedFileIsListedAndFetched() throws Exception {
        StandInServer server = SignedIn.toServer();
        // Sends Android log output to the console while the test runs.
        ShadowLog.stream = System.out;
        Context context = ApplicationProvider.getApplicationContext();
        SignedIn.as(server, context, "2");
        // A four-byte file in the cache; its name is what the server must return.
        File file = new File(context.getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        // One list serves all three steps: each result is removed before the next request, so
        // every wait looks for a fresh entry.
        List<Object> got = new ArrayList<>();
        FileUploader.uploadFile(1, 1, file, context, new FileUploader.UploadCallback() {
            @Override
            public void callback(Files data) {
                got.add(data);
            }

            @Override
            public void error(int code, String msg) {
                got.add(msg);
            }

            @Override
            public void finish() {
            }
        });
        Await.until(() -> !got.isEmpty());
        // An error adds a String instead, and this cast then fails the test.
        Files uploaded = (Files) got.remove(0);
        assertEquals("cover.png", uploaded.getName());

        new FileListRequester(context, new FileListRequester.FileListCallback() {
            @Override
            public void onSuccess(List<FileItem> files) {
                // Size and URL in one string: the list must hold exactly the uploaded file.
                got.add(files.size() + ":" + files.get(0).getUrl());
            }

            @Override
            public void error(int code, String errorMessage) {
                got.add(errorMessage);
            }
        }).request("2", 1, 10, null);
        Await.until(() -> !got.isEmpty());
        assertEquals("1:" + uploaded.getUrl(), got.remove(0));

        new FileDetailRequester(context, new FileDetailRequester.FileDetailCallback() {
            @Override
            public void onSuccess(FileItem item) {
                got.add(item.getName());
            }

            @Override
            public void error(int code, String errorMessage) {
                got.add(errorMessage);
            }
        }).request(uploaded.getId(), null);
        Await.until(() -> !got.isEmpty());
        // The detail name matches the file uploaded.
        assertEquals("cover.png", got.get(0));
    }
}
