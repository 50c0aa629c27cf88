/*
 * Handles crashes for the app: uncaughtException logs the failing thread and its trace, joins the
 * device and app details from getDeviceInfo with the trace text from getStackTraceString, and
 * passes the result to saveCrashLog. saveCrashLog makes sure the log directory exists, then hands
 * off to writeLogFile, which writes on a background thread. logException sends caught exceptions
 * down the same save path. After a crash a toast is shown, and ActivityStack's exit is called on
 * the crashing thread.
 */
package com.selveno.bdbase;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.selveno.bdconnector.data.TokenStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import app.core.ActivityStack;

import app.util2.DeviceUtil;
import app.util2.AppInfo;

/**
 * 程序异常崩溃处理
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    public final String tag = MyCrashHandler.class.getName();

    public Context context;
    public String basePath = "";
    public File logDir;

    public MyCrashHandler(Application application) {
        // getExternalFilesDir can return null when external storage is not available, and
        // saveCrashLog then writes nothing.
        logDir = application.getExternalFilesDir("crashLog");
        basePath += "/bdrm/" + "android" + "/" + AppInfo.getAppVersionName(application);
        // The application context is used for toasts and app info long after construction, and
        // from other threads.
        this.context = application.getApplicationContext();
    }

    /**
     * 获取设备相关信息
     */
    private String getDeviceInfo() {
        // Builds one "Key: value" line per item, each ended by CRLF, so this block sits above the
        // stack trace in the saved text.
        StringBuffer sb = new StringBuffer();
        sb.append("DeviceBoand: " + DeviceUtil.getDeviceBoand() + "\r\n");
        sb.append("SystemModel: " + DeviceUtil.getSystemModel() + "\r\n");
        sb.append("SystemVersion: " + DeviceUtil.getSystemVersion() + "\r\n");
        sb.append("AppName: " + AppInfo.getAppName(context) + "\r\n");
        sb.append("AppVersionCode: " + AppInfo.getAppVersionCode(context) + "\r\n");
        sb.append("AppVersion: " + AppInfo.getAppVersionName(context) + "\r\n");
        return sb.toString();
    }

    /**
     * 获取Trace堆栈
     */
    public final String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = null;
        try {
            // Printing into a StringWriter captures the whole trace, causes included, as text. pw
            // is set to null after closing so finally does not close it twice. If printing throws,
            // for example on a null throwable, the result is an empty string.
            pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            pw.close();
            pw = null;
            return sw.toString();
        } catch (Exception e) {
            return "";
        } finally{
            if (pw!=null) {
                pw.close();
            }
        }
    }

    /**
     * 保存日志到指定目录
     * @param data
     */
    public final void saveCrashLog(String data) {
        // Nothing is saved for null or empty text, when the directory is unknown, or when the
        // directory is missing and mkdirs fails.
        if ( !TextUtils.isEmpty(data) && logDir != null ) {
            if ( logDir.exists() ){
                writeLogFile(data, logDir);
            } else if (logDir.mkdirs()) {
                writeLogFile(data, logDir);
            }
        }
    }

    /**
     * 把错误信息写入文本文件
     * @param strLogInfo		错误信息
     * @param directory			日志目录
     */
    public final void writeLogFile(final String strLogInfo,
                              final File directory) {
        // The write runs on its own thread, so callers, the crash path included, return without
        // waiting for it.
        new Thread(new Runnable() {

            @Override
            public void run() {
                InputStream localInputStream = new ByteArrayInputStream(strLogInfo.getBytes());
                FileOutputStream output = null;
                try {
                    output = new FileOutputStream(new File(directory, System.currentTimeMillis() + ".txt"));
                    int i = -1;
                    // Copies in 1024-byte chunks, so a 2500-byte log is written as 1024, 1024 and
                    // 452 bytes.
                    byte[] arrayOfByte = new byte[1024];
                    while ((i = localInputStream.read(arrayOfByte)) != -1) {
                        output.write(arrayOfByte, 0, i);
                    }
                    output.flush();
                    Log.e(tag, "写入本地文件成功：" + directory.getAbsolutePath());
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (output != null) {
                        try {
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Saves the trace of a caught exception the same way as a crash (debuggable builds only).
     */
    public void logException(Throwable throwable) {
        if (TokenStore.isDebuggable(context)) {
            saveCrashLog(getDeviceInfo() + getStackTraceString(throwable));
        }
    }

    /**
     * 捕获运行时未处理的异常
     */
    @Override
    public void uncaughtException(Thread thread, final Throwable throwable) {
        // Only debuggable builds log and save the trace. The toast thread and the exit 3 s later run
        // in every build.
        if (TokenStore.isDebuggable(context)) {
            // getMessage may be null, and it then prints as "null".
            Log.e(tag, "Thread = " + thread.getName() + "\nThrowable = " + throwable.getMessage());
            String error = getStackTraceString(throwable);
            Log.e(tag, error);
            saveCrashLog(getDeviceInfo() + error);
        }

        // Toast needs a thread with a Looper. This new thread prepares one, and loop() keeps it
        // running so the toast can show while the crashing thread is blocked.
        new Thread(new Runnable() {

            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(context.getApplicationContext(), "程序发生了点小意外，即将关闭... ", Toast.LENGTH_SHORT).show();
                Looper.loop();
            }
        }).start();
        // Blocks the crashing thread for 3000 ms so the toast has time to appear before exit is
        // called.
        SystemClock.sleep(3000);
        ActivityStack.getInstance().exit(context.getApplicationContext());
    }

}
