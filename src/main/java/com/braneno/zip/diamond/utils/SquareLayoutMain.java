/*
 * Sizes itself from the offered width alone, replacing the parent's height spec with an exact
 * value.
 */
package com.braneno.zip.diamond.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.rey.material.widget.LinearLayout;

// Layout whose height is a fifth of its width.
public class SquareLayoutMain extends LinearLayout {

	public SquareLayoutMain(Context context) {
		super(context);
	}

	public SquareLayoutMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareLayoutMain(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);

        // Integer division rounds down: 1080 gives 216, 1084 still gives 216, and any width under
        // 5 gives 0.
        int height= width/5;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
