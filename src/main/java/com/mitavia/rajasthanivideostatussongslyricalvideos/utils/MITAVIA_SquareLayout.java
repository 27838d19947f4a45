/*
 * RelativeLayout that ignores the height it is offered and measures itself with the width
 * constraint for both dimensions, so it stays square. Every constructor only forwards to
 * RelativeLayout's matching one.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

class MITAVIA_SquareLayout extends RelativeLayout {

    public MITAVIA_SquareLayout(Context context) {
        super(context);
    }

    public MITAVIA_SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MITAVIA_SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MITAVIA_SquareLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Given an exact width of 300 px, RelativeLayout also gets exactly 300 px for height and
     * measures 300 by 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width spec used for both dimensions to keep the layout square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
