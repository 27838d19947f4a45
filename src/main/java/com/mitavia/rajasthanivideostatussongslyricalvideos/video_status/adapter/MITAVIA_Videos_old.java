package com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.adapter;

/**
 * Holds a title and the resource id that MITAVIA_VideoAdapter turns into an android.resource URI.
 */
public class MITAVIA_Videos_old {

    private String title;
    private int id;

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
