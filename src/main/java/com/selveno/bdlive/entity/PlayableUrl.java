/*
 * Holds one playable entry as four strings: a type, a URL, a media type and a programme name. The
 * fields start as null, and the setters store values as given, with no parsing and no check that
 * the URL is well formed.
 */
package com.selveno.bdlive.entity;

public class PlayableUrl {

    private String playableType;
    private String playableUrl;
    private String mediaType;
    private String programName;

    public String getMediaType() {
        return mediaType;
    }

    public String getPlayableType() {
        return playableType;
    }

    public String getPlayableUrl() {
        return playableUrl;
    }

    public String getProgramName() {
        return programName;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setPlayableType(String playableType) {
        this.playableType = playableType;
    }

    public void setPlayableUrl(String playableUrl) {
        this.playableUrl = playableUrl;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
