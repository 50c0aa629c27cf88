package com.selveno.bdarticles.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A plain article list adapter whose rows are read back through getData.
 */
public abstract class BaseArticleAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public abstract List<T> getData();
}
