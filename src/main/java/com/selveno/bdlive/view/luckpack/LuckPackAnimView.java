/*
 * Plays a red-pack opening animation, then shows either a win amount or a failure message on a
 * content card. initView loads three APNG drawables from assets with autoplay off. showResult
 * starts all three together with an open animator on the card. A tap on the confirm button or the
 * outer area runs the close animator on the center container, which hides the view when it ends
 * and resets the container's scale. showResult uses the drawables, so it must come before release.
 */
package com.selveno.bdlive.view.luckpack;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selveno.bdlive.R;
import com.github.penfeizhou.animation.apng.APNGDrawable;

import java.util.Locale;

public class LuckPackAnimView extends RelativeLayout implements View.OnClickListener{

    public ImageView backImage, centerImage, blinkImage;
    public LinearLayout winMessage;
    public TextView failMessage;
    public TextView winAmountText;
    public TextView confirmButton;
    public RelativeLayout contentCard;
    public LinearLayout outLayout;
    public APNGDrawable backDrawable = null;
    public APNGDrawable centerDrawable = null;
    public APNGDrawable blinkDrawable = null;
    public RelativeLayout centerContainer;

    public Animator openAnimator;
    public Animator closeAnimator;

    public LuckPackAnimView(Context context) {
        this(context, null);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.view_luck_pack_anim, this);
        backImage = findViewById(R.id.back);
        centerImage = findViewById(R.id.center);
        blinkImage = findViewById(R.id.blink);
        winMessage = findViewById(R.id.win_message);
        failMessage = findViewById(R.id.fail_message);
        winAmountText = findViewById(R.id.win_amount_text);
        confirmButton = findViewById(R.id.confirm);
        contentCard = findViewById(R.id.content_card);
        outLayout = findViewById(R.id.out);
        centerContainer = findViewById(R.id.center_container);

        backDrawable = APNGDrawable.fromAsset(context, "luck_pack_anim_back.png");
        backDrawable.setAutoPlay(false);
        // Only the back animation gets a single-loop limit here.
        backDrawable.setLoopLimit(1);
        centerDrawable = APNGDrawable.fromAsset(context, "luck_pack_anim_center_default.png");
        centerDrawable.setAutoPlay(false);
        blinkDrawable = APNGDrawable.fromAsset(context, "luck_pack_anim_blink.png");
        blinkDrawable.setAutoPlay(false);

        openAnimator = AnimatorInflater.loadAnimator(context, R.animator.luck_pack_anim);
        openAnimator.setTarget(contentCard);
        closeAnimator = AnimatorInflater.loadAnimator(context, R.animator.luck_pack_anim_close);
        closeAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Scale goes back to 1 after hiding, so the container is full size the next time
                // showResult makes the view visible.
                setVisibility(GONE);
                centerContainer.setScaleX(1);
                centerContainer.setScaleY(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        closeAnimator.setTarget(centerContainer);

        backImage.setImageDrawable(backDrawable);
        centerImage.setImageDrawable(centerDrawable);
        blinkImage.setImageDrawable(blinkDrawable);

        confirmButton.setOnClickListener(this);
        outLayout.setOnClickListener(this);
    }

    /**
     * Picks which message block is visible before the view appears. Success shows the formatted
     * amount with a fixed suffix and ignores the message. Failure shows the message and ignores
     * the amount.
     */
    public void showResult(double amount, boolean success, String message) {
        if(success) {
            winMessage.setVisibility(VISIBLE);
            failMessage.setVisibility(GONE);
            winAmountText.setText(formatAmount(amount) + "元现金红包");
        } else {
            winMessage.setVisibility(GONE);
            failMessage.setVisibility(VISIBLE);
            failMessage.setText(message);
        }

        setVisibility(VISIBLE);
        backDrawable.start();
        centerDrawable.start();
        blinkDrawable.start();
        openAnimator.setTarget(contentCard);
        openAnimator.start();
    }

    /**
     * Whole values print without decimals. Other values are rounded to two places, then trailing
     * zeros and a bare dot are trimmed. So 5.0 gives 5, 5.5 gives 5.50 and then 5.5, and 5.004
     * rounds to 5.00 and then 5. Locale.CHINA keeps the decimal separator a dot.
     */
    public static String formatAmount(double amount) {
        if (amount == (long) amount) {
            return String.format(Locale.CHINA, "%d", (long) amount);
        } else {
            return String.format(Locale.CHINA, "%.2f", amount).replaceAll("0*$", "").replaceAll("\\.$", "");
        }
    }

    /**
     * Each drawable is stopped and detached from its ImageView before the reference is dropped.
     * Afterwards the view cannot replay, so call this only when the view is finished with.
     */
    public void release() {
        backDrawable.stop();
        centerDrawable.stop();
        blinkDrawable.stop();
        backImage.setImageDrawable(null);
        centerImage.setImageDrawable(null);
        blinkImage.setImageDrawable(null);
        backDrawable = null;
        centerDrawable = null;
        blinkDrawable = null;
    }

    @Override
    public void onClick(View v) {
        // The confirm button and the outer layout both route here, so either tap starts the same
        // close sequence.
        closeAnimator.start();
    }

    public LuckPackAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckPackAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LuckPackAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }
}
