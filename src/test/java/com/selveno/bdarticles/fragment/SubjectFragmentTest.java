/*
 * Robolectric tests that a subject shows one tab per channel, both as a fragment inside
 * PageActivity and as SubjectActivity opened from a subject link. The server is started once for
 * the class, and both expect the channels 要闻 and 视频.
 */
package com.selveno.bdarticles.fragment;

import static org.junit.Assert.assertArrayEquals;

import com.milenix.rongmei.MyApplication;
import com.selveno.bdarticles.MineMenu;
import com.selveno.bdarticles.activity.SubjectActivity;
import com.selveno.bdelements.activity.PageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SubjectFragmentTest {
    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** 我的 > 资讯 > 专题: the subject's channels become its tabs. */
    @Test
    public void subjectPageHasATabPerChannel() throws Exception {
        PageActivity host = Robolectric.buildActivity(PageActivity.class, MineMenu.open("专题")).setup().get();
        SubjectFragment subject = (SubjectFragment) host.getSupportFragmentManager().getFragments().get(0);
        // titles is null until the channels arrive, so the test waits on null and then compares
        // the whole array in order.
        MineMenu.until(() -> subject.titles != null);
        assertArrayEquals(new String[]{"要闻", "视频"}, subject.titles);
    }

    /** 我的 > 首页专区 > 冬季专题 (bdy://subject?id=): the subject screen, a tab per channel. */
    @Test
    public void subjectLinkOpensTheSubjectScreen() throws Exception {
        // The intent from the 冬季专题 menu entry is used as it is to build SubjectActivity.
        SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, MineMenu.open("冬季专题")).setup().get();
        MineMenu.until(() -> subject.channelNames != null);
        assertArrayEquals(new String[]{"要闻", "视频"}, subject.channelNames);
    }
}
