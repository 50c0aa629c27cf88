/*
 * Drop-down chooser of CircleDetail entries: show() and hide() animate a RecyclerView's height
 * between 0 and maxHeight and fade outView with the same fraction. setList swaps the list that the
 * inner adapter reads, refreshes the rows and lowers maxHeight to fit them. A tap on a row stores
 * that entry in selected and notifies the SelectListener, while setSelect stores one by index
 * without notifying. Every constructor ends in init, which inflates the layout, so recyclerView
 * and outView exist before any public method runs.
 */
package com.selveno.bdcircle.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdcircle.R;
import com.selveno.bdcircle.entity.CircleDetail;

import app.image.GlideImageLoader;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class SendTopSelectView extends LinearLayout {

    public RecyclerView recyclerView;
    public Context context;
    public CircleDetail selected;
    public View outView;
    /**
     * Upper bound in pixels for the list's height: 500dp from init, possibly lowered by setList,
     * and read by both animators on every frame.
     */
    public int maxHeight;
    public SelectListener listener;
    /**
     * The adapter reads this outer field directly, so replacing the reference in setList takes
     * effect without copying; entries are cast to CircleDetail when read.
     */
    public List list = new ArrayList();
    public final long animDuration = 300;
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    public SendTopSelectView(Context context) {
        this(context, null);
    }

    /**
     * Collapses the list from maxHeight to 0 over 300 ms while fading outView; the animator is
     * built on the first call and reused by later calls.
     */
    public void hide() {
        if (hideAnimator == null) {
            hideAnimator = ValueAnimator.ofFloat(1, 0);
            hideAnimator.setDuration(300);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (Float) animation.getAnimatedValue();
                    // Example: with maxHeight 1000 px and an animated value of 0.25 the list is
                    // 250 px tall; the int cast truncates, so height reaches 0 once maxHeight * v
                    // drops below 1, at the latest on the last frame.
                    int height = (int) (maxHeight * v);
                    recyclerView.getLayoutParams().height = height;
                    // Changing the layout params does not re-measure the view; requestLayout
                    // applies the new height.
                    recyclerView.requestLayout();
                    outView.setAlpha(v);
                    // fully collapsed: hide the whole view
                    if (height == 0) {
                        setVisibility(View.GONE);
                    }
                }
            });
        }
        hideAnimator.start();
    }

    /**
     * Inflates the layout into this view, fits the list with a vertical layout manager and its
     * adapter, and sets the 500dp cap.
     */
    public final void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.dailog_send_top_select, this);
        recyclerView = findViewById(R.id.select_list);
        outView = findViewById(R.id.out);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new ItemAdapter());
        maxHeight = ScreenUtil.dp2px(context, 500);
    }

    public void show() {
        // The view is made visible first so the growing list is drawn; cancelling a running hide
        // stops its updates, so it cannot set GONE partway through the show.
        setVisibility(View.VISIBLE);
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
        if (showAnimator == null) {
            showAnimator = ValueAnimator.ofFloat(0, 1);
            showAnimator.setDuration(300);
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float v = (Float) animation.getAnimatedValue();
                    recyclerView.getLayoutParams().height = (int) (maxHeight * v);
                    recyclerView.requestLayout();
                    outView.setAlpha(v);
                }
            });
        }

        showAnimator.start();
    }

    /**
     * A null list is ignored and the previous entries stay.
     */
    public void setList(List<CircleDetail> list) {
        if (list == null) return;

        this.list = list;
        recyclerView.getAdapter().notifyDataSetChanged();
        // maxHeight can only shrink here: 3 rows at 80dp give 240dp, below the 500dp cap, so 240dp
        // is used; 10 rows give 800dp and the current cap stays.
        maxHeight = Math.min(list.size() * ScreenUtil.dp2px(context, 80), maxHeight);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * Selects by position without calling the listener; index must lie within the current list, or
     * get throws.
     */
    public void setSelect(int index) {
        this.selected = (CircleDetail) this.list.get(index);
    }

    public CircleDetail getSelect() {
        return selected;
    }

    /**
     * Single view type; every row is an ItemHolder built from the same item layout.
     */
    public class ItemAdapter extends RecyclerView.Adapter {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.asdk_item_circle_top_select, parent, false);
            return new ItemHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bind((ItemHolder) holder, position);
        }

        /**
         * Fills the row from its entry and sets a click handler that captures that entry; each
         * bind replaces the handler on a reused row view.
         */
        public void bind(ItemHolder holder, int position) {
            CircleDetail circleDetail = (CircleDetail) list.get(position);
            GlideImageLoader.loadImageNoPlaceholder(context, circleDetail.getIcon(), holder.image);
            holder.name.setText(circleDetail.getName());
            holder.describes.setText(circleDetail.getDescribes());
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selected is set before the callback, so the listener can also read the
                    // choice through getSelect().
                    selected = circleDetail;
                    if (listener != null) {
                        listener.onSelect(selected);
                    }
                }
            });
        }
    }

    public SendTopSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SendTopSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors all chain to this one, so init runs once per instance.
     */
    public SendTopSelectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public interface SelectListener {
        void onSelect(CircleDetail circleDetail);
    }

    /**
     * Holds the icon and two text views of a row so bind does not search the view tree on each
     * call.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView describes;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.ct_img);
            this.name = itemView.findViewById(R.id.ct_t1);
            this.describes = itemView.findViewById(R.id.ct_t2);
        }
    }
}
