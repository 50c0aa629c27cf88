/*
 * Plays a looping background video while reading aloud, one after another, the title and abstract
 * of each DigitalServices item passed in the launch intent. initView reads the list and the start
 * index and shows that item. initData, onResume and onRestart speak the item at position, either
 * through the registry's speech methods or through a TtsHelper, chosen by useSpeechListener. Each
 * engine's completion callback advances position (wrapping to 0 after the last item), runs a
 * reversed slide animation on the title and abstract views, sets their text when it ends, and
 * speaks the next item, so reading cycles through the list. Pause, stop, back and destroy stop the
 * registry speech; destroy also releases the listener and the TTS helper.
 */
package com.selveno.bdelements.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdelements.ElementConfig;
import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.DigitalServices;
import com.selveno.bdviews.text.FontTextView;

import java.util.ArrayList;
import java.util.List;

import tts.SpeechListener;
import tts.SpeechRegistry;
import app.theme.WindowUtils;
import toast.ToastUtil;
import app.util2.TtsHelper;

/**
 * 热点内容语音播报界面
 */
public class HotVoiceReadActivity extends BaseActivity implements View.OnClickListener {

    public ImageView backButton;
    public FontTextView titleView;
    public FontTextView contentView;
    public LinearLayout textBackground;
    public VideoView videoView;
    public TtsHelper speechHelper;
    /**
     * Raw list of DigitalServices items, so each access casts. It is null when the "hot" extra is
     * missing, and every speaking path checks for null or empty first.
     */
    public List dataList;
    /**
     * Created lazily on the first completion and shared by both engines, running from 0 to 1 over
     * 200 ms.
     */
    public ValueAnimator animator;
    /**
     * Index of the item currently shown and spoken. It is set from the intent, then advanced or
     * reset to 0 by the completion callbacks.
     */
    public int position = 0;
    /**
     * Stays true until the first successful TTS init, so only that init callback starts the
     * reading chain.
     */
    public boolean initPending = true;
    /**
     * Read from ElementConfig when the activity object is constructed. True selects the registry
     * speech methods; false selects the TtsHelper.
     */
    public boolean useSpeechListener = ElementConfig.getInstance().isSpeechMethodsEnabled();
    /**
     * Holds the listener this activity last registered, so onDestroy can tell whether the registry
     * still holds it.
     */
    private SpeechListener speechListener;

    /**
     * Passes no "position" extra, so initView falls back to index 0.
     */
    public static void start(Context context, ArrayList hotList) {
        Intent intent = new Intent(context, HotVoiceReadActivity.class);
        intent.putExtra("hot", hotList);
        context.startActivity(intent);
    }

    /**
     * 跳转并从指定索引开始播报
     *
     * @param context 上下文
     * @param hotList 播报列表
     * @param index   起始索引
     */
    public static void startAt(Context context, ArrayList hotList, int index) {
        // The index must lie within the list, because initView calls get(position) with no range
        // check whenever the list is non-empty.
        Intent intent = new Intent(context, HotVoiceReadActivity.class);
        intent.putExtra("hot", hotList);
        intent.putExtra("position", index);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_hot_voice_read);
        WindowUtils.setLightStatusBarFullscreen(this);
        WindowUtils.setStatusBarColor(this, com.selveno.bdviews.R.color.trans_0);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        backButton = findViewById(R.id.hot_voice_read_back);
        titleView = findViewById(R.id.hot_voice_read_title);
        contentView = findViewById(R.id.hot_voice_read_content);
        textBackground = findViewById(R.id.hot_voice_read_text_bg);
        videoView = findViewById(R.id.hot_bg);
        Intent intent = getIntent();
        // Both engines later read this same list and the index taken from the extra below.
        dataList = intent.getParcelableArrayListExtra("hot");
        position = intent.getIntExtra("position", 0);
        if (null != dataList && dataList.size() > 0) {
            // Shows the starting item before any speech begins; speaking starts later in initData
            // and onResume.
            titleView.setText(((DigitalServices) (dataList.get(position))).getArticleTitle());
            contentView.setText(((DigitalServices) (dataList.get(position))).getAbstracts());
        }

    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        // The video starts here, after initView has bound videoView.
        playBackgroundVideo();
    }

    public final void playBackgroundVideo() {
        // A configured URI takes precedence. Otherwise an android.resource URI is built from the
        // package name and the raw resource id.
        if (ElementConfig.getInstance().getHotUri() != null) {
            videoView.setVideoURI(ElementConfig.getInstance().getHotUri());
        } else {
            String url = "android.resource://" + getPackageName() + "/" + R.raw.hot_voice_person;
            videoView.setVideoURI(Uri.parse(url));
        }
        videoView.start();
        // 播放完后循环播放
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
    }

    /**
     * TTS方式
     *
     * @param text 播报内容
     */
    public final void speakWithTts(String text) {
        // A helper is built only when none exists. If one already exists, this call does nothing,
        // and later items are spoken by the onDone chain instead.
        if (null == speechHelper) {
            speechHelper = new TtsHelper(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        // On success the utterance listener is installed and the first text is
                        // spoken; the flag then blocks any later init callback from starting the
                        // chain a second time.
                        if (initPending) {
                            setSpeechListener(text);
                            initPending = false;
                        }
                    } else {
                        ToastUtil.show("\u8bed\u97f3\u8f6c\u6362\u521d\u59cb\u5316\u5931\u8d25");
                        // On failure the helper is cleared, so the next call to speakWithTts
                        // builds a new one.
                        speechHelper = null;
                    }
                }
            });
        }
    }

    /**
     * 语音接口方式
     *
     * @param text 播报内容
     */
    public final void speakWithSpeechMethods(String text) {
        // Each call registers a new listener that replaces the previous one in the registry. The
        // same object is kept in the field for the identity check in onDestroy.
        SpeechRegistry.getInstance().setSpeechListener(speechListener = new SpeechListener() { // 设置播报回调
            @Override
            public void onResult(int code, String text) {
                // Only code 200 is treated as the end of the current text; every other code is
                // ignored.
                switch (code) {
                    case 200:
                        // 播报完毕后继续播报列表中的下一条
                        if (dataList.size() > position + 1) {
                            if (null == animator) {
                                animator = ValueAnimator.ofFloat(0f, 1f);
                                animator.setDuration(200);
                            }
                            // The slide listeners of the item before are let go, so one set runs.
                            animator.removeAllUpdateListeners();
                            animator.removeAllListeners();
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    float value = (float) valueAnimator.getAnimatedValue();
                                    // 设置title的位移
                                    int tWidth = titleView.getWidth();
                                    // Example with a title 300 wide: reverse drives value from 1
                                    // to 0, so the title's offset goes 300, then 150 at 0.5, then
                                    // 0. The content view ends at its own width minus 300, which
                                    // is 0 only when both views are equally wide.
                                    contentView.setTranslationX(contentView.getWidth() - tWidth * (1 - value));
                                    titleView.setTranslationX(titleView.getWidth() - tWidth * (1 - value));
                                }
                            });
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    // This reads position when the animation ends 200 ms later,
                                    // after the position++ below has run, so the views show the
                                    // newly spoken item.
                                    titleView.setText(((DigitalServices) (dataList.get(position))).getArticleTitle());
                                    contentView.setText(((DigitalServices) (dataList.get(position))).getAbstracts());
                                }
                            });
                            // Reverse on this animator plays values from 1 down to 0, so the views
                            // start shifted right and slide into place.
                            animator.reverse();
                            // The increment comes after the animation starts but before speaking,
                            // so the text below is built from the new index.
                            position++;
                            // Re-entering speakWithSpeechMethods registers a fresh listener and
                            // speaks. Taking the other path reaches speakWithTts, which does
                            // nothing if a helper already exists.
                            if (useSpeechListener) {
                                speakWithSpeechMethods(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
                            } else {
                                speakWithTts(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
                            }
                        } else {
                            if (null == animator) {
                                animator = ValueAnimator.ofFloat(0f, 1f);
                                animator.setDuration(200);
                            }
                            animator.removeAllUpdateListeners();
                            animator.removeAllListeners();
                            // Reset before the listeners are attached, so both the
                            // end-of-animation text and the speech below use item 0.
                            position = 0;
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    float value = (float) valueAnimator.getAnimatedValue();
                                    // 设置title的位移
                                    int tWidth = titleView.getWidth();
                                    contentView.setTranslationX(contentView.getWidth() - tWidth * (1 - value));
                                    titleView.setTranslationX(titleView.getWidth() - tWidth * (1 - value));
                                }
                            });
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    titleView.setText(((DigitalServices) (dataList.get(position))).getArticleTitle());
                                    contentView.setText(((DigitalServices) (dataList.get(position))).getAbstracts());
                                }
                            });
                            animator.reverse();
                            if (useSpeechListener) {
                                speakWithSpeechMethods(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
                            } else {
                                speakWithTts(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

            }

            @Override
            public void onSpeakBegin() {

            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {

            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }
        });

        // With no speech methods registered, the listener is still set but nothing is spoken, so
        // the chain never starts.
        if (SpeechRegistry.getInstance().getSpeechMethods() != null) {
            // init is called before every speak, not only the first.
            SpeechRegistry.getInstance().getSpeechMethods().init(this);// 调用一下初始化
            SpeechRegistry.getInstance().getSpeechMethods().speak(text);
        }
    }

    /**
     * Installs the progress listener, then speaks the first text. Every later item is spoken from
     * onDone.
     */
    private void setSpeechListener(String text) {
        speechHelper.setListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String s) {

            }

            @Override
            public void onDone(final String s) {
                // The work moves to the UI thread because the code below touches views and the
                // shared animator.
                HotVoiceReadActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dataList.size() > position + 1) {
                            if (null == animator) {
                                animator = ValueAnimator.ofFloat(0f, 1f);
                                animator.setDuration(200);
                            }
                            animator.removeAllUpdateListeners();
                            animator.removeAllListeners();
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    float value = (float) valueAnimator.getAnimatedValue();
                                    // 设置title的位移
                                    int tWidth = titleView.getWidth();
                                    contentView.setTranslationX(contentView.getWidth() - tWidth * (1 - value));
                                    titleView.setTranslationX(titleView.getWidth() - tWidth * (1 - value));
                                }
                            });
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    titleView.setText(((DigitalServices) (dataList.get(position))).getArticleTitle());
                                    contentView.setText(((DigitalServices) (dataList.get(position))).getAbstracts());
                                }
                            });
                            animator.reverse();
                            position++;
                            // This speaks through the helper directly, because speakWithTts does
                            // nothing once a helper exists.
                            speechHelper.speak(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
                        } else {
                            if (null == animator) {
                                animator = ValueAnimator.ofFloat(0f, 1f);
                                animator.setDuration(200);
                            }
                            animator.removeAllUpdateListeners();
                            animator.removeAllListeners();
                            // Wrapping to 0 here keeps TTS reading in a loop, the same way the
                            // registry path does.
                            position = 0;
                            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                    float value = (float) valueAnimator.getAnimatedValue();
                                    // 设置title的位移
                                    int tWidth = titleView.getWidth();
                                    contentView.setTranslationX(contentView.getWidth() - tWidth * (1 - value));
                                    titleView.setTranslationX(titleView.getWidth() - tWidth * (1 - value));
                                }
                            });
                            animator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    titleView.setText(((DigitalServices) (dataList.get(position))).getArticleTitle());
                                    contentView.setText(((DigitalServices) (dataList.get(position))).getAbstracts());
                                }
                            });

                            animator.reverse();
                            speechHelper.speak(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
                        }
                    }
                });

            }

            @Override
            public void onError(String s) {
                // An error only shows a toast. Position is unchanged and no next item is spoken,
                // so the chain stops there.
                ToastUtil.show("\u64ad\u653e\u5931\u8d25");
            }
        });
        speechHelper.speak(text);
    }

    @Override
    public void initData() {
        // Starts reading at the current position once the list is present.
        if (null != dataList && dataList.size() > 0) {
            if (useSpeechListener) {
                speakWithSpeechMethods(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
            } else {
                speakWithTts(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            // Registry speech is stopped only while it is speaking, and only then is the screen
            // closed.
            if (SpeechRegistry.getInstance().getSpeechMethods() != null && SpeechRegistry.getInstance().getSpeechMethods().isSpeaking()) {
                SpeechRegistry.getInstance().getSpeechMethods().stop();
            }
            finish();
        }
    }

    @Override
    public void onRestart() {
        // onStop stopped playback, so the video is started again here.
        playBackgroundVideo();
        // 音频接口
        if (null != dataList && dataList.size() > 0) {
            if (useSpeechListener) {
                speakWithSpeechMethods(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
            } else {
                speakWithTts(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
            }
        }
        super.onRestart();

    }

    @Override
    public void onDestroy() {
        if (SpeechRegistry.getInstance().getSpeechMethods() != null && SpeechRegistry.getInstance().getSpeechMethods().isSpeaking()) {
            SpeechRegistry.getInstance().getSpeechMethods().stop();
        }
        // The registry is cleared only if it still holds this activity's listener, so a listener
        // registered by another screen is left in place.
        if (useSpeechListener && SpeechRegistry.getInstance().getSpeechListener() == speechListener) {
            SpeechRegistry.getInstance().setSpeechListener(null);
        }
        if (null != speechHelper) {
            // Stops any TTS utterance still in progress before the activity is torn down.
            speechHelper.stopSpeaking();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Every resume restarts speech at the current position, so an item interrupted in onPause
        // is read again from its start.
        if (null != dataList && dataList.size() > 0) {
            if (useSpeechListener) {
                speakWithSpeechMethods(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
            } else {
                speakWithTts(((DigitalServices) (dataList.get(position))).getArticleTitle() + "," + ((DigitalServices) (dataList.get(position))).getAbstracts());
            }
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // Stops the video; onRestart starts it again.
        videoView.stopPlayback();
        // 停止接口播报
        if (SpeechRegistry.getInstance().getSpeechMethods() != null && SpeechRegistry.getInstance().getSpeechMethods().isSpeaking()) {
            SpeechRegistry.getInstance().getSpeechMethods().stop();
        }
        super.onStop();

    }

    @Override
    public void onPause() {
        // 停止接口播报
        if (SpeechRegistry.getInstance().getSpeechMethods() != null && SpeechRegistry.getInstance().getSpeechMethods().isSpeaking()) {
            SpeechRegistry.getInstance().getSpeechMethods().stop();
        }
        super.onPause();

    }
}
