package com.esafirm.imagepicker.model;

/** Stand-in for the esafirm image picker's picked image (see ImagePicker): a file path. */
public class Image {
    private final String path;

    public Image(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
