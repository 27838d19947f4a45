/*
 * Holds one status line as sub_cat_name, the only field that has accessors here.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.model;

public class MITAVIA_ListData {

    String sub_cat_name,sub_cat_desc, cat_id,sub_cat_img;

    public String getSub_cat_name() {
        return sub_cat_name;
    }

    public void setSub_cat_name(String sub_cat_name) {
        this.sub_cat_name = sub_cat_name;
    }



}
