package com.selveno.fileselector.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A media folder (bucket) and its files, newest first.
 */
public class Folder {
    private final String name;
    private final List<LocalFile> images = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<LocalFile> getImages() {
        return images;
    }
}
