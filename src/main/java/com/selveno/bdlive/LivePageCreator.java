package com.selveno.bdlive;

import android.os.Bundle;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdlive.fragment.ActivityLiveFragment;
import com.selveno.bdlive.fragment.ActivityLiveFragment2;
import com.selveno.bdlive.fragment.ActivityLiveNoTypeFragment;
import com.selveno.bdlive.fragment.LiveFragment4;
import com.selveno.bdlive.fragment.LiveListFragment;

import app.navigation.PageRegistry;

/**
 * The live module's page types. Type 3 (a link to the live studio list page) opens the live list;
 * the page fragments of this module take the other types in the order of their numbers. Types whose
 * pages this module does not have give null, which PageRouter turns into a blank page.
 */
public class LivePageCreator implements PageRegistry.LiveCreator {

    @Override
    public BaseFragment createLive2(Bundle arg) {
        return ActivityLiveFragment.newInstance(arg);
    }

    @Override
    public BaseFragment createLive3(Bundle arg) {
        return LiveListFragment.newInstance(arg);
    }

    @Override
    public BaseFragment createLive11(Bundle arg) {
        return ActivityLiveNoTypeFragment.newInstance(arg);
    }

    @Override
    public BaseFragment createLive13(Bundle arg) {
        return ActivityLiveFragment2.newInstance(arg);
    }

    @Override
    public BaseFragment createLive19(Bundle arg) {
        return LiveFragment4.newInstance(arg);
    }

    @Override
    public BaseFragment createLive22(Bundle arg) {
        return null;
    }

    @Override
    public BaseFragment createLive25(Bundle arg) {
        return null;
    }

    @Override
    public BaseFragment createLive26(Bundle arg) {
        return null;
    }

    @Override
    public BaseFragment createLive28(Bundle arg) {
        return null;
    }

    @Override
    public BaseFragment createLive29(Bundle arg) {
        return null;
    }

    @Override
    public BaseFragment createLive30(Bundle arg) {
        return null;
    }
}
