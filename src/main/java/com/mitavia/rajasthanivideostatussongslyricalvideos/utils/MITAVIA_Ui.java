/*
 * Scales pixel sizes and margins designed for a 1080x1920 reference screen to the device's real
 * pixels. The results are written into the view's existing layout params, which must not be null.
 */
package com.mitavia.rajasthanivideostatussongslyricalvideos.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

public class MITAVIA_Ui {

  public static int SCALE_HEIGHT = 1920;
  public static int SCALE_WIDTH = 1080;

  /**
   * Width scales by screen width and height by screen height, multiplying before the truncating
   * integer division. On a 720x1280 screen, width 540 gives 720*540/1080 = 360, and height 960
   * gives 1280*960/1920 = 640.
   */
  public static void setHeightWidth(Context mContext, View mView, int width, int height) {
    DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
    int mWidth = displayMetrics.widthPixels * width / SCALE_WIDTH;
    int mHeight = displayMetrics.heightPixels * height / SCALE_HEIGHT;
    mView.getLayoutParams().width = mWidth;
    mView.getLayoutParams().height = mHeight;
  }

  public static void setHeight(Context mContext, View mView, int height) {
    DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
    int mHeight = displayMetrics.heightPixels * height / SCALE_HEIGHT;
    mView.getLayoutParams().height = mHeight;
  }

  /**
   * Scales both left and top by screen height against SCALE_HEIGHT and resets the right and bottom
   * margins to 0. Nothing happens unless the params carry margins.
   */
  public static void setMarginLeft(Context mContext, View mView, int left, int top) {
    DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
    int mTop = displayMetrics.heightPixels * top / SCALE_HEIGHT;
    int mLeft = displayMetrics.heightPixels * left / SCALE_HEIGHT;
    if (mView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) mView.getLayoutParams()).setMargins(mLeft, mTop, 0, 0);
      mView.requestLayout();
    }
  }

  /**
   * Sets only the bottom margin and zeroes the other three.
   */
  public static void setMarginBottom(Context mContext, View mView, int bottom) {
    DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
    int mBottom = displayMetrics.heightPixels * bottom / SCALE_HEIGHT;
    if (mView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
      ((ViewGroup.MarginLayoutParams) mView.getLayoutParams()).setMargins(0, 0, 0, mBottom);
      mView.requestLayout();
    }
  }
}
