/*
 * Shows a titled, vertical list of recommended content for one grid item, filled by
 * SmartArtLoader. getView inflates the layout and builds the adapter over the items list. loadData
 * sends a page-1 request built from the item's settings. The loader callback then either replaces
 * the adapter's items and shows the view, or hides it. getView must run before any result arrives,
 * because the callback uses the rootView and adapter it creates.
 */
package app.grid;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.grid.request.SmartArtLoader;

import com.selveno.bdviews.adapter.decoration.DividerLine;
import com.selveno.grid.R;
import com.selveno.grid.adapter.SmartContentCommendAdapter;
import com.selveno.grid.entity.GContentItem;
import com.selveno.grid.entity.SmartArtParam;

import java.util.ArrayList;
import java.util.List;

public class SmartContentCommendPresenter {

    private final View anchor;

    private final Context context;

    private final GContentItem item;

    /**
     * The loader is created with the callback below, so every loadSmartArts result comes back
     * through that callback.
     */
    private final SmartArtLoader presenter;

    private List items;

    private SmartContentCommendAdapter adapter;

    private View rootView;

    public SmartContentCommendPresenter(Context context, GContentItem item, View anchor) {
        this.context = context;
        this.items = new ArrayList<>();
        this.item = item;
        this.anchor = anchor;
        this.presenter = new SmartArtLoader(context, new SmartArtLoader.SmartArtCallback() {
            @Override
            public void onSmartArtsLoaded(List items) {
                // A non-empty result replaces the list, shows the view and moves focus to the
                // anchor. A null or empty result, or an error, hides the whole view.
                if(items != null && items.size() > 0){
                    updateList(items);
                    rootView.setVisibility(View.VISIBLE);
                    if(anchor != null){
                        // The anchor is made focusable first, because requestFocus does nothing on
                        // a view that cannot take focus.
                        anchor.setFocusable(true);
                        anchor.setFocusableInTouchMode(true);
                        anchor.requestFocus();
                    }
                }else {
                    rootView.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(int code, String msg) {
                rootView.setVisibility(View.GONE);
            }
        });
    }

    public void loadData() {
        SmartArtParam param = new SmartArtParam();
        // Without a configured count (0), 4 are requested.
        param.setPageSize(item.getCount() > 0 ? item.getCount() : 4);
        param.setPageNum(1);
        param.setTypeId(item.getActivityCategory());
        // The flag is inverted: isRandomGrab true sends 0, and false sends 1.
        param.setRandom(!item.isRandomGrab() ? 1 : 0);
        presenter.loadSmartArts(param);
    }

    private void updateList(List items) {
        if(items.size() == 0){
            rootView.setVisibility(View.GONE);
        }
        // this.items now points to the loader's list object, and the adapter receives that same
        // reference.
        this.items = items;
        adapter.setItems(this.items);
    }

    public View getView() {
        this.rootView = View.inflate(context, R.layout.smart_list_commend, null);
        TextView tvTitle = this.rootView.findViewById(R.id.title);
        if(this.item.isShowTitle()){
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(this.item.getTitle());
        }else {
            tvTitle.setVisibility(View.GONE);
        }
        TextView tvMore = this.rootView.findViewById(R.id.more);
        // The "more" link is always hidden in this view.
        tvMore.setVisibility(View.GONE);

        RecyclerView list = this.rootView.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addItemDecoration(new DividerLine(context, 0));
        // The adapter starts with the current items, which is the empty list from the constructor
        // unless a load finished first.
        this.adapter = new SmartContentCommendAdapter(context, items, item.getArticleLabel());
        list.setAdapter(this.adapter);
        return this.rootView;
    }
}
