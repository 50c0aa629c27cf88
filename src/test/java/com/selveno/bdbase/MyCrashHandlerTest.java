/*
 * Drives the application's default uncaught-exception handler directly and checks what it leaves
 * behind: a System.exit status, a finishing screen and a crash-log file. A temporary
 * SecurityManager turns the exit call into an exception so the test survives it, and the previous
 * manager is put back afterwards. The log is written after the handler returns, so the test waits
 * for the file before reading it.
 */
package com.selveno.bdbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MyApplication;
import com.milenix.rongmei.activity.MySettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import backend.Await;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MyCrashHandlerTest {

    /**
     * The app's crash handler saves the device and the trace of an uncaught exception (debuggable
     * builds), then, after its toast, finishes the open screens and exits with 0 (caught here).
     */
    @Test
    public void uncaughtExceptionLeavesACrashLogThenExits() throws Exception {
        MyApplication app = ApplicationProvider.getApplicationContext();
        // The debuggable flag is OR-ed into the running app's ApplicationInfo, since the handler
        // writes a crash log only for debuggable builds.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The crash log lands in this external-files directory; the later wait requires exactly
        // one non-empty file here.
        File dir = app.getExternalFilesDir("crashLog");
        // An activity is built and set up so that an open screen exists for the handler to finish;
        // the finishing check below depends on it.
        MySettingActivity screen = Robolectric.buildActivity(MySettingActivity.class).setup().get();

        SecurityManager previous = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so only checkExit has an effect and
        // installing the manager does not block the test itself.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The message carries the exit status, so the exit-0 assertion can compare it to
                // "exit 0"; the exception also unwinds out of the handler instead of ending the
                // JVM.
                throw new SecurityException("exit " + status);
            }
        });
        String exit = null;
        try {
            // The handler is called directly on the current thread, so no thread has to die and
            // the SecurityException from the exit call reaches the catch below.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally so later tests run without the exit-blocking manager even if an
            // assertion fails.
            System.setSecurityManager(previous);
        }
        assertEquals("exit 0", exit);
        assertTrue(screen.isFinishing());
        // The listing is re-read on every poll, because the file may not exist yet, or may still
        // be empty, when the handler returns.
        Await.until(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        String log = new String(Files.readAllBytes(dir.listFiles()[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.startsWith("DeviceBoand: "));
        assertTrue(log.contains("java.lang.IllegalStateException: boom"));
    }
}
