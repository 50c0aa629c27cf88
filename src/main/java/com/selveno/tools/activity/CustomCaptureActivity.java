package com.selveno.tools.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The app's QR scanning screen (zxing's capture screen, held in portrait by its manifest entry);
 * scans started with setCaptureActivity(CustomCaptureActivity.class) open it.
 */
public class CustomCaptureActivity extends CaptureActivity {
}
