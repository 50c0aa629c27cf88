/*
 * Writes raw audio bytes to a timestamped .pcm file under a fixed directory for debugging. Every
 * method is a no-op unless enabled in the constructor. open must run before write and close after;
 * if open fails or is skipped, write silently drops the data.
 */
package com.alivc.rtc.share;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.webrtc.utils.AlivcLog;

/**
 * 写音频数据到PCM文件，方便测试和排除问题
 */
public class FileWriteUtils {
    private static final String TAG = FileWriteUtils.class.getSimpleName();
    private static final String PCM_FILE_PATH = "/sdcard/pcm/";
    private DataOutputStream mAudioWriter = null;
    private boolean mIsEnableWritePCM = false;

    /**
     * @param isEnable 是否写文件调试
     */
    public FileWriteUtils(boolean isEnable) {
        mIsEnableWritePCM = isEnable;
    }

    /**
     * 输出文件句柄关闭
     */
    public void close() {
        if (!mIsEnableWritePCM) {
            return;
        }
        try {
            if (mAudioWriter != null) {
                // Flushing pushes the buffered bytes into the file before the stream closes.
                mAudioWriter.flush();
                mAudioWriter.close();
                // Clearing the field lets open be called again for a new file.
                mAudioWriter = null;
            }
        } catch (Exception e) {
            AlivcLog.e(TAG, "[Debug] close audio share file error:" + e.getMessage());
        }
    }

    /**
     * 启动输出文件
     */
    public void open() {
        if (!mIsEnableWritePCM) {
            return;
        }

        // 创建PCM文件目录
        File pcmDir = new File(PCM_FILE_PATH);
        if (!pcmDir.exists()) {
            // The result of mkdirs is ignored; if the directory cannot be created, the
            // FileNotFoundException below is logged.
            pcmDir.mkdirs();
        }

        String pcmFileName = "/AudioShare-" + new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss").format(new Date()) + ".pcm";
        // File.toString drops the trailing slash, so the leading slash of the name gives exactly
        // one separator.
        String recordFilePath = pcmDir + pcmFileName;

        AlivcLog.i(TAG, "record file path: " + recordFilePath);
        // 写文件
        try {
            File file = new File(recordFilePath);
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            mAudioWriter = new DataOutputStream(bufferedOutputStream);
        } catch (FileNotFoundException e) {
            AlivcLog.e(TAG, "[Debug] open audio share file error:" + e.getMessage());
        }
    }

    /**
     * 写入音频数据
     */
    public void write(byte[] audioBuffer, int len) {
        if (!mIsEnableWritePCM) {
            return;
        }
        try {
            if (mAudioWriter != null) {
                // len must not exceed audioBuffer.length.
                mAudioWriter.write(audioBuffer, 0, len);
            }
        } catch (IOException e) {
            AlivcLog.e(TAG, "[Debug] write audio share file error:" + e.getMessage());
        }
    }
}
