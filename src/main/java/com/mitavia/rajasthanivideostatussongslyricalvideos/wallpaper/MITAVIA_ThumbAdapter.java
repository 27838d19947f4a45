/*
 * Binds wallpaper entries to grid cards, each with a Glide-loaded thumbnail, a title and a size
 * label, and sizes each card from the display height. Online entries show their stored title and a
 * size string cut to four characters plus " mb". Local entries take their name from the path and
 * format a byte count. Taps go to the listener the fragment passed in, with the holder's position
 * at click time. The adapter keeps the list reference it was given rather than copying it.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_DisplayHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_FileHelper;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_RVClickListener;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Ui;

import java.util.ArrayList;

public class MITAVIA_ThumbAdapter extends RecyclerView.Adapter<MITAVIA_ThumbAdapter.MyViewHolder> {
    private ArrayList<MITAVIA_Wallpaper> wallpaperList;
    private Context mContext;
    private MITAVIA_RVClickListener clickListener;

    public MITAVIA_ThumbAdapter(Context context, ArrayList<MITAVIA_Wallpaper> wallpaperList, MITAVIA_RVClickListener clickListener) {
        this.mContext = context;
        this.wallpaperList = wallpaperList;
        this.clickListener = clickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mitavia_card_video, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the holder was created, so
                // it follows the holder's current binding.
                clickListener.onItemClick(holder.getPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final String path = wallpaperList.get(position).getPath();
        String title = wallpaperList.get(position).getTitle();
        String size = wallpaperList.get(position).getSize();
        boolean isOnline = wallpaperList.get(position).isOnline();

        Log.d("RESPONE_Video_path",path);
        if (isOnline) {
            Log.i("JNP___BEFORE", "onBindViewHolder: "+path);
            Log.i("JNP___AFTER", "onBindViewHolder: "+path);
            Glide.with(mContext).load(path).into(holder.thumbnail);
            holder.tv_title.setText(title);
            // Online sizes are handled as text: 12.345 becomes 12.3 mb, while 3.2 is shown
            // unchanged as 3.2 mb.
            if(size.length()>4){
                holder.tv_size.setText(size.substring(0,4)+" mb");
            }else{
                holder.tv_size.setText(size+" mb");
            }

        } else {
            Glide.with(mContext).load(path).into(holder.thumbnail);
            String fName = MITAVIA_FileHelper.getFileName(path);
            holder.tv_title.setText(fName);
            // The offline size must be a whole-number byte count in text, as the offline fragment
            // stores it; any other text makes parseLong throw.
            String fileSize = MITAVIA_FileHelper.formatFileSize(Long.parseLong(size));
            holder.tv_size.setText(fileSize);
        }

        int height;
        Log.d("HEIGGGTT 1",""+MITAVIA_DisplayHelper.getDisplayHeight(mContext));
        // Card height is a fraction of the display height: 1280 gives 1280/1.8 = 711 after the int
        // cast truncates, while 2400 takes the else branch and gives 960.
        if (MITAVIA_DisplayHelper.getDisplayHeight(mContext) < 1910) {
            height = (int) (MITAVIA_DisplayHelper.getDisplayHeight(mContext) / 1.8);
        } else {
            height = (int) (MITAVIA_DisplayHelper.getDisplayHeight(mContext)/ 2.5);
        }
        Log.d("HEIGGGTT 2",""+height);

        MITAVIA_Ui.setHeight(mContext, holder.card, height);
        MITAVIA_Ui.setHeight(mContext, holder.thumbnail, height);
        // The bottom bar and play icon get fixed sizes through MITAVIA_Ui, whatever the display
        // height.
        MITAVIA_Ui.setHeight(mContext, holder.linear_bottom, 80);
        MITAVIA_Ui.setHeightWidth(mContext, holder.iv_play, 28, 32);

    }

    @Override
    public int getItemCount() {
        return wallpaperList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so ids are not tied to particular entries.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout card;
        LinearLayout linear_bottom;
        ImageView thumbnail;
        ImageView iv_play;
        TextView tv_title;
        TextView tv_size;

        MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.img_smoke);
            card = view.findViewById(R.id.card);
            iv_play = view.findViewById(R.id.iv_play);
            tv_title = view.findViewById(R.id.tv_title);
            tv_size = view.findViewById(R.id.tv_size);
            linear_bottom = view.findViewById(R.id.linear_bottom);
        }
    }
}
