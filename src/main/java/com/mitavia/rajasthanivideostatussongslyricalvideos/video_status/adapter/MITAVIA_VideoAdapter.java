/*
 * Backs a list of video cards from MITAVIA_Videos_old entries, which carry a title and a resource
 * id instead of a path. getView reuses or inflates the shared card layout and scales its frame,
 * thumbnail and play icon from the screen size against MITAVIA_Ui's constants. It sets the title
 * in a font loaded once in the constructor and has Glide load an android.resource URI built from
 * the entry's id into the thumbnail.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Ui;

import java.util.ArrayList;

public class MITAVIA_VideoAdapter extends BaseAdapter {

    ArrayList<MITAVIA_Videos_old> videos;
    Context mContext;

    Typeface font;

    LayoutInflater inflater = null;

    public MITAVIA_VideoAdapter(Context context, ArrayList<MITAVIA_Videos_old> videos) {

        mContext = context;
        this.videos=videos;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // createFromAsset throws when the asset is absent, so construction fails unless
        // Montserrat-Light.otf is in the app's assets.
        font = Typeface.createFromAsset(mContext.getAssets(),"Montserrat-Light.otf");
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry; callers index videos with it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rootView, ViewGroup parent) {
        // Only a null rootView is inflated; recycled rows are resized and refilled below like new
        // ones.
        View vi=rootView;
        if(rootView==null)
            vi = inflater.inflate(R.layout.mitavia_video_adapter, null);

        RelativeLayout relativeLayout = vi.findViewById(R.id.mainlay);

        int wid = mContext.getResources().getDisplayMetrics().widthPixels;
        int hig = mContext.getResources().getDisplayMetrics().heightPixels;

        // Multiplying before dividing keeps integer truncation to a single step per dimension.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(wid * 984 / MITAVIA_Ui.SCALE_WIDTH, hig * 724 / MITAVIA_Ui.SCALE_HEIGHT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int px2 = hig * 30 / MITAVIA_Ui.SCALE_HEIGHT;
        lp.setMargins(0, px2,0,0);
        relativeLayout.setLayoutParams(lp);

        ImageView image = vi.findViewById(R.id.image);
        TextView name= vi.findViewById(R.id.name);
        ImageView play = vi.findViewById(R.id.play);

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(wid * 900 / MITAVIA_Ui.SCALE_WIDTH, hig * 570 / MITAVIA_Ui.SCALE_HEIGHT);
        lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int px3 = hig * 30 / MITAVIA_Ui.SCALE_HEIGHT;
        lp2.setMargins(0, px3,0,0);
        image.setLayoutParams(lp2);

        RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(wid * 100 / MITAVIA_Ui.SCALE_WIDTH, hig * 100 / MITAVIA_Ui.SCALE_HEIGHT);
        lp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int px4 = hig * 260 / MITAVIA_Ui.SCALE_HEIGHT;
        lp3.setMargins(0, px4,0,0);
        play.setLayoutParams(lp3);

        Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + this.videos.get(position).getId());
        name.setText(this.videos.get(position).getTitle());
        name.setTypeface(font);

        Glide.with(this.mContext).load(uri).into(image);

        return vi;
    }
}
