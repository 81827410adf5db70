/*
 * Layout that takes the full offered width and sets its height to 35 percent of it, whatever
 * height the parent offers.
 */
package com.braneno.zip.diamond.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.rey.material.widget.LinearLayout;

public class LinearLayoutTime extends LinearLayout {
    public LinearLayoutTime(Context context) {
        super(context);
    }

    public LinearLayoutTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutTime(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        double ratioNumber= 0.35;
        // Example: 1080 px wide gives 378 px high; the cast truncates, so 101 gives 35.
        int height = (int) (width * ratioNumber);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
