/*
 * A vertical form whose widgets each report one property to a single TextEditListener. The seek
 * bar maps progress 0..64 onto sizes 8..72. Each radio button's id is its index, so a checked id
 * indexes straight into EFFECTS or FONTS. setValues fills the form from an existing component, and
 * because it goes through the same widgets, the listener is told of any value it changes.
 */
package com.selveno.bdlivepush.caster.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The "edit text" tab of the text-component dialog: content, font size (8-72), effect and font.
 * Every change is handed to the listener at once.
 */
public class ComponentTextEditView extends LinearLayout {

    /**
     * Index-matched with EFFECT_NAMES: the button at index i shows EFFECT_NAMES[i] and reports
     * EFFECTS[i].
     */
    public static final String[] EFFECTS = {"none", "shadow", "stroke"};
    public static final String[] EFFECT_NAMES = {"无", "阴影", "描边"};
    /**
     * Index-matched with FONT_NAMES in the same way.
     */
    public static final String[] FONTS = {"NotoSansHans-Bold", "KaiTi"};
    public static final String[] FONT_NAMES = {"黑体", "楷体"};
    /**
     * Smallest font size; progress 0 on the bar stands for this size.
     */
    public static final int MIN_SIZE = 8;

    public interface TextEditListener {
        void onFontSizeChanged(int size);

        void onContentChanged(String text);

        void onEffectChanged(String effect);

        void onFontNameChanged(String font);
    }

    public TextEditListener listener;
    public EditText contentEdit;
    public TextView sizeText;
    public SeekBar sizeBar;
    public RadioGroup effectGroup;
    public RadioGroup fontGroup;

    public ComponentTextEditView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        contentEdit = new EditText(context);
        contentEdit.setHint("请输入文字");
        addView(contentEdit);
        sizeText = new TextView(context);
        addView(sizeText);
        sizeBar = new SeekBar(context);
        // Max progress is 64, so the bar covers sizes 8 to 72.
        sizeBar.setMax(72 - MIN_SIZE);
        addView(sizeBar);
        effectGroup = radioGroup(context, EFFECT_NAMES);
        addView(effectGroup);
        fontGroup = radioGroup(context, FONT_NAMES);
        addView(fontGroup);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit, including the setText call in setValues.
                if (listener != null) {
                    listener.onContentChanged(s.toString());
                }
            }
        });
        sizeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 16 gives size 24, both in the label and in the listener call. This also
                // fires when setValues changes the progress.
                sizeText.setText("字号 " + (progress + MIN_SIZE));
                if (listener != null) {
                    listener.onFontSizeChanged(progress + MIN_SIZE);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        effectGroup.setOnCheckedChangeListener((group, id) -> {
            // RadioGroup reports -1 when the check is cleared, which is no valid index, so that
            // case is skipped.
            if (listener != null && id >= 0) {
                listener.onEffectChanged(EFFECTS[id]);
            }
        });
        fontGroup.setOnCheckedChangeListener((group, id) -> {
            if (listener != null && id >= 0) {
                listener.onFontNameChanged(FONTS[id]);
            }
        });
    }

    private static RadioGroup radioGroup(Context context, String[] names) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(HORIZONTAL);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(context);
            // The id doubles as the array index that the check listeners read back, so ids run 0,
            // 1, ... within each group.
            button.setId(i);
            button.setText(names[i]);
            group.addView(button);
        }
        return group;
    }

    public void setTextEditListener(TextEditListener listener) {
        this.listener = listener;
    }

    public void setValues(String content, int fontSize, String effect, String fontName) {
        contentEdit.setText(content);
        // Progress is the size minus 8, so size 24 sets progress 16. The label is set from
        // fontSize directly.
        sizeBar.setProgress(fontSize - MIN_SIZE);
        sizeText.setText("字号 " + fontSize);
        // Checks the button whose value matches; an unknown or null effect leaves the group's
        // current choice unchanged.
        for (int i = 0; i < EFFECTS.length; i++) {
            if (EFFECTS[i].equals(effect)) {
                effectGroup.check(i);
            }
        }
        // Same for the font: a null or unknown fontName matches nothing and changes nothing.
        for (int i = 0; i < FONTS.length; i++) {
            if (FONTS[i].equals(fontName)) {
                fontGroup.check(i);
            }
        }
    }
}
