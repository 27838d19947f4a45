/*
 * Backs a list of video cards from two string lists. getCount sizes the list from paths, and
 * getView fills each recycled or newly inflated card with the thumbnail at paths[position] and the
 * title at name[position]. On every call the card's frame, thumbnail and play icon are sized by
 * scaling fixed design sizes against the screen's pixel size and MITAVIA_Ui.SCALE_WIDTH and
 * SCALE_HEIGHT, so each row takes the same share of the screen on any device.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.video_status.adapter;

import android.content.Context;
import android.graphics.Typeface;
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

/**
 * Row adapter showing a thumbnail and a title. paths and name are parallel lists matched by
 * position, so name needs at least as many entries as paths.
 */
public class MITAVIA_MyVideoAdapter extends BaseAdapter {

    ArrayList<String> paths;
    ArrayList<String> name;
    Context mContext;

    /**
     * Loaded once in the constructor and shared by every row, so getView never reopens the font
     * asset.
     */
    Typeface font;

    LayoutInflater inflater = null;


    public MITAVIA_MyVideoAdapter(Context context, ArrayList<String> paths, ArrayList<String> name) {

        mContext = context;
        this.paths=paths;
        this.name=name;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        font = Typeface.createFromAsset(mContext.getAssets(),"Montserrat-Light.otf");
    }

    @Override
    public int getCount() {
        // The row count follows the paths list only.
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than a list entry; callers that need the path
        // or title must index paths or name with it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View rootView, ViewGroup parent) {
        // A non-null rootView is a recycled row and is reused as is; only a null one is inflated,
        // with no parent, and the layout params below are then set explicitly.
        View vi=rootView;
        if(rootView==null)
            vi = inflater.inflate(R.layout.mitavia_video_adapter, null);

        RelativeLayout relativeLayout = vi.findViewById(R.id.mainlay);

        int wid = mContext.getResources().getDisplayMetrics().widthPixels;
        int hig = mContext.getResources().getDisplayMetrics().heightPixels;

        // Each size multiplies by the screen dimension before dividing by the scale constant, so
        // integer division truncates only once; recycled rows get the same sizes reapplied.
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

        String uri=this.paths.get(position);
        name.setText(this.name.get(position));
        name.setTypeface(font);

        // Glide loads the path string directly. Because into() targets the ImageView that a
        // recycled row reuses, the load that row started earlier is replaced.
        Glide.with(this.mContext).load(uri).into(image);

        return vi;
    }
}
