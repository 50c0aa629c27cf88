/*
 * Displays the title of one gallery entry as a page and opens its link when tapped. newInstance
 * stores the whole list and a position in the arguments bundle. onCreateView reads them back,
 * picks the entry and shows its title in one of two text views depending on the title's length.
 */
package com.selveno.bdelements.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selveno.bdelements.R;
import com.selveno.bdelements.entity.Gallery;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.callback.LinkOpener;

public class SimpleFragment extends Fragment {
    private List<Gallery> galleries;

    /**
     * The list must be Serializable because it is cast for the bundle; position selects the entry
     * to show.
     */
    public static SimpleFragment newInstance(List<Gallery> transList, int position) {
        SimpleFragment fragment = new SimpleFragment();
        //传参
        Bundle args = new Bundle();
        args.putSerializable("argList", (Serializable) transList);
        args.putInt("argPosition", position);
        fragment.setArguments(args);
        return fragment;
    }

    //初始化布局
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_gallery_text, container, false);
        TextView longTitleView = view.findViewById(R.id.gallery_content);
        TextView shortTitleView = view.findViewById(R.id.gallery_content1);
        //拿到传递过来的参数
        if (getArguments() != null) {
            // Read back as an ArrayList; without arguments the view is returned with neither title
            // set.
            galleries = (ArrayList<Gallery>) getArguments().getSerializable("argList");
            int position = getArguments().getInt("argPosition");

            // A missing list or a position out of range leaves both title views as inflated and
            // adds no click handler.
            if (this.galleries != null && position >= 0 && position < this.galleries.size()) {

                // Titles longer than 10 characters use the long view and hide the short one; e.g.
                // a 12-character title shows in gallery_content, while a 10-character title shows
                // in gallery_content1.
                if (galleries.get(position).getTitle().length()>10) {
                    longTitleView.setVisibility(View.VISIBLE);
                    shortTitleView.setVisibility(View.GONE);
                    longTitleView.setText(this.galleries.get(position).getTitle());
                }else{
                    shortTitleView.setVisibility(View.VISIBLE);
                   longTitleView.setVisibility(View.GONE);
                    shortTitleView.setText(this.galleries.get(position).getTitle());
                }
                view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens the selected entry's link using the fragment's context at the
                            // time of the click.
                            LinkOpener.open(galleries.
                                    get(position).getLink(),
                                    getContext());
                        }
                    });
            }
        }
        return view;
    }
}
