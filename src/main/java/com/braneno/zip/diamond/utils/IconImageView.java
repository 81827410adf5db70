/*
 * Forces its measured size to a square whose side is the offered width divided by 7.5, ignoring
 * the height spec.
 */
package com.braneno.zip.diamond.utils;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class IconImageView extends AppCompatImageView {
    public IconImageView(Context context) {
        super(context);
    }

    public IconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // Square icon sized to a fraction of the available width
        int height = (int) (widthSize/7.5);

        // Example: a 1080 px width gives 144 by 144; 100 gives 13, since the cast truncates 13.33.
        // A width of 0 gives 0.
        super.onMeasure(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
