package com.selveno.bdarticles.fragment;

import android.os.Bundle;

import com.selveno.bdbase.fragment.BaseFragment;

import org.json.JSONArray;

import app.navigation.PageRouter;

/**
 * The digital "Ln" page: the digital-edition article list of its channel.
 */
public class DigitalLnFragment extends DigitalArticleFragment {

    public static BaseFragment newInstance(Bundle args) {
        DigitalLnFragment fragment = new DigitalLnFragment();
        // The page's config names its channel as a DIY page's does ([{"channelid":..}]), and
        // DigitalArticleFragment reads it as "channelid".
        try {
            args.putInt("channelid", new JSONArray(args.getString("config")).getJSONObject(0).getInt("channelid"));
        } catch (Exception ignored) {
        }
        // The rows open under the page's title, which DigitalArticleFragment reads as "title".
        args.putString("title", args.getString(PageRouter.KEY_PAGE_NAME));
        fragment.setArguments(args);
        return fragment;
    }
}
