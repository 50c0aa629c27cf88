package com.selveno.bdarticles.fragment;

/**
 * The video tab of the digital-edition hub: the channel's video list with inline playback.
 */
public class DigitalVideoFragment extends VideoFragment {
}
