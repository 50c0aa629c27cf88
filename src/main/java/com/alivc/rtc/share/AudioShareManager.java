/*
 * Captures the device's media playback audio through a MediaProjection as 16-bit mono PCM and
 * hands each block to a registered AudioFrameListener. startAudioCapture tries candidate sample
 * rates until an AudioRecord builds, attaches an echo canceler to its session, builds a volume
 * table, starts recording and schedules a read runnable on a Handler. That runnable reads a block,
 * divides each sample by the gain for the current music-stream volume, packs the samples as
 * little-endian bytes, delivers them and reposts itself. stopAudioCapture cancels pending posts
 * and releases the recorder and canceler. mStarted makes repeated start or stop calls do nothing.
 */
package com.alivc.rtc.share;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;

import org.webrtc.ali.ContextUtils;
import org.webrtc.utils.AlivcLog;

/**
 * 音频采集实现，包括系统声和AEC处理
 */
@TargetApi(Build.VERSION_CODES.Q)
public class AudioShareManager {
    private static final String TAG = AudioShareManager.class.getSimpleName();
    public static final int AUDIO_CHANNEL_NUM = 1;                                  // 声道数量
    public static final int BYTES_PER_SAMPLE = 2;                                   // 样本点字节数
    /**
     * At 44100 Hz, 882 samples is 20 ms (44100 × 0.02).
     */
    public static final int NUM_SAMPLES_PER_READ = 882;                             // 每次读取的样本点数量 20ms
    /**
     * 2 × 1 × 882 = 1764 bytes, used for mMinBufferSize whenever AudioRecord.getMinBufferSize
     * reports a non-positive size.
     */
    public static final int BUFFER_SIZE_IN_BYTES =                                  // 每次读取的样本点字节数
            BYTES_PER_SAMPLE * AUDIO_CHANNEL_NUM * NUM_SAMPLES_PER_READ;
    private AudioRecord mAudioRecord = null;                                        // 录音实现
    private AudioFrameListener mAudioFrameListener = null;                          // 录音数据帧回调
    /**
     * The runnable reads mMinBufferSize / 2 shorts per pass, and startAudioCapture gives the
     * recorder twice this many bytes.
     */
    private int mMinBufferSize = BUFFER_SIZE_IN_BYTES;                              // 需要采集的数据大小
    /**
     * The no-argument constructor binds to the Looper of the thread constructing this object, so
     * the read runnable and its listener callback run on that thread.
     */
    private Handler mHandler = new Handler();                                        // 录音任务执行
    private boolean mStarted = false;                                                // 是否开始采集录音
    private Context mContext = null;
    private static final int AUDIO_RECORD_DELAY_TIME_MS = 500;                      // 延迟启动录音
    /**
     * Gain per volume index, filled by initVolStep; while it stays null the runnable applies no
     * volume compensation.
     */
    private double[] mVolStep = null;
    private AudioManager mAudioManager = null;
    /**
     * The rate of the AudioRecord actually built and the rate reported to the listener;
     * mSampleRate is only the first rate tried.
     */
    private int mRecSampleRate = AUDIO_DEFAULT_SAMPLE_RATE;
    private int mSampleRate = AUDIO_DEFAULT_SAMPLE_RATE;                            // 采样率
    private AcousticEchoCanceler mEchoCanceler = null;                             // AEC对象

    public static final int AUDIO_DEFAULT_SAMPLE_RATE = 44100;
    public AudioShareManager() {
        mContext = ContextUtils.getApplicationContext();
        mAudioManager = ((AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE));
        // Both start at the device output rate, so the first candidate in startAudioCapture
        // matches playback.
        mRecSampleRate = mSampleRate = getNativeRecommendSampleRate();
    }


    /**
     * 获取系统当前模式变量
     */
    private int getAudioMode() {
        int oriAudioMode = AudioManager.MODE_NORMAL;
        // Falls back to MODE_NORMAL when the audio service is unavailable.
        if (null != mContext && null != mAudioManager) {
            oriAudioMode = mAudioManager.getMode();
        }
        return oriAudioMode;
    }

    /**
     * 获取推荐系统采样率
     */
    private int getNativeRecommendSampleRate() {
        int sampleRate;
        // Running on an emulator: override the sample rate to 8 kHz.
        if (Build.HARDWARE.equals("goldfish") && Build.BRAND.startsWith("generic_")) {
            AlivcLog.i(TAG, "[audio]::Running emulator, overriding sample rate to 8 kHz.");
            sampleRate = 8000;
        } else {
            String sampleRateString = mAudioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE);
            // The property is a decimal string; when it is absent the 44100 Hz default is used.
            sampleRate = (sampleRateString == null) ? AUDIO_DEFAULT_SAMPLE_RATE : Integer.parseInt(sampleRateString);
            AlivcLog.i(TAG, "[audio]::Sample rate is set to " + sampleRate + " Hz");
        }
        return sampleRate;
    }

    /**
     * 获取系统播放最大音量
     */
    private int getPlayoutMaxVolume() {
        int streamType = AudioManager.STREAM_MUSIC;
        // -1 makes initVolStep skip building the table.
        int maxVolume = -1;

        if (null != mContext && null != mAudioManager) {
            maxVolume = mAudioManager.getStreamMaxVolume(streamType);
        }

        return maxVolume;
    }

    /**
     * 获取系统播放音量值
     */
    private int getPlayoutVolume() {
        int streamType = AudioManager.STREAM_MUSIC;
        // -1 makes the runnable skip volume compensation for that block.
        int volume = -1;

        if (null != mContext && null != mAudioManager) {
            volume = mAudioManager.getStreamVolume(streamType);
        }

        return volume;
    }

    /**
     * 配置系统音量调节值
     */
    private void initVolStep() {
        int maxVolume = getPlayoutMaxVolume();
        if (maxVolume > 0) {
            AlivcLog.i(TAG, "[audio]::PlayoutMaxVolume = " + maxVolume);
            mVolStep = new double[maxVolume + 1];
            // 36dB 范围0~maxVolume
            double stepDB = 36.0 / maxVolume;

            for (int i = 0; i <= maxVolume; ++i) {
                // Index maxVolume gets gain 1.0 and index 0 gets 10^(36/20) ≈ 63.1; with maxVolume
                // 15, index 14 gets 10^(2.4/20) ≈ 1.318, so lower volumes divide samples by more.
                mVolStep[maxVolume - i] = Math.pow(10, (i * stepDB) / 20);
            }
        }
    }

    /**
     * 设置音频通路
     */
    private void setAudioMode(int audioMode) {
        // Failures of setMode are swallowed so a refused mode change does not abort starting
        // capture.
        try {
            if (null != mContext && null != mAudioManager) {
                mAudioManager.setMode(audioMode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化音频AEC处理
     */
    public void initAEC(int audioSession) {
        // Only one canceler exists per instance; a second call does nothing even for a different
        // session.
        if (mEchoCanceler != null) {
            return;
        }
        if (!AcousticEchoCanceler.isAvailable()) {
            AlivcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler.isAvailable() false");
            return;
        }
        try {
            // create may return null or throw; either way mEchoCanceler stays null and capture
            // continues without echo cancellation.
            mEchoCanceler = AcousticEchoCanceler.create(audioSession);
            if (null == mEchoCanceler) {
                AlivcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler create fail");
                return;
            }

            mEchoCanceler.setEnabled(true);
            AlivcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler Enabled = " + mEchoCanceler.getEnabled());
        } catch (Exception e) {
            AlivcLog.i(TAG, "[audio]::initAEC, AcousticEchoCanceler Enabled failed, error: " + e.getMessage());
        }
    }

    /**
     * 释放资源
     */
    public void releaseAEC() {
        AudioEffect echoCanceler = mEchoCanceler;
        if (echoCanceler != null) {
            echoCanceler.setEnabled(false);
            mEchoCanceler.release();
            // Clearing the field lets initAEC create a new canceler on the next start.
            mEchoCanceler = null;
        }
    }

    /**
     * 音频数据交付和处理回调定义
     */
    public interface AudioFrameListener {
        /**
         * 音频数据回调
         *
         * @param audioBuffer      数据
         * @param bufferLen        数据长度
         * @param sampleRateHertz  采样率
         * @param numberOfChannels 每帧通道数
         * @return 0-代表成功
         */
        int onAudioFrame(byte audioBuffer[], long bufferLen, int sampleRateHertz, int numberOfChannels);
    }

    /**
     * 设置音频帧回调
     */
    public void setAudioFrameListener(AudioFrameListener listener) {
        // The runnable checks this on every pass; if it is null then, the runnable returns without
        // reposting and no further frames are read until capture is restarted.
        mAudioFrameListener = listener;
    }

    /**
     * 设置采样率
     */
    public void setSampleRate(int sampleRate) {
        AlivcLog.i(TAG, "[audio]::setSampleRate, sampleRate: " + sampleRate);
        // Takes effect at the next startAudioCapture; a recorder already running keeps its rate.
        mSampleRate = sampleRate;
        mRecSampleRate = mSampleRate;
    }

    /**
     * 启动音频采集
     *
     * @param mediaProjection 系统录屏获取采集内容
     */
    public void startAudioCapture(MediaProjection mediaProjection) {
        // No projection or an active capture makes this a no-op.
        if (mediaProjection == null || mStarted) {
            return;
        }
        try {
            // If loading throws, the outer catch logs it and mStarted stays false, so start can be
            // retried.
            AudioNativeLoader.load();
            // Only playback tagged USAGE_MEDIA is captured.
            AudioPlaybackCaptureConfiguration config =
                    new AudioPlaybackCaptureConfiguration.Builder(mediaProjection)
                            .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                            .build();

            //logic to get the expected sample rate
            int[] sampleRates = {mSampleRate, 48000, 44100, 32000, 16000, 8000};
            // Candidates are tried in order, the preferred rate first; the first rate whose
            // AudioRecord builds wins, and if none builds mAudioRecord stays null and the error
            // branch below logs it.
            for (int rate : sampleRates) {
                AudioFormat audioFormat = new AudioFormat.Builder()
                        .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setSampleRate(rate)
                        .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                        .build();
                //gather min buffer size
                int minBufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);

                AlivcLog.i(TAG, "[audio]::startAudioCapture, minBufferSize: " + minBufferSize);
                if (minBufferSize > 0) {
                    mMinBufferSize = minBufferSize;
                } else {
                    mMinBufferSize = BUFFER_SIZE_IN_BYTES;
                }

                // The recorder buffer is twice the per-read size; for a minimum of 3528 bytes it
                // is 7056.
                int bufferSizeInBytes = mMinBufferSize * 2;

                // creating the AudioRecord instance using the MediaProjection API
                try {
                    mAudioRecord = new AudioRecord.Builder()
                            .setAudioFormat(audioFormat)
                            .setBufferSizeInBytes(bufferSizeInBytes)
                            .setAudioPlaybackCaptureConfig(config)
                            .build();
                } catch (Exception e) {
                    mAudioRecord = null;
                }

                if (mAudioRecord == null) {
                    continue;
                }

                // The canceler is tied to this recorder's session id, so it acts on this capture
                // stream.
                initAEC(mAudioRecord.getAudioSessionId());
                mRecSampleRate = rate;
                initVolStep();
                AlivcLog.i(TAG, "[audio]::startAudioCapture success, minBufferSize: "
                        + minBufferSize + ", mRecSampleRate: " + mRecSampleRate);
                break;
            }

            // The current mode is saved, forced to MODE_NORMAL only around startRecording, then
            // restored.
            int oldMode = getAudioMode();
            if (mAudioRecord != null) {
                setAudioMode(AudioManager.MODE_NORMAL);
                mAudioRecord.startRecording();
                setAudioMode(oldMode);
                if (mHandler != null) {
                    // The first read runs 500 ms after recording starts.
                    mHandler.postDelayed(mAudioRecordRunnable, AUDIO_RECORD_DELAY_TIME_MS);
                }
                // Set only after recording starts, so any failure above leaves the manager able to
                // retry.
                mStarted = true;
            } else {
                AlivcLog.e(TAG, "[audio]::startAudioCapture, create audio record error");
            }
        } catch (Exception e) {
            AlivcLog.e(TAG, "[audio]::startAudioCapture error: " + e);
        }
    }

    /**
     * 停止音频录制，释放内存资源
     */
    public void stopAudioCapture() {
        if (!mStarted)
            return;

        if (mHandler != null) {
            // A null token removes every pending post, including the queued read runnable, so no
            // read runs against the released recorder.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }

        releaseAEC();
        mStarted = false;
    }

    /**
     * Each pass reads one block, delivers it and reposts itself 10 ms later; it stops rescheduling
     * when a precondition fails or a read yields no data.
     */
    private Runnable mAudioRecordRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAudioRecord == null || mStarted == false || mAudioFrameListener == null) {
                AlivcLog.e(TAG, "[audio]::AudioShareRecord is null!");
                return;
            }

            short[] audioBuffer = new short[mMinBufferSize / 2];
            // read returns the number of shorts read or a negative error code; zero or negative
            // skips the block and ends the read loop.
            int readBuffer = mAudioRecord.read(audioBuffer, 0, mMinBufferSize / 2);
            int readBufferInBytes = readBuffer * 2;
            if (readBufferInBytes > 0) {
                //逆向应用-播放音量，得到抓取的系统音音量和媒体音量一致
                int vol = getPlayoutVolume();
                if (mVolStep != null && vol >= 0) {
                    for (int s = 0; s < readBufferInBytes / 2; ++s) {
                        // Volume index 0 silences the block.
                        if (vol <= 0) {
                            audioBuffer[s] = 0;
                        } else if (vol <= (mVolStep.length - 1) && mVolStep[vol] != 0) {
                            // Divides by the table gain; with maxVolume 15 and volume 14, a sample
                            // of 1000 becomes 1000 / 1.318 ≈ 758.
                            audioBuffer[s] /= mVolStep[vol];
                        }
                    }
                }

                // 字节最大容量为short的2倍Byte
                byte[] pcm = new byte[mMinBufferSize];
                //低字节在前，高字节在后
                for (int s = 0; s < readBufferInBytes / 2; ++s) {
                    // Low byte first: 0x1234 gives 0x34 then 0x12; the arithmetic shift keeps the
                    // sign, so -2 gives 0xFE then 0xFF.
                    pcm[s * 2] = (byte) (audioBuffer[s] & 0xff);
                    pcm[s * 2 + 1] = (byte) (audioBuffer[s] >> 8);
                }

                //音频数据回调
                if (mAudioFrameListener != null) {
                    // Starting at the busy code makes the loop call the listener at least once.
                    int result = 17236225;
                    // The same buffer is redelivered, 20 ms apart, while the listener returns this
                    // busy code. Any other result ends the loop, so an error drops the block
                    // instead of keeping the handler thread busy for good.
                    while (result == 17236225) {
                        // bufferLen is the number of bytes actually read, which can be shorter
                        // than pcm.
                        result = mAudioFrameListener.onAudioFrame(pcm, readBufferInBytes, mRecSampleRate, AUDIO_CHANNEL_NUM);
                        // 回调返回该错误码时稍等后重试
                        if (17236225 == result) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (mHandler != null) {
                    mHandler.postDelayed(mAudioRecordRunnable, 10);
                }
            }
        }
    };

}
