package com.selveno.bdarticles.activity;

/**
 * The video detail of videoDetailStyle 1.
 */
public class VideoDetailActivity2 extends VideoDetailActivity {
}
