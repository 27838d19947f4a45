/*
 * One video entry whose title, path and size are set once in the constructor. Only title and path
 * have getters, and the path is what category pages match folder names against.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

/**
 * One video entry: title, path (URL, file path or resource URI) and size.
 */
public class MITAVIA_Videos {
    private String title;
    private String path;
    private String size;

    public MITAVIA_Videos(String title, String path, String size) {
        this.title = title;
        this.path = path;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
