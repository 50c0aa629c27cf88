/*
 * Loads the face-swap template list once in initData and shows each template's cover in a
 * two-column grid. The answer replaces the templates list wholesale, and the inner adapter redraws
 * from that shared list. A tap opens FunServiceDetailActivity with the template's type, target and
 * cover. A non-200 code, null data or an error leaves the grid as it was and shows no message.
 */
package com.selveno.bdelements.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdconnector.entity.Result;
import com.selveno.bdelements.R;
import com.selveno.bdelements.activity.FunServiceDetailActivity;
import com.selveno.bdelements.entity.Faceswap;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;
import app.net.RetrofitFactory;
import app.rx.RxPresenter;
import e3.ApiService;

/**
 * Face-swap templates in two columns; a tap opens the template to take a photo for it.
 */
public class FunServiceFragment extends BaseFragment {

    /**
     * Shared by the fragment and TemplateAdapter. Only the load answer changes it.
     */
    private final List<Faceswap> templates = new ArrayList<>();
    private TemplateAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.fragment_fun_service;
    }

    @Override
    public void initViews(View view) {
        RecyclerView listView = view.findViewById(R.id.fun_service_list);
        // Two items per row, so item n sits in row n/2 and column n%2. For example, item 3 is in
        // row 1, column 1.
        listView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new TemplateAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        // The answer calls adapter.notifyDataSetChanged, so it relies on initViews having created
        // the adapter first.
        new RxPresenter(activity, this) {
            @Override
            public void onResult(Result result) {
                if (result.getCode() == 200 && result.getData() != null) {
                    templates.clear();
                    // Elements must be Faceswap. The raw cast does not check them here, so a wrong
                    // type surfaces as a ClassCastException when a row is bound.
                    templates.addAll((List<Faceswap>) result.getData());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {
            }
        }.subscribe(RetrofitFactory.get(activity).getRetrofit().create(ApiService.class).getFaceswapTemplates());
    }

    @Override
    public void restoreState(Bundle bundle) {
    }

    @Override
    public void onPageResume() {
    }

    class TemplateAdapter extends RecyclerView.Adapter<TemplateHolder> {

        @NonNull
        @Override
        public TemplateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TemplateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fun_service_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TemplateHolder holder, int position) {
            Faceswap template = templates.get(position);
            GlideImageLoader.loadImageNoPlaceholder(activity, template.getCover(), holder.cover);
            // Only type, target and cover are passed on. The template's id and status are not.
            holder.itemView.setOnClickListener(v -> FunServiceDetailActivity.launch(activity,
                    template.getType(), template.getTarget(), template.getCover()));
        }

        @Override
        public int getItemCount() {
            return templates.size();
        }
    }

    static class TemplateHolder extends RecyclerView.ViewHolder {
        final ImageView cover;

        TemplateHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.fun_service_cover);
        }
    }
}
