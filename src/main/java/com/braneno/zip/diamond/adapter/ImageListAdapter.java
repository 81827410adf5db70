/*
 * Creates fixed-height ImageViews once, and on each bind only swaps in the drawable id for that
 * position, so recycled cells keep their setup.
 */
package com.braneno.zip.diamond.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

// Grid cells showing each drawable id: the zipper, pendant and wallpaper pickers.
public class ImageListAdapter extends BaseAdapter {

    private Context mContext;
    private Integer[] images;

    public ImageListAdapter(Context context, Integer[] images) {
        this.mContext = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return images[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            // Converts 80 dp to pixels and truncates the result: a density of 1.5 gives 120 and
            // 2.0 gives 160.
            int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
            // GridView children need AbsListView layout params. The width fills the column and the
            // height is the fixed size.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // Each Integer entry is unboxed here, so the array must hold real resource ids.
        imageView.setImageResource(images[position]);
        return imageView;
    }
}
