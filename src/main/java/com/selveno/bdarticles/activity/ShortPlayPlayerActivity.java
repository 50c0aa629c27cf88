package com.selveno.bdarticles.activity;

/**
 * Vertical player over the episodes of a short drama; the same swipe player as short videos.
 */
public class ShortPlayPlayerActivity extends ShortVideoPlayerActivity {
}
