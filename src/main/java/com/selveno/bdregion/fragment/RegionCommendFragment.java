/*
 * Shows a region list under a top banner. initData registers this fragment on the default
 * EventBus, loads the regions into RegionListAdapter, and loads the element "bxgc", whose JSON
 * config becomes the banner's picture, link and aspect ratio. FollowItem events posted on the bus
 * are passed to the adapter on the main thread. onDestroy removes the registration.
 */
package com.selveno.bdregion.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.loader.ElementLoader;
import app.loader.RegionListRequest;
import app.model3.FollowItem;

import com.selveno.bdbase.entity.Element;
import com.selveno.bdbase.fragment.BaseFragment;
import com.selveno.bdregion.R;
import com.selveno.bdregion.adapter.RegionListAdapter;
import com.selveno.bdregion.entity.LinePic;
import com.selveno.bdregion.view.LinePicView;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegionCommendFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public RegionListAdapter adapter;
    public RegionListRequest regionListRequest;
    public ElementLoader bannerRequest;
    public LinePicView topImage;

    /**
     * Attaches an empty argument bundle.
     */
    public static RegionCommendFragment newInstance() {
        Bundle args = new Bundle();
        RegionCommendFragment fragment = new RegionCommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_region_commemd;
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in initData, so unregister runs only when a registration
        // exists.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doRegionFollow(FollowItem followItem) {
        adapter.onFollowChanged(followItem);
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onPageResume() {

    }


    @Override
    public void initData() {
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adapter = new RegionListAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // On success, the whole adapter list is replaced. Errors show their message as a toast,
        // and finish does nothing.
        regionListRequest = new RegionListRequest(getActivity(), this, new RegionListRequest.RegionListCallback() {
            @Override
            public void onSuccess(List regions) {
                adapter.setItems(regions);
            }

            @Override
            public void error(int actionCode, String message) {
                ToastUtil.show(message);
            }

            @Override
            public void finish() {

            }
        });
        regionListRequest.load();
        bannerRequest = new ElementLoader(getActivity(), this, new ElementLoader.ElementCallback() {
            @Override
            public void onSuccess(Element element) {
                // The config must be JSON with pic, link and style. A missing key or bad JSON
                // throws JSONException, which is caught below, and the banner is then not set.
                String config = element.getConfig();
                LinePic linePic = new LinePic();
                try {
                    JSONObject jsonObject = new JSONObject(config);
                    linePic.setPic(jsonObject.getString("pic"));
                    linePic.setLink(jsonObject.getString("link"));
                    // style selects the ratio. Case 5 shows the ratio is height over width, so
                    // style 2's 0.5625 is a 9:16 shape.
                    int style = jsonObject.getInt("style");
                    // Any style outside 0 to 5 keeps whatever ratio a new LinePic has, and the
                    // banner is still set.
                    switch (style) {
                        case 0:
                            linePic.setRatio(1);
                            break;
                        case 1:
                            linePic.setRatio(0.75);
                            break;
                        case 2:
                            linePic.setRatio(0.5625);
                            break;
                        case 3:
                            linePic.setRatio(0.25);
                            break;
                        case 4:
                            linePic.setRatio(0.2);
                            break;
                        case 5:
//                                按图片实际宽高计算比例
                            int picWidth = jsonObject.getInt("pic_width");
                            // Multiplying by 1.0 makes the division floating point. Height 300 and
                            // width 750 give 0.4, while integer division would give 0.
                            double ratio = jsonObject.getInt("pic_height") * 1.0 / picWidth;
                            linePic.setRatio(ratio);
                            break;
                    }
                    // Reached only when every JSON read above succeeded.
                    topImage.setObj(linePic);

                } catch (JSONException e) {
                    // On a parse failure, the trace is printed and the banner keeps its earlier
                    // content.
                    e.printStackTrace();
                }
            }

            @Override
            public void error(int actionCode, String message) {

            }
        });
        // Its result arrives in onSuccess above.
        bannerRequest.loadElement("bxgc");
    }

    @Override
    public void initViews(View root) {
        // Both views are used by initData, so this lookup has to happen first.
        recyclerView = root.findViewById(R.id.region_list);
        topImage = root.findViewById(R.id.top_image);
    }

}
