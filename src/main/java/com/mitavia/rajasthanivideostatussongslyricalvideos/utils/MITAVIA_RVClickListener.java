/*
 * Callback that receives the position of a clicked list item.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

public interface MITAVIA_RVClickListener {

    public void onItemClick(int position);
}
