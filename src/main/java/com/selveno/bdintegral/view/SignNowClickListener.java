/*
 * Click handler for the sign-now button that starts a sign-in on the subscriber's dialog, using
 * the context stored in the subscriber.
 */
package com.selveno.bdintegral.view;

import android.view.View;

public class SignNowClickListener implements View.OnClickListener {
    public final SignMissionSubscriber subscriber;

    public SignNowClickListener(SignMissionSubscriber subscriber) {
        this.subscriber = subscriber;
    }

    @Override
    public void onClick(View view) {
        SignInDialog.callSignIn(subscriber.dialog, subscriber.signContext);
    }
}
