package com.selveno.bdarticles.activity;

/**
 * Detail of a video article (types 2 and 9): the article detail page, which plays the video.
 */
public class VideoDetailActivity extends ArticleActivity {
}
