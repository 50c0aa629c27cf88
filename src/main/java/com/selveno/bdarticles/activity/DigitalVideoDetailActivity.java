package com.selveno.bdarticles.activity;

/**
 * Digital-edition video detail; its page is the article's url like the digital article.
 */
public class DigitalVideoDetailActivity extends DigitalArticleActivity {
}
