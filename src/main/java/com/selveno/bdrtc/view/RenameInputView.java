/*
 * Shows a bottom-anchored, full-width text input dialog that opens with the soft keyboard. Its
 * text goes out through an InputTextMsgDialog.OnTextSendListener, and the dialog closes itself
 * when the keyboard goes away. The confirm button and the keyboard's done action both call
 * sendText. That method passes on trimmed non-empty text and then dismisses. Every dismissal, from
 * any path, reports the current field text to the same listener.
 */
package com.selveno.bdrtc.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.selveno.bdrtc.R;
import com.selveno.bdviews.dialog.InputTextMsgDialog;

import toast.ToastUtil;

public class RenameInputView extends AppCompatDialog {
    public InputMethodManager imm;   // 软键盘管理类
    /**
     * Holds the last measured height of the window hidden at the bottom, normally by the keyboard.
     * Reset to 0 on dismiss, so each showing starts fresh.
     */
    public int keyboardHeight = 0;   //软件盘弹起后所占高度阀值
    public EditText editText;
    public TextView confirmButton;
    public InputTextMsgDialog.OnTextSendListener textSendListener;
    public RelativeLayout outsideView;
    public final Context context;

    public RenameInputView(Context context) {
        super(context);
        this.context = context;
        initViews();
        initWindow();
    }

    private void initViews(){
        setContentView(R.layout.view_rename_input);
        editText=findViewById(R.id.name_edit);
        LinearLayout rl_inputdlg_view=findViewById(R.id.rl_inputdlg_view);
        editText.requestFocus(); // 请求输入焦点
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendText();
                    return true;
                }
                return false;
            }
        });
        // Assumes the context can return an InputMethodManager. Both sendText and the panel tap
        // handler use it to hide the keyboard.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);   //初始化软键盘管理类
        confirmButton=findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {  // 监听物理键盘的回车键
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // 回车键事件
                    return false;
                }
                return false;
            }
        });
        outsideView=findViewById(R.id.rl_outside_view);
        // 最外层布局事件监听器
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() != R.id.rl_inputdlg_view) {  // 如果点击的不是输入框布局
                    dismiss(); // 关闭对话框
                }
            }
        });

        //布局发送变化监听器
        rl_inputdlg_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Hidden height is the root view height minus the bottom of the visible frame. For
                // example, a root of 2000 with a visible bottom of 1200 stores 800. A later bottom
                // of 2000 gives 0 while 800 is stored, so the keyboard has closed and the dialog
                // dismisses.
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int rootInvisibleHeight = getWindow().getDecorView().getRootView().getHeight() - rect.bottom;
                if (rootInvisibleHeight <= 0 && keyboardHeight > 0) {
                    dismiss();
                }
                keyboardHeight = rootInvisibleHeight;
            }
        });

        // 设置布局点击监听器
        rl_inputdlg_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0); //强制隐藏键盘
                dismiss();
            }
        });
        // Dismisses only on the first back event, so a held key does not repeat. It returns false,
        // so default back handling still runs after it.
        setOnKeyListener(new OnKeyListener() {//dialog监听返回键事件
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Blank or whitespace-only input shows a toast and keeps the dialog open. Text is trimmed
     * before being sent, so " a " is sent as "a". The listener must be set before the user can
     * send.
     */
    private void sendText() {
        String message = editText.getText().toString().trim();
        if (!TextUtils.isEmpty(message)) {
            textSendListener.onTextSend(message);  // 发送
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // 清空EditText，其实是点了发送键也不会再文本框中有字了
            editText.setText("");
            dismiss();
        } else {
            ToastUtil.show("请输入文字");
        }
        editText.setText(null);
    }

    /**
     * Full-width, content-height window at the bottom of the screen, asking for the keyboard to be
     * visible when the dialog shows.
     */
    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);    // 显示在底部
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;   //宽度为屏幕全宽
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;    //高度自适应
        getWindow().setAttributes(p);     //设置生效
        setCancelable(true);          //用户可以点击后退键关闭Dialog
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE); // 显示软键盘
    }
    @Override
    public void dismiss(){
        super.dismiss();
        // Cleared after super.dismiss() so the layout listener's close check cannot fire on stale
        // state at the next showing.
        keyboardHeight=0;
        if (textSendListener != null) {
            textSendListener.dismiss(editText.getText().toString());

        }
    }


    @Override
    public void show(){
        super.show();

    }

    /**
     * Moves the cursor to the end of the preset text, so typing continues after it.
     */
    public void setText(String text){
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public void setInputType(int type){
        editText.setInputType(type);
    }

    /**
     * Sets the keyboard's done-key label as well, so it matches the confirm button.
     */
    public void setConfirmText(String text){
        confirmButton.setText(text);
        editText.setImeActionLabel(text, EditorInfo.IME_ACTION_DONE);
    }

    public void setHint(String text){
        editText.setHint(text);
    }


    public void setmOnTextSendListener(InputTextMsgDialog.OnTextSendListener textSendListener) {
        this.textSendListener = textSendListener;

    }



}
