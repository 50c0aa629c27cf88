/*
 * Bottom popup that shows a region tree in a DivisionPickerView and reports the chosen region id.
 * The constructor inflates the layout, seeds selectedId from the tree's first top-level node,
 * fills the picker, and shows the name of the caller's selectedId in the current text view.
 * Scrolling the picker overwrites selectedId. Tapping the confirm view passes selectedId to the
 * listener and dismisses the popup. setSelected later updates only the displayed name.
 */
package app.region2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.region.RegionNode;
import app.region.RegionTree;

import com.selveno.bdregion.R;
import com.selveno.bdviews.pickerviw.DivisionPickerView;
import com.selveno.bdviews.pickerviw.PickerItem;

import java.util.List;

public class RegionPickerPopup extends PopupWindow {

    public interface OnRegionSelectedListener {
        void onRegionSelected(String id);
    }

    public OnRegionSelectedListener listener;
    /**
     * Holds the id that confirm will report. It is set in the constructor and again on every
     * picker change.
     */
    public String selectedId;
    public TextView currentText;
    public RegionTree divisionProvider;

    public RegionPickerPopup(Context context, int width, int height, RegionTree provider, String selectedId, OnRegionSelectedListener listener) {
        super(context);

        this.listener = listener;
        this.divisionProvider = provider;

        // 加载布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_region_picker_bottom, null);

        // 初始化视图
        DivisionPickerView divisionPicker = contentView.findViewById(R.id.divisionPicker);
        currentText = contentView.findViewById(R.id.current);
        // The view with id confirm is the one wired up below as the confirm action.
        TextView cancelView =contentView.findViewById(R.id.confirm);

        // 获取顶级节点
        List<RegionNode> topList = provider.get();
        // Seeds from the first top-level node: its first child's id when it has a children list,
        // otherwise its own id. Example: a first node with children [c1, c2] gives c1.
        if (topList!=null&&topList.size()>0){
            RegionNode node=topList.get(0);
            if (node!=null){
                if(node.getChildren()!=null){
                    this.selectedId=node.getChildren().get(0).getId();
                }else {
                    this.selectedId=node.getId();
                }
            }
        }
        // 设置选择器
        divisionPicker.setData(topList, -1, -1, -1);
        divisionPicker.setOnSelectedDateChangedListener(new DivisionPickerView.OnSelectedChangeListener() {
            @Override
            public void onSelectedChanged(PickerItem item) {
                // Each picker change replaces the pending id, but nothing is reported until
                // confirm is tapped.
                RegionPickerPopup.this.selectedId = item.getId();
            }
        });

        // Here selectedId is the constructor parameter, not the field. The label therefore shows
        // the caller's region while the field holds the seeded one.
        if (selectedId != null) {
            RegionNode node = provider.findNode(selectedId);
            if (node != null) {
                currentText.setText(node.getText());
            }
        }


        // 设置确认按钮点击事件
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RegionPickerPopup.this.listener != null) {
                    // The listener gets the field's current value, which is still null if the tree
                    // was empty and the picker never changed.
                    RegionPickerPopup.this.listener.onRegionSelected(RegionPickerPopup.this.selectedId);
                }
                dismiss();
            }
        });

        // 设置弹窗属性
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        // A background drawable lets the focusable popup close on outside touches. A transparent
        // one keeps it invisible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(com.selveno.bdviews.R.style.bottom_spread_anim_style);
    }

    /**
     * 根据 region ID 更新当前显示的名称
     */
    public void setSelected(String regionId) {
        // Only the label changes here; the field selectedId and the picker position stay as they
        // are.
        if (regionId != null) {
            RegionNode node = divisionProvider.findNode(regionId);
            if (node != null) {
                currentText.setText(node.getText());
            }
        }
    }

}
