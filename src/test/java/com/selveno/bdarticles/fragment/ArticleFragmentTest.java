package com.selveno.bdarticles.fragment;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.milenix.rongmei.MainActivity;
import com.milenix.rongmei.MyApplication;
import com.selveno.bdbase.entity.Article;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Await;
import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class ArticleFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Test
    public void newsTabPagesItsChannelNewestFirst() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MainActivity.class).putExtra("tab", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Await.until(() -> main.fragments.size() > 1 && main.fragments.get(1) instanceof ArticleFragment);
        ArticleFragment news = (ArticleFragment) main.fragments.get(1);
        // the list's first load rides on the refresh layout's pull animation
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> news.articles.size() == 5);
        assertEquals("全市重点项目集中开工", ((Article) news.articles.get(0)).getTitle());

        news.onLoadMore();
        Await.until(() -> news.articles.size() == 6);
        assertEquals("中小学寒假安排公布", ((Article) news.articles.get(5)).getTitle());
    }
}
