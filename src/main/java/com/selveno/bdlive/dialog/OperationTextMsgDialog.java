/*
 * Composes a message in a bottom-anchored dialog from text typed in an emoji-capable field plus an
 * optional uploaded image, and passes it to OnTextSendListener as an HTML fragment. The
 * constructor wires the views and sizes the window; callers then open it through showWithText,
 * which shows either the emoji board or the soft keyboard. setImageData previews a picked image
 * and starts an upload whose callbacks set the image URL and clear the uploading flag, and
 * sendMessage waits on that flag. Sending, the back key, or the keyboard closing while the emoji
 * board is not selected all lead to dismiss, which resets the stored keyboard height and reports
 * the remaining text to the listener.
 */
package com.selveno.bdlive.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import app.image.GlideImageLoader;

import com.selveno.bdfiles.entity.Files;
import com.selveno.bdlive.R;
import com.selveno.emjio.widget.EmojiBoard;
import com.selveno.emjio.widget.EmojiEdittext;

import app.files.FileUploader;
import app.files.UploadUtils;

import screen.ScreenUtil;

import keyboard.KeyboardUtils;

import toast.ToastUtil;

public class OperationTextMsgDialog extends AppCompatDialog {
    public Activity activity;
    public EmojiEdittext inputEdit;
    public InputMethodManager inputMethodManager;
    public TextView confirmButton;
    public OnTextSendListener textSendListener;//发送回调
    /**
     * Holds the last measured gap below the visible frame; onKeyboardLayoutChange compares each
     * new measurement with it to detect the keyboard closing.
     */
    public int keyboardHeight = 0;//软键盘高度
    public int maxNumber = 100;//最大字数，0为不限制
    public TextView countText;//字数提示框
    public RelativeLayout outsideView;
    public String imageUrl;//图片地址
    /**
     * Set by uploadImage and cleared by either upload callback; while it is true, sendMessage
     * refuses to send.
     */
    public boolean uploading = false;//是否正在上传
    /**
     * Upload callbacks compare their Uri with this field, so a result for an image that was
     * replaced or cleared does not set imageUrl.
     */
    private Uri uploadingImage;//正在上传的图片
    public ImageView imageView;//点击上传图片
    public ImageView selectedImage;//选择的图片
    public RelativeLayout imageContainer;//图片容器

    public TextView uploadStatus;//上传状态

    public ImageView deleteImage;//删除图片

    public ImageView emojiButton;//表情
    public EmojiBoard emojiBoard;//表情板

    public OnImageClickListener clickListener;//图片点击回调

    public OperationTextMsgDialog(Activity context, int theme) {
        super(context, theme);
        this.activity = context;
        getWindow().setWindowAnimations(com.selveno.bdviews.R.style.commentReplyAnimStyle);  // 添加动画
        // With ADJUST_NOTHING the keyboard does not resize or pan the window; keyboard visibility
        // is instead inferred from the visible display frame.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        initViews();
        initWindow();
    }

    public void setClickListener(OnImageClickListener listener) {
        this.clickListener = listener;
    }

    public static interface OnImageClickListener {
        void onImageClick();
    }

    /**
     * 图片点击处理
     */
    private void handleImageClick(View v) {
        if (clickListener != null) {
            clickListener.onImageClick();
        }
    }

    /**
     * 设置是否能够选择图片
     *
     * @param canSelectImage true:可以 false:不可以
     */
    public void setCanSelectImage(boolean canSelectImage) {
        // GONE removes the add-image button, so handleImageClick can no longer be triggered.
        imageView.setVisibility(canSelectImage ? View.VISIBLE : View.GONE);
    }

    /**
     * 删除上传的图片
     */
    private void clearImage(View view) {
        // Clearing uploadingImage makes a still-running upload skip setting imageUrl; the
        // uploading flag is left for its callback to reset.
        imageUrl = null;
        uploadingImage = null;
        imageContainer.setVisibility(View.GONE);
        selectedImage.setImageDrawable(null);
    }

    /**
     * 发送回调
     */
    public void setmOnTextSendListener(OnTextSendListener listener) {
        this.textSendListener = listener;
    }

    public void setConfirmText(String text) {
        confirmButton.setText(text);
        // The IME action label gives the keyboard's done key the same text; onEditorAction sends
        // on IME_ACTION_DONE.
        inputEdit.setImeActionLabel(text, EditorInfo.IME_ACTION_DONE);
    }

    /**
     * 设置文本框提示字
     */
    public void setHint(String hint) {
        inputEdit.setHint(hint);
    }

    /**
     * 发送消息
     */
    private void handleConfirmClick(View view) {
        sendMessage();
    }

    public void setImageData(Uri imageData) {
        // A null Uri is ignored. Otherwise the container, the "正在上传" status and a preview appear
        // before the upload starts.
        if (imageData == null) return;
        imageContainer.setVisibility(View.VISIBLE);
        uploadStatus.setText("正在上传");
        uploadStatus.setVisibility(View.VISIBLE);
        GlideImageLoader.loadImageNoPlaceholder(getContext(), imageData, selectedImage);
        uploadImage(imageData);
    }

    public final void uploadImage(Uri imageData) {
        uploading = true;
        uploadingImage = imageData;
        FileUploader.uploadFromUri(imageData, getContext(), new FileUploader.UploadCallback() {
            @Override
            public void callback(Files files) {
                // On success the URL is kept for sendMessage while the image is still selected; on
                // error imageUrl is cleared and the status shows the failure.
                if (imageData == uploadingImage)
                    imageUrl = files.getUrl();
                uploadStatus.setVisibility(View.GONE);//上传成功，隐藏状态
                uploading = false;
            }

            @Override
            public void error(int code, String msg) {
                ToastUtil.show(msg);
                if (imageData == uploadingImage)
                    imageUrl = null;
                uploadStatus.setText("上传失败");
                uploading = false;
            }

            @Override
            public void finish() {
                UploadUtils.prepare(this);
            }
        });

    }

    public interface OnTextSendListener {//发送回调作用
        void onTextSend(String msg);

        void dismiss(String msg);
    }

    /**
     * 设置一次最多输入的字数
     * 传入0值则不限制输入字数
     */
    @SuppressLint("SetTextI18n")
    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        // Zero or a negative value hides the counter and turns off the length check in
        // sendMessage.
        if (maxNumber <= 0) {
            countText.setVisibility(View.GONE);//不显示
            return;
        }
        countText.setVisibility(View.VISIBLE);
        countText.setText("0/" + maxNumber);
    }


    /**
     * 设置文本框内容
     */
    public void setText(String text) {
        inputEdit.setText(text);
        // Moves the cursor to the end of the new text.
        inputEdit.setSelection(inputEdit.getText().length());
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        setContentView(R.layout.operation_dialog_input_text_msg);
        inputEdit = findViewById(R.id.et_input_message);//输入框
        countText = findViewById(R.id.tv_test);//字数
        emojiButton = findViewById(R.id.emoji);//表情按钮
        emojiBoard = findViewById(R.id.emoji_board);//表情栏
        confirmButton = findViewById(R.id.btConfirm);//发送按钮
        outsideView = findViewById(R.id.rl_outside_view);//最外层
        imageView = findViewById(R.id.image);//添加图片
        selectedImage = findViewById(R.id.selected_image);//上传的图片
        imageContainer = findViewById(R.id.image_container);
        uploadStatus = findViewById(R.id.upload_status);//上传状态提示
        deleteImage = findViewById(R.id.upload_delete);
        LinearLayout linearLayout = findViewById(R.id.rl_inputdlg_view);
        // Focus starts on the edit field so typed input and emoji insertion go there.
        inputEdit.requestFocus();
        //监听输入框变化
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button enables when there is text or an uploaded image URL, evaluated on
                // each text change.
                confirmButton.setEnabled(s.length() > 0 || imageUrl != null);  //判断按钮的可点击性

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the untrimmed length, while sendMessage checks the trimmed
                // one.
                countText.setText(s.length() + "/" + maxNumber);
            }
        });
        //监听输入确认
        inputEdit.setOnEditorActionListener((v, actionId, event) -> OperationTextMsgDialog.this.onEditorAction(v, actionId, event));
        // Tapping the field collapses the emoji board and leaves the keyboard as the input.
        inputEdit.setOnClickListener(this::hideEmojiBoard);
        emojiBoard.setItemClickListener(this::insertEmoji);
        imageView.setOnClickListener(this::handleImageClick);
        deleteImage.setOnClickListener(this::clearImage);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        confirmButton.setOnClickListener(this::handleConfirmClick);
        // Returning false consumes no key, so the field handles every key normally.
        inputEdit.setOnKeyListener((v, keyCode, event) -> false);
        // Layout changes of the input container trigger a new keyboard-height measurement.
        linearLayout.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> OperationTextMsgDialog.this.onKeyboardLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom));  //监听布局变化
        emojiButton.setOnClickListener(this::toggleEmojiBoard);  //添加切换逻辑
        setOnKeyListener((dialog, keyCode, event) -> onBackKey(dialog, keyCode, event));
    }

    public final void insertEmoji(String emoji) {  //插入表情
        // The board sends "/DEL" for delete; dispatching KEYCODE_DEL removes the character before
        // the cursor, like a keyboard backspace.
        if (emoji.equals("/DEL")) {
            inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));  //删除操作
            return;
        }
        // The emoji goes in at the selection start, but the cursor then jumps to the end of the
        // text.
        inputEdit.getText().insert(inputEdit.getSelectionStart(), emoji);  //插入表情
        inputEdit.requestFocus();  //设置焦点
        inputEdit.setSelection(inputEdit.getText().length());  //设置光标位置
    }

    public final void onKeyboardLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);  //获取屏幕可视区域
        int screenHeight = getWindow().getDecorView().getRootView().getHeight();  //获取屏幕高度
        // Example: a root height of 2400 and a visible bottom of 1600 give 800 while the keyboard
        // is open, and 0 once the visible bottom returns to 2400.
        int keyboardHeight = screenHeight - rect.bottom;  //计算键盘高度
        // Dismisses only on the open-to-closed edge, so hiding the keyboard closes the dialog unless
        // the emoji board is selected; the stored height must already be positive for this to fire.
        if (keyboardHeight <= 0 && this.keyboardHeight > 0 && !emojiButton.isSelected())
            dismiss();  //当键盘隐藏时回调事件
        // The height is saved after the check, so the next call compares against this measurement.
        this.keyboardHeight = keyboardHeight;  //保存键盘高度
    }

    public final boolean onBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held back key act once; returning false lets the dialog's
        // default key handling run as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  //判断返回键事件
            dismiss();
        }
        return false;
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  //监听输入确认
        if (actionId == EditorInfo.IME_ACTION_DONE) {  //判断确认键事件
            sendMessage();
            // Returning true consumes the done action so the IME does not run its default
            // behaviour.
            return true;
        }
        return false;
    }

    private void hideEmojiBoard(View v) {  //隐藏表情栏
        emojiButton.setSelected(false);  //设置按钮状态
        animateBoardHeight(emojiBoard.getLayoutParams().height, 0);  //隐藏栏
    }

    private void toggleEmojiBoard(View v) {  //切换表情栏
        if (getWindow() != null) {  //判断窗口是否存在
            View currentFocus = getWindow().getDecorView().findFocus();  //获取当前焦点
            if (currentFocus != null) {  //判断焦点是否存在
                // The keyboard is hidden whichever way the board toggles, so keyboard and board
                // never share the space.
                KeyboardUtils.hideSoftInput(currentFocus);  //隐藏键盘
            }
            if (emojiButton.isSelected()) {
                emojiButton.setSelected(false);
                animateBoardHeight(emojiBoard.getLayoutParams().height, 0);  //隐藏栏
            } else {
                emojiButton.setSelected(true);
                // Opens the board to 208dp, animating from whatever height its layout params hold
                // now.
                animateBoardHeight(emojiBoard.getLayoutParams().height, ScreenUtil.dp2px(activity, 208.0F));  //显示栏
            }
        }
    }

    public final void animateBoardHeight(int startHeight, int endHeight) {  //动画显示表情栏
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, endHeight);
        animator.addUpdateListener(animation -> OperationTextMsgDialog.this.onBoardHeightUpdate(animation));
        animator.setDuration(150);  //设置动画时长
        animator.start();  //启动动画
    }

    public final void onBoardHeightUpdate(ValueAnimator animation) {  //布局高度变化事件
        // Each frame writes the animated height into the layout params, and requestLayout is
        // needed for the new height to apply.
        emojiBoard.getLayoutParams().height = (int) animation.getAnimatedValue();
        emojiBoard.requestLayout();  //请求布局
    }


    private void initWindow() {  //初始化窗口
        // Anchors the window to the bottom at full width with a height that wraps the content.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;  //设置窗口大小
        getWindow().setAttributes(params);
        setCancelable(true);  // 设置是否可以取消弹窗
    }

    //发送消息
    public final void sendMessage() {
        // The checks run in order: an upload in progress, then the length limit, then empty
        // content.
        if (uploading) {
            Toast.makeText(activity, "正在上传图片，请稍候", Toast.LENGTH_LONG).show();
            return;
        }
        String msg = inputEdit.getText().toString().trim();
        // Uses the trimmed length: with maxNumber 100, 101 characters after trimming are rejected.
        if (maxNumber > 0 && msg.length() > maxNumber) {
            Toast.makeText(activity, "超过最大字数限制" + maxNumber, Toast.LENGTH_LONG).show();
            return;
        }
        // Example: text a<b with image URL u gives <p>a&lt;b</p> followed by <p><img
        // style='max-width:100%;' src='u'></p>. htmlEncode escapes &, <, >, and both quote kinds.
        String content = TextUtils.isEmpty(msg) ? "" : "<p>" + TextUtils.htmlEncode(msg) + "</p>";//封装成块
        if (imageUrl != null) {
            content += "<p><img style='max-width:100%;' src='" + TextUtils.htmlEncode(imageUrl) + "'></p>";//封装图片
        }
        // Content is empty only when the trimmed text is empty and no image URL is set.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(activity, "不能发送空内容", Toast.LENGTH_LONG).show();
            return;
        }
        // textSendListener is used without a null check here, so setmOnTextSendListener must have
        // been called first.
        textSendListener.onTextSend(content);
        inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        // The text is cleared before dismiss, so the listener's dismiss callback receives an empty
        // string after a send.
        inputEdit.setText("");
        dismiss();
        inputEdit.setText(null);
        // Resets the image state after the dialog closes, so the next open starts without a
        // picture.
        imageUrl = null;
        imageContainer.setVisibility(View.GONE);
        selectedImage.setImageDrawable(null);

    }

    /**
     * 外部使用的显示方式
     *
     * @param msg     文本
     * @param showKey 为1时显示表情栏，否则显示键盘
     */
    public void showWithText(String msg, int showKey) {
        // Empty or null text leaves the field's current contents in place.
        if (!TextUtils.isEmpty(msg)) {
            inputEdit.setText(msg);
            inputEdit.setSelection(inputEdit.getText().length());
        }
        // A value of 1 opens the emoji board; any other value collapses it and shows the keyboard.
        if (showKey == 1) {
            emojiButton.setSelected(true);
            animateBoardHeight(emojiBoard.getLayoutParams().height, ScreenUtil.dp2px(activity, 208.0F));//显示栏
        } else {
            emojiButton.setSelected(false);
            animateBoardHeight(emojiBoard.getLayoutParams().height, 0);
            // Asks the window to show the soft keyboard while it has focus, then focuses the field
            // and requests the keyboard for it.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            inputEdit.requestFocus();
            inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
            View currentFocus = this.getWindow().getDecorView().findFocus();
            if (currentFocus != null)
                KeyboardUtils.showSoftInput(currentFocus);
        }
        super.show();
    }


    /**
     * 消失事件
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Resetting to 0 means the first measurement after reopening cannot look like the keyboard
        // closing, because a closing needs a positive stored height.
        keyboardHeight = 0;
        if (textSendListener != null) {//回调消失事件
            // Reports the text still in the field: the unsent draft, or an empty string after
            // sendMessage.
            textSendListener.dismiss(inputEdit.getText().toString());
        }
    }


}
