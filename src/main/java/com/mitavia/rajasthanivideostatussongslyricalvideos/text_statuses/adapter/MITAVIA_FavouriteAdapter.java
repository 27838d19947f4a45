/*
 * Binds a list of favourite MITAVIA_Desc items to a list view, inflating mitavia_list_status rows
 * and writing each item's name into both text views of a row. The list sits in a static field, so
 * every instance shares it and the most recent constructor call decides what all of them show.
 * Rows are recycled through a ViewHolder tag. Because getItemViewType gives every position its own
 * type, a recycled row only comes back for the same position.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.text_statuses.model.MITAVIA_Desc;

import java.util.ArrayList;

public class MITAVIA_FavouriteAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    /**
     * Static, so assigning it in the constructor replaces the list for every adapter instance.
     */
    public static ArrayList<MITAVIA_Desc> favList;

    static class ViewHolder {
        TextView txtId;
        TextView txtName;
    }

    public MITAVIA_FavouriteAdapter(Context context,
                                     ArrayList<MITAVIA_Desc> favList) {
        layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.favList = favList;
    }

    @Override
    public int getCount() {
        return favList.size();
    }

    @Override
    public MITAVIA_Desc getItem(int position) {
        return favList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the list's hash code, which is the same id for every position.
        return favList.hashCode();
    }

    @Override
    public int getViewTypeCount() {
        // One view type per item while the list has entries; with zero items it uses BaseAdapter's
        // single default type.
        if (getCount() > 0)
            return getCount();

        return super.getViewTypeCount();
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        MITAVIA_Desc favourite = favList.get(position);

        ViewHolder holder;
        // A new row gets inflated and has its two TextViews cached in a ViewHolder stored as the
        // tag; a reused row takes them back from that tag.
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

        // Both fields get the name; no separate id is written.
        holder.txtId.setText(favourite.getName());
        holder.txtName.setText(favourite.getName());
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getViewTypeCount, which returns one type per item.
        return position;
    }

}
