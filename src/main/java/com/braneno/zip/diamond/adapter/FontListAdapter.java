/*
 * Each cell is a plain TextView created once with fixed sample text and size, and binding changes
 * only its typeface.
 */
package com.braneno.zip.diamond.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

// Grid cells each showing a sample text in its font from assets/fontapp/.
public class FontListAdapter extends BaseAdapter {

    private Context mContext;
    private String[] fonts;

    public FontListAdapter(Context context, String[] fonts) {
        this.mContext = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            // setPadding takes raw pixels, while setTextSize(22) is in scaled pixels, so the
            // padding does not follow screen density.
            textView.setPadding(8, 24, 8, 24);
            textView.setTextSize(22);
            textView.setText("My Name");
        }
        // The font file is loaded from assets again on every bind, recycled cells included. A name
        // with no matching file under fontapp/ makes createFromAsset throw.
        textView.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fontapp/" + fonts[position]));
        return textView;
    }
}
