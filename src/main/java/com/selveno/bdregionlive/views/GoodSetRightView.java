/*
 * Dialog listing goods with a number, image, name, price and a per-row button that marks one item
 * as current. layoutType chooses how it opens. Value 1 is a bottom sheet whose container is 450dp
 * tall, and any other value is a right-hand panel 276dp wide. currentIndex decides which row shows
 * the selected button. Clicking that row reports (null, -1), and clicking any other row reports
 * its goods and adapter position. The go-select view forwards to onGoSelect. The listener is
 * called without a null check, so callers must pass one.
 */
package com.selveno.bdregionlive.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selveno.bdregionlive.R;
import com.selveno.bdshop.entity.Goods;
import com.selveno.bdviews.adapter.decoration.SpaceItemDecoration;
import com.selveno.bdviews.image.CornerImageView;

import java.util.ArrayList;
import java.util.List;

import app.image.GlideImageLoader;

import screen.ScreenUtil;

import app.theme.WindowUtils;

public class GoodSetRightView extends AppCompatDialog {
    public Context context;
    /**
     * 1 selects the bottom layout, and every other value takes the right-side branch in
     * applyLayout.
     */
    public int layoutType = 0;
    public LinearLayout container;
    /**
     * Raw list whose elements are cast to Goods at bind time.
     */
    public List goodsList;
    public SelectListener listener;
    public RecyclerView recyclerView;
    public TextView goSelectView;
    public GoodsAdapter adapter;
    /**
     * Adapter position of the current row; -1 means no row is current.
     */
    public int currentIndex = -1;


    public interface SelectListener {
        void onItemSelected(Goods goods, int pos);

        void onGoSelect();
    }

    /**
     * @param layoutType 0--右侧弹出,1--底部弹出
     */
    public GoodSetRightView(
            Context context,
            List goodsList,
            final SelectListener listener,
            int layoutType
    ) {
        super(context, com.selveno.bdviews.R.style.MyDialogStyle);
        this.goodsList = goodsList;
        // A null list becomes empty, so getItemCount returns 0 instead of throwing.
        if (goodsList == null) {
            this.goodsList = new ArrayList();
        }
        this.context = context;
        this.listener = listener;
        this.layoutType = layoutType;

        // The content view must be set before the findViewById calls below, which look up views
        // inside it.
        setContentView(R.layout.view_goods_set_right_pop);

        recyclerView = findViewById(R.id.list);
        goSelectView = findViewById(R.id.go_select);

        container = findViewById(R.id.goods_set_container);

        adapter = new GoodsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(8));


        goSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGoSelect();
            }
        });
        // This runs after container is found, because applyLayout reads and changes the
        // container's layout params.
        setupWindow();
        WindowUtils.setImmersive(getWindow());
    }

    private void applyLayout() {
        // The container's params object is changed in place: only its width and height change, and
        // no new params are set.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        Window window = getWindow();

        // Bottom layout: the container fills the width at 450dp high, and the window spans the
        // width and wraps that height.
        if (layoutType == 1) {
            getWindow().setGravity(Gravity.BOTTOM);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ScreenUtil.dp2px(context, 450);

            WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
            windowLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            windowLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(windowLayoutParams);

            container.setBackgroundResource(R.drawable.live_ground_r8_bottom_bg);
            if (window != null) {
                window.setWindowAnimations(com.selveno.bdviews.R.style.bottom_spread_anim_style);
            }
        } else {
            //偏右
            getWindow().setGravity(Gravity.END);
            // Right layout: the container is 276dp wide and full height, and the window wraps that
            // width and fills the height.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ScreenUtil.dp2px(context, 276);
            WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
            windowLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            windowLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(windowLayoutParams);
            container.setBackgroundResource(R.drawable.live_ground_r8_right_bg);
            if (window != null) {
                window.setWindowAnimations(com.selveno.bdviews.R.style.right_spread_anim_style);
            }
        }
    }

    private void setupWindow() {
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(com.selveno.bdviews.R.drawable.trans_full_bg);
        applyLayout();
    }

    /**
     * Rebinds every row so both the old and the new current row update their button. Pass -1 to
     * clear.
     */
    public void setCurrent(int current) {
        this.currentIndex = current;
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns early for the current type; otherwise it rewrites the gravity, sizes, background and
     * animation.
     */
    public void setLayoutType(int type) {
        if (type == layoutType)
            return;
        this.layoutType = type;
        applyLayout();
    }

    public class GoodsAdapter extends RecyclerView.Adapter<GoodsViewHolder> {


        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_set, parent, false);
            return new GoodsViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return goodsList.size();
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder holder, int position) {
            final Goods goods = (Goods) goodsList.get(position);
            // Rows are numbered from 1, so position 0 shows "1".
            holder.numText.setText((position + 1) + "");
            holder.priceText.setText("" + goods.getPrice());
            holder.nameText.setText(goods.getName());
            GlideImageLoader.loadImageNoPlaceholder(context, goods.getPic(), holder.photo);
            // The current row's button is selected, and clicking it reports (null, -1) so the
            // listener can clear the choice.
            if (currentIndex == position) {
                holder.selectButton.setText("取消讲解");
                holder.selectButton.setSelected(true);
                holder.selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(null, -1);
                    }
                });
            } else {
                holder.selectButton.setText("讲解");
                holder.selectButton.setSelected(false);
                holder.selectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not captured at bind, so it
                        // matches where the row sits then.
                        listener.onItemSelected(goods, holder.getAbsoluteAdapterPosition());
                    }
                });
            }

        }

    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {
        public TextView numText;
        public CornerImageView photo;
        public TextView nameText;
        public TextView priceText;
        public TextView selectButton;

        public GoodsViewHolder(View view) {
            super(view);
            numText = view.findViewById(R.id.num);
            photo = view.findViewById(R.id.photo);
            nameText = view.findViewById(R.id.name);
            priceText = view.findViewById(R.id.price);
            selectButton = view.findViewById(R.id.current);
        }
    }
}
