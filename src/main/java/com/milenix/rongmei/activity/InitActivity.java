/*
 * Gates app start on privacy consent: an agreed user goes straight to AdActivity, others see the
 * agreement dialog, whose refusal opens a second dialog that either reopens consent or closes the
 * screen.
 */
package com.milenix.rongmei.activity;

import android.content.Intent;

import com.milenix.rongmei.R;
import com.selveno.bdbase.activity.BaseActivity;
import com.selveno.bdbase.view.AgreementDialog;
import com.selveno.bdbase.view.RefuseAgreementDialog;

import app.callback.AppLifecycle;
import location.LocationService2;
import app.util2.PrivacyPrefs;

/**
 * Launcher. Until the privacy policy is agreed the consent dialog is shown (refusing twice closes
 * the app); then the splash ad screen follows.
 */
public class InitActivity extends BaseActivity {
    /**
     * Replaced by each askConsent call, so the callbacks dismiss the dialog on screen.
     */
    public AgreementDialog consentDialog;

    @Override
    public void initView() {
        setContentView(R.layout.activity_init);
    }

    @Override
    public void loadData() {
        if (PrivacyPrefs.isAgreed(this)) {
            next();
        } else {
            askConsent();
        }
    }

    public final void askConsent() {
        consentDialog = new AgreementDialog(this);
        consentDialog.setCallback(new AgreementDialog.DialogCallback() {
            @Override
            public void onClose() {
                consentDialog.dismiss();
                // Agreement is stored first so the next launch skips the dialog.
                PrivacyPrefs.setAgree(InitActivity.this);
                // as MyApplication does at start for a user who agreed before
                AppLifecycle.getInstance().setAgree(true);
                // The location service gets consent before any later screen can use it.
                LocationService2.getInstance().updatePrivacy(InitActivity.this, true);
                next();
            }

            @Override
            public void onRefuse() {
                consentDialog.dismiss();
                RefuseAgreementDialog refuseDialog = new RefuseAgreementDialog(InitActivity.this);
                refuseDialog.setCallback(new RefuseAgreementDialog.RefuseCallback() {
                    @Override
                    public void onClose() {
                        refuseDialog.dismiss();
                        // Backing out of the refusal shows a fresh consent dialog; there is no
                        // limit on rounds.
                        askConsent();
                    }

                    @Override
                    public void onRefuse() {
                        refuseDialog.dismiss();
                        // Refusing twice finishes the launcher without opening any other screen.
                        finish();
                    }
                });
                refuseDialog.show();
            }
        });
        consentDialog.show();
    }

    public final void next() {
        // The launcher finishes after starting the ad screen so Back doesn't return to it.
        startActivity(new Intent(this, AdActivity.class));
        finish();
    }
}
