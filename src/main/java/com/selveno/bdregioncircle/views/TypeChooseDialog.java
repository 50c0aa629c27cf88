/*
 * Builds the dialog in code: a scrolling column of checkboxes filled asynchronously from
 * CircleTypeLoader, and a confirm label that collects the tag ids of the checked boxes. The boxes
 * list is shared, so confirm and reset() walk the same set the loader built. Until the loader
 * answers, the column is empty and confirm only shows the prompt toast.
 */
package com.selveno.bdregioncircle.views;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.lifecycle.LifecycleOwner;

import com.selveno.bdregion.entity.circle.CircleType;

import java.util.ArrayList;
import java.util.List;

import e6.CircleTypeLoader;
import toast.ToastUtil;

/**
 * Review step of a circle video: the circle types (loaded once) as checkboxes; "确定" hands the
 * ids of the checked types to the listener and closes. reset() clears the checks.
 */
public class TypeChooseDialog extends AppCompatDialog {
    public interface Listener {
        void onChoose(List list);
    }

    public final LinearLayout typeList;
    public final List<CheckBox> boxes = new ArrayList<>();
    public Listener listener;

    public TypeChooseDialog(Activity activity) {
        super(activity);
        setTitle("选择分类");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 16, 32, 16);
        typeList = new LinearLayout(activity);
        typeList.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(typeList);
        root.addView(scroll);
        TextView confirm = new TextView(activity);
        confirm.setText("确定");
        confirm.setPadding(0, 24, 0, 8);
        confirm.setOnClickListener(v -> {
            List<String> ids = new ArrayList<>();
            for (CheckBox box : boxes) {
                if (box.isChecked()) {
                    // Each box's tag is the type id set in onLoaded, so the cast holds for every
                    // box in the list.
                    ids.add((String) box.getTag());
                }
            }
            // With nothing checked the dialog stays open and the listener is not called.
            if (ids.isEmpty()) {
                ToastUtil.show("请选择分类");
                return;
            }
            // Without a listener the dialog still closes, and the chosen ids are dropped.
            if (listener != null) {
                listener.onChoose(ids);
            }
            dismiss();
        });
        root.addView(confirm);
        setContentView(root);
        // The activity is cast to LifecycleOwner, so it must be one or the constructor throws
        // ClassCastException; loading starts as soon as the dialog is constructed.
        new CircleTypeLoader(activity, (LifecycleOwner) activity, new CircleTypeLoader.Callback() {
            @Override
            public void onLoaded(List<CircleType> types) {
                // Boxes are appended in the order the loader returns the types.
                for (CircleType type : types) {
                    CheckBox box = new CheckBox(getContext());
                    box.setText(type.getName());
                    box.setTag(type.getId());
                    boxes.add(box);
                    typeList.addView(box);
                }
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
            }
        }).load();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Only unchecks the boxes; the loaded boxes stay, so the dialog can be shown again without
     * loading the types again.
     */
    public void reset() {
        for (CheckBox box : boxes) {
            box.setChecked(false);
        }
    }
}
