package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.selveno.bdelements.entity.DigitalServices;

import com.milenix.rongmei.Home;
import com.milenix.rongmei.MyApplication;

import backend.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotVoiceReadActivityTest {
    /** The app's start reads the stand-in's address, so the server runs before it. */
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }


    private static DigitalServices hot(String title, String text) {
        DigitalServices item = new DigitalServices();
        item.setArticleTitle(title);
        item.setAbstracts(text);
        return item;
    }

    /** From the hub's hot-news tab an item is read aloud; going on to the next item keeps one set of slide listeners. */
    @Test
    @Config(application = MyApplication.class)
    public void hubHotNewsIsReadWithOneSlideListener() throws Exception {
        StandInServer.start();
        Intent hub = Home.open(Home.start(), "智能服务");
        SynthesisServiceActivity service = Robolectric.buildActivity(SynthesisServiceActivity.class, hub).setup().get();
        Intent next = Home.open(service, "全市新建口袋公园二十处");
        HotVoiceReadActivity activity = Robolectric.buildActivity(HotVoiceReadActivity.class, next).setup().get();

        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        tts.getUtteranceProgressListener().onDone("speech");
        tts.getUtteranceProgressListener().onDone("speech");
        tts.getUtteranceProgressListener().onDone("speech");
        assertEquals(1, activity.animator.getListeners().size());
    }

    /** Reading starts at the given item; when it is done the list goes on, and after the last item it starts over. */
    @Test
    public void readsFromTheStartItemAndWrapsAround() {
        ArrayList<DigitalServices> list = new ArrayList<>(List.of(hot("一", "甲"), hot("二", "乙")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HotVoiceReadActivity.class)
                .putExtra("hot", list).putExtra("position", 1);
        Robolectric.buildActivity(HotVoiceReadActivity.class, intent).setup();

        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("二,乙", tts.getLastSpokenText());

        tts.getUtteranceProgressListener().onDone("speech");
        assertEquals("一,甲", tts.getLastSpokenText());
    }
}
