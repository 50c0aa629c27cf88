/*
 * Renders a sign-list response into a SignInDialog. On a 200 code it sets both state images for
 * today's status. When today is unsigned, it arms the sign-now button with a SignNowClickListener
 * that calls back into the dialog's signIn using the stored signContext. It then walks the
 * returned day list and restyles the cell at each signed index. The dialog and context are public
 * final fields so that the click listener can reach them.
 */
package com.selveno.bdintegral.view;

import android.content.Context;
import android.view.View;

import com.selveno.bdconnector.entity.Result;
import com.selveno.bdintegral.R;
import com.selveno.bdintegral.entity.SignItem;
import com.selveno.bdintegral.entity.SignMission;

import java.util.List;

import app.net.BaseObserver;

public class SignMissionSubscriber extends BaseObserver {

    public final SignInDialog dialog;
    public final Context signContext;

    /**
     * context goes to BaseObserver, while signContext is kept for the later sign-in call.
     * SignInDialog passes the same context for both.
     */
    public SignMissionSubscriber(SignInDialog dialog, Context context,Context signContext) {
        super(context);
        this.dialog=dialog;
        this.signContext=signContext;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onData(Object data) {
        // Casts without a check, so the delivered payload must be a Result.
        handleResult((Result) data);
    }

    /**
     * Codes other than 200 change nothing and leave whatever the dialog already shows. On 200, the
     * payload's data is expected to be a SignMission.
     */
    public void handleResult(Result data) {
        if(data.getCode().intValue() == 200)
        {
            SignMission sign = (SignMission)data.getData();
            // When today is signed, the button is selected, shows the success image and has no
            // listener, so it cannot be tapped.
            if(sign.getTodaySigned()){
                SignInDialog.getSignStateImage(dialog).setSelected(true);
                SignInDialog.getSignStateImage(dialog).setImageResource(R.mipmap.sign_success);
                SignInDialog.getSignStateImage(dialog).setOnClickListener(null);
                SignInDialog.getTopStateImage(dialog).setImageResource(R.mipmap.sign_success);
            }else{
                SignInDialog.getSignStateImage(dialog).setSelected(false);
                SignInDialog.getSignStateImage(dialog).setImageResource(R.mipmap.sign_now);
                // A view holds only one click listener, so each reload replaces the previous
                // SignNowClickListener instead of stacking another.
                SignInDialog.getSignStateImage(dialog).setOnClickListener(new SignNowClickListener(this));
                SignInDialog.getTopStateImage(dialog).setImageResource(R.mipmap.daily_sign);
            }
            // Each list index maps to a day cell, from index 0 (day one, coinTenText) to index 6
            // (day seven, coinSeventyText). Entries past index 6 are ignored and unsigned entries
            // are skipped. Cells are only ever switched to the signed style here and never back.
            // For example, signed flags true,true,false restyle days one and two and leave day
            // three as laid out.
            List<SignItem> signList = sign.getList();
            for(int i = 0;i<signList.size();i++){
                if(signList.get(i).getSigned()){
                    if(i == 0){
                        // A signed cell gets the red background and a white coin background, and
                        // its text label is hidden in favour of the check image.
                        SignInDialog.getSignOneLayout(dialog).setBackgroundResource(R.drawable.bg_sign_item_red);
                        SignInDialog.getCoinTenText(dialog).setBackgroundResource(R.drawable.bg_coin_white);
                        SignInDialog.getSignOneText(dialog).setVisibility(View.GONE);
                        SignInDialog.getSignOneImage(dialog).setVisibility(View.VISIBLE);
                    }else if(i==1){
                        SignInDialog.getSignTwoLayout(dialog).setBackgroundResource(R.drawable.bg_sign_item_red);
                        SignInDialog.getCoinTwentyText(dialog).setBackgroundResource(R.drawable.bg_coin_white);
                        SignInDialog.getSignTwoText(dialog).setVisibility(View.GONE);
                        SignInDialog.getSignTwoImage(dialog).setVisibility(View.VISIBLE);
                    }else if(i==2){
                        SignInDialog.getSignThreeLayout(dialog).setBackgroundResource(R.drawable.bg_sign_item_red);
                        SignInDialog.getCoinThirtyText(dialog).setBackgroundResource(R.drawable.bg_coin_white);
                        SignInDialog.getSignThreeText(dialog).setVisibility(View.GONE);
                        SignInDialog.getSignThreeImage(dialog).setVisibility(View.VISIBLE);
                    }else if(i==3){
                        SignInDialog.getSignFourLayout(dialog).setBackgroundResource(R.drawable.bg_sign_item_red);
                        SignInDialog.getCoinFortyText(dialog).setBackgroundResource(R.drawable.bg_coin_white);
                        SignInDialog.getSignFourText(dialog).setVisibility(View.GONE);
                        SignInDialog.getSignFourImage(dialog).setVisibility(View.VISIBLE);
                    }else if(i==4){
                        SignInDialog.getSignFiveLayout(dialog).setBackgroundResource(R.drawable.bg_sign_item_red);
                        SignInDialog.getCoinFiftyText(dialog).setBackgroundResource(R.drawable.bg_coin_white);
                        SignInDialog.getSignFiveText(dialog).setVisibility(View.GONE);
                        SignInDialog.getSignFiveImage(dialog).setVisibility(View.VISIBLE);
                    }else if(i==5){
                        SignInDialog.getSignSixLayout(dialog).setBackgroundResource(R.drawable.bg_sign_item_red);
                        SignInDialog.getCoinSixtyText(dialog).setBackgroundResource(R.drawable.bg_coin_white);
                        SignInDialog.getSignSixText(dialog).setVisibility(View.GONE);
                        SignInDialog.getSignSixImage(dialog).setVisibility(View.VISIBLE);
                    }else if(i==6){
                        SignInDialog.getSignSevenLayout(dialog).setBackgroundResource(R.drawable.bg_sign_item_red);
                        SignInDialog.getCoinSeventyText(dialog).setBackgroundResource(R.drawable.bg_coin_white);
                        SignInDialog.getSignSevenText(dialog).setVisibility(View.GONE);
                        SignInDialog.getSignSevenImage(dialog).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

}
