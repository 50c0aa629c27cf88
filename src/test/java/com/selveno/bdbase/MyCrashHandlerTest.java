package com.selveno.bdbase;

import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Await;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyCrashHandlerTest {

    /** The app's crash handler saves the device and the trace of an uncaught exception (debuggable builds). */
    @Test
    public void uncaughtExceptionLeavesACrashLog() throws Exception {
        MyApplication app = ApplicationProvider.getApplicationContext();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        File dir = app.getExternalFilesDir("crashLog");

        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Await.until(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        String log = new String(Files.readAllBytes(dir.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.startsWith("DeviceBoand: "));
        assertTrue(log.contains("java.lang.IllegalStateException: boom"));
    }
}
