/*
 * Binds MITAVIA_ListData entries to a list view, showing each entry's sub-category name in both
 * text views of a mitavia_list_status row. The data lives in a static list that the constructor
 * overwrites, so all instances display whichever list was passed last. A ViewHolder kept in each
 * row's tag avoids repeated view lookups. Since every position is its own view type, the list view
 * only reuses a row for the position it was first built for.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.model.MITAVIA_ListData;

import java.util.ArrayList;

public class MITAVIA_StatusAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Shared by all instances; each new adapter replaces it.
     */
    public static ArrayList<MITAVIA_ListData> subsubCategoryList;

    static class ViewHolder {
        TextView txtId;
        TextView txtName;
    }

    public MITAVIA_StatusAdapter(Context context,
                                  ArrayList<MITAVIA_ListData> subsubCategoryList) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.subsubCategoryList = subsubCategoryList;
    }

    @Override
    public int getCount() {
        return subsubCategoryList.size();
    }

    @Override
    public MITAVIA_ListData getItem(int position) {
        return subsubCategoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The same value for every row, because it hashes the whole list rather than the item at
        // position.
        return subsubCategoryList.hashCode();
    }

    @Override
    public int getViewTypeCount() {
        // For example, 12 entries give 12 view types; an empty list falls back to BaseAdapter's
        // default of one.
        if (getCount() > 0)
            return getCount();

        return super.getViewTypeCount();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MITAVIA_ListData status = subsubCategoryList.get(position);

        ViewHolder holder;
        // On first use the row is inflated and its views are cached in the tag; later calls reuse
        // them without calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.mitavia_list_status, parent, false);

            holder.txtId = convertView
                    .findViewById(R.id.cid);
            holder.txtName = convertView
                    .findViewById(R.id.cname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The same sub-category name is written to both the cid and cname views.
        holder.txtId.setText(status.getSub_cat_name());
        holder.txtName.setText(status.getSub_cat_name());

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position maps to a distinct type in the range 0 to getCount minus 1, which fits the
        // count getViewTypeCount reports.
        return position;
    }

}
