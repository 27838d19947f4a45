/*
 * Plain holder for a text status with a name, a description and an image path. All three start
 * null and are set only through the setters, with no validation.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.model;

/**
 * A text status: its name, text and image path.
 */
public class MITAVIA_Desc {
    private String name;
    private String description;
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
