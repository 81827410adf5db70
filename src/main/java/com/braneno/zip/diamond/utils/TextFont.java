/*
 * Text view that sets a thin display font from the app assets when created with XML attributes.
 */
package com.braneno.zip.diamond.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.braneno.zip.diamond.R;

public class TextFont extends AppCompatTextView {

    public TextFont(Context context) {
        super(context);
        init(null);
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        // Only the attribute constructors pass attrs, so a view built in code with one argument
        // keeps the default typeface.
        if (attrs != null) {
            // The MyTextView attributes are obtained but none are read; the font path is fixed,
            // and the array is recycled after use.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/SF-UI-Display-Thin.otf");
            setTypeface(tf);
            a.recycle();
        }
    }

}
