package com.selveno.bdarticles.fragment;

import android.os.Bundle;

import com.selveno.bdbase.fragment.BaseFragment;

/**
 * The digital "Ln" page: the digital-edition article list of its channel.
 */
public class DigitalLnFragment extends DigitalArticleFragment {

    public static BaseFragment newInstance(Bundle args) {
        DigitalLnFragment fragment = new DigitalLnFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
