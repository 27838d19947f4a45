/*
 * Supplies ViewPager pages, one per MITAVIA_Wallpaper, each showing the wallpaper's path loaded by
 * Glide with a progress bar that hides once the load ends either way. instantiateItem inflates a
 * page, adds it to the container and returns the page view itself as the key object. That is why
 * isViewFromObject compares by identity and destroyItem removes that same object.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.wallpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mitavia.rajasthanivideostatussongslyricalvideos.R;

import java.util.ArrayList;

public class MITAVIA_MyCustomPagerAdapter extends PagerAdapter {

    /**
     * The empty list is replaced by the constructor argument, which is kept as passed. Changes to
     * it need notifyDataSetChanged before getCount reflects them.
     */
    private ArrayList<MITAVIA_Wallpaper> wallpapers = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;


    public MITAVIA_MyCustomPagerAdapter(Context context, ArrayList<MITAVIA_Wallpaper> wallpapers) {
        this.context = context;
        this.wallpapers = wallpapers;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false so the container supplies layout params, then added
        // explicitly below, because the adapter must place the page in the container itself.
        View itemView = layoutInflater.inflate(R.layout.mitavia_item, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);
        final ProgressBar progress_bar = itemView.findViewById(R.id.progress_bar);


        Glide.with(context).load(wallpapers.get(position).getPath()).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progress_bar.setVisibility(View.GONE);
                // Returning false lets Glide still finish the request itself, setting the drawable
                // into imageView on success; the listener only hides the bar.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progress_bar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The root of mitavia_item must be a RelativeLayout, or this cast fails.
        container.removeView((RelativeLayout) object);
    }
}
