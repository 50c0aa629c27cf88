/*
 * Full-screen dialog that creates or edits a text component (type 0) for the caster. Two pager
 * tabs report changes through callbacks: the edit tab sets content, size, effect and font name,
 * and the color tab sets the color. Each change that affects appearance is mirrored on
 * textPreview. These values stay in fields until submit checks them, copies them with the
 * preview's position into item and passes both to TextCompleteListener. setData works the other
 * way, loading an item or defaults into the fields, the preview and both tabs.
 */
package com.selveno.bdlivepush.caster.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.theme.WindowUtils;
import com.selveno.bdlivepush.R;
import com.selveno.bdlivepush.caster.entity.ComponentItem;
import com.selveno.bdviews.dialog.BaseDialog;
import com.google.android.material.tabs.TabLayout;

import screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import toast.ToastUtil;

/**
 *  添加文本组件，关闭时隐藏
 */
public class ComponentTextAddView extends BaseDialog implements View.OnClickListener {
    public TextView cancelButton, confirmButton;
    public DragOnlyView positionView;
    public TabLayout tabLayout;
    public ViewPager pager;

    public TextPagerAdapter adapter;
    public String[] titles;
    public ComponentTextEditView editView;
    public ComponentTextColorView colorView;

    public List views;
    public AppCompatTextView textPreview;

    public Typeface typeface;
    public TextCompleteListener completeListener;

    public float scale;

    public EditText nameEdit;

    // 命令传递的信息
    public String effect = "none";
    public String color = "ffffff";
    public String fontName = "NotoSansHans-Bold";
    public String content = "";
    public int fontSize = 14;

    public ComponentItem item;

    public interface TextCompleteListener {
        void onTextComplete(String content, ComponentItem item);
    }

    public void setCompleteListener(TextCompleteListener listener) {
        completeListener = listener;
    }

    public ComponentTextAddView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.view_component_text_add);
        cancelButton = findViewById(R.id.caster_text_cancel);
        confirmButton = findViewById(R.id.caster_text_confirm);
        positionView = findViewById(R.id.caster_text_position_view);
        tabLayout = findViewById(R.id.text_set_tab);
        pager = findViewById(R.id.text_set_pager);
        textPreview = findViewById(R.id.drag_text);
        nameEdit = findViewById(R.id.text_component_name);

        initWindow(false, Gravity.FILL);
        WindowUtils.setImmersive(getWindow());

        // Pixels per component unit, with 1280 units spanning 298dp; used both for positions and
        // for the preview text size.
        scale = ScreenUtil.dp2px(context, 298) / 1280f;
        item = new ComponentItem();
        item.setType(0);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Bundled typeface shown in the preview when KaiTi is chosen.
        typeface = Typeface.createFromAsset(context.getAssets(), "font/simkai.ttf");

        titles = new String[]{"编辑文字", "字体颜色"};
        views = new ArrayList();

        colorView = new ComponentTextColorView(context);
        colorView.setListener(new ComponentTextColorView.ColorListener() {
            @Override
            public void onColorSelected(String c) {
                color = c;
                // The stored color has no '#', so it is added only for parsing.
                textPreview.setTextColor(Color.parseColor("#" + c));
            }
        });

        editView = new ComponentTextEditView(context);
        editView.setTextEditListener(new ComponentTextEditView.TextEditListener() {
            @Override
            public void onFontSizeChanged(int size) {
                fontSize = size;
                // The preview text shrinks by the same factor as positions; size 14 at a scale of
                // 0.698 is drawn at about 9.8sp.
                textPreview.setTextSize(size * scale);
            }

            @Override
            public void onContentChanged(String text) {
                content = text;
            }

            @Override
            public void onEffectChanged(String effect) {
                // Qualified because the parameter shadows the field.
                ComponentTextAddView.this.effect = effect;
            }

            @Override
            public void onFontNameChanged(String font) {
                fontName = font;
                // Only KaiTi has its own preview face; every other font name previews as default
                // bold but is still sent unchanged.
                if ("KaiTi".equals(fontName)) {
                    textPreview.setTypeface(typeface);
                } else {
                    textPreview.setTypeface(Typeface.DEFAULT_BOLD);
                }
            }
        });
        views.add(editView);
        views.add(colorView);

        adapter = new TextPagerAdapter();
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.caster_text_confirm) {
            submit();
        } else if (v.getId() == R.id.caster_text_cancel) {
            hide();
        }
    }

    /**
     * Serves the edit and color views as fixed pages titled by titles at the same index, attaching
     * the existing instance each time.
     */
    public class TextPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = (View) views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }

    private void submit() {
        // Content is checked before the name, so empty text is reported first.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("请输入文字");
            return;
        }

        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("请输入组件名称");
            return;
        }

        // 更新信息
        item.setName(name);
        // The item's width and height receive the preview's left and top offsets, converted from
        // pixels into component units.
        item.setWidth((int)(textPreview.getLeft() / scale));
        item.setHeight((int)(textPreview.getTop() / scale));
        item.setContent(content);
        item.setEffect(effect);
        item.setFontName(fontName);
        // The item keeps a 0x prefix, which updateViews strips again; e.g. ff0000 is stored as
        // 0xff0000.
        item.setColor("0x" + color);
        item.setFontSize(fontSize);

        if (completeListener != null) {
            completeListener.onTextComplete(content, item);
        }
        // Hides rather than dismisses, keeping the views for the next setData.
        hide();
    }

    // 更新信息
    public void setData(ComponentItem data) {
        // A null item is allowed; updateViews replaces it with a fresh ComponentItem.
        item = data;
        updateViews();
    }

    // 更新界面信息
    private void updateViews() {
        if (item == null) {
            item = new ComponentItem();
        }

        // Each missing value falls back to the same default as the field initializers, so a fresh
        // item shows 文字组件 at the origin, in white, size 14, NotoSansHans-Bold and effect none.
        String content = TextUtils.isEmpty(item.getContent()) ? "" : item.getContent();
        String name = item.getName();
        nameEdit.setText(TextUtils.isEmpty(name) ? "文字组件" : name);
        int height = item.getHeight() == null ? 0 : item.getHeight();
        int width = item.getWidth() == null ? 0 : item.getWidth();
        // Passes the stored height and then the width, the values submit fills from the top and
        // left offsets, scaled back to pixels.
        positionView.updatePosition((int)(height * scale),(int)(width * scale));
        effect = item.getEffect() == null ? "none" : item.getEffect();
        fontName = item.getFontName() == null ? "NotoSansHans-Bold" : item.getFontName();
        color = item.getColor() == null ? "ffffff" : item.getColor().replace("0x", "");
        fontSize = item.getFontSize() == null ? 14 : item.getFontSize();

        textPreview.setTextColor(Color.parseColor("#" + color));
        textPreview.setTextSize(fontSize * scale);
        if ("KaiTi".equals(fontName)) {
            textPreview.setTypeface(typeface);
        } else {
            textPreview.setTypeface(Typeface.DEFAULT_BOLD);
        }

        // Pushes the loaded values into both tabs so their controls match the preview.
        colorView.setData(color);
        editView.setValues(content, fontSize, effect, fontName);
    }
}
