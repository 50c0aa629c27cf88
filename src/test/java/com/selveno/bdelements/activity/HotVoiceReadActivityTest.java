package com.selveno.bdelements.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.selveno.bdelements.entity.DigitalServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotVoiceReadActivityTest {

    private static DigitalServices hot(String title, String text) {
        DigitalServices item = new DigitalServices();
        item.setArticleTitle(title);
        item.setAbstracts(text);
        return item;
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
