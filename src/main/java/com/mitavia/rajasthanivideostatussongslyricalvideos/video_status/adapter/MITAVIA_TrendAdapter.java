/*
 * Backs a list of video cards from MITAVIA_Videos objects, showing each title and a thumbnail
 * whose location is computed from the video's path rather than stored with it. getView reuses or
 * inflates the shared card layout and sizes its frame, image and play icon from the screen size
 * against MITAVIA_Ui's scale constants. It then starts a Glide load whose listener places the
 * finished drawable into the card itself. The id passed to the constructor is kept in a field.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Ui;
import com.mitavia.rajasthanivideostatussongslyricalvideos.utils.MITAVIA_Videos;

import java.util.ArrayList;

/**
 * Uses the same card layout as the other video adapters, but rows come from MITAVIA_Videos
 * objects and each thumbnail path is derived from the video path.
 */
public class MITAVIA_TrendAdapter extends BaseAdapter {

    ArrayList<MITAVIA_Videos> videos;
    Context mContext;

    String id;
    Typeface font;

    LayoutInflater inflater = null;


    public MITAVIA_TrendAdapter(Context context, ArrayList<MITAVIA_Videos> videos, View rootView, String id) {

        mContext = context;
        this.videos=videos;
        this.id=id;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        font = Typeface.createFromAsset(mContext.getAssets(),"Montserrat-Light.otf");
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the MITAVIA_Videos entry; callers index videos with it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rootView, ViewGroup parent) {
        // Only a null rootView is inflated; a recycled row keeps its views, and all sizes and
        // content below are reset on it.
        View vi=rootView;
        if(rootView==null)
            vi = inflater.inflate(R.layout.mitavia_video_adapter, null);

        RelativeLayout relativeLayout = vi.findViewById(R.id.mainlay);

        int wid = mContext.getResources().getDisplayMetrics().widthPixels;
        int hig = mContext.getResources().getDisplayMetrics().heightPixels;

        // Sizes are fractions of the screen. The frame gets 984/SCALE_WIDTH of the width and
        // 724/SCALE_HEIGHT of the height, with the multiplication done first so integer division
        // truncates only once.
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

        name.setText(this.videos.get(position).getTitle());
        name.setTypeface(font);

        // thumbnail lives in a "thumbs" folder next to the video, as .webp
        String path=this.videos.get(position).getPath();
        // For a path such as "a/b/clip.mp4", the split gives the last segment "clip.mp4".
        // Replacing it yields "a/b/thumbs/clip.mp4", and the .mp4 swap then gives
        // "a/b/thumbs/clip.webp".
        String[] sp = path.split("/");
        // Logs the derived thumbnail location at error level under the tag "Allthumb", using the
        // same expression as the load below.
        Log.e("Allthumb",path.replace(sp[sp.length-1],"thumbs/"+sp[sp.length-1]).replace(".mp4",".webp"));

        // String.replace changes every occurrence of the file name text and of ".mp4", not only
        // the final segment, so the same text earlier in the path is rewritten too.
        Glide.with(this.mContext).load(path.replace(sp[sp.length-1],"thumbs/"+sp[sp.length-1]).replace(".mp4",".webp")).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                System.out.println("AAA : onLoadFailed image thumb");
                // Returning true tells Glide the failure is handled, so it applies no error
                // drawable of its own.
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Because this callback returns true, Glide does not set the drawable on its
                // target itself, so the listener puts it on the image captured from this getView
                // call.
                image.setImageDrawable(resource);
                image.invalidate();

                System.out.println("AAA : onResourceReady image thumb");
                return true;
            }
        }).into(image);

        return vi;
    }
}
