package com.selveno.bdbase.entity;

/**
 * App version record from background/api/edition/inspect: version name shown to the user (externalEdit), release notes (content), APK address (uri) and mforce 1 for a forced update.
 */
public class Version {
    private String externalEdit;
    private String content;
    private String uri;
    private int mforce;

    public String getExternalEdit() {
        return externalEdit;
    }

    public void setExternalEdit(String externalEdit) {
        this.externalEdit = externalEdit;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getMforce() {
        return mforce;
    }

    public void setMforce(int mforce) {
        this.mforce = mforce;
    }
}
