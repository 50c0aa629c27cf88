package com.selveno.bdarticles.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdarticles.adapter.VideoJournaAdapterOneItem;

import java.util.List;

/**
 * The video detail of videoDetailStyle 1: the reporters in the one-item row style.
 */
public class VideoDetailActivity2 extends VideoDetailActivity {

    @Override
    public RecyclerView.Adapter createReporterAdapter(List reporters) {
        return new VideoJournaAdapterOneItem(this, reporters);
    }
}
