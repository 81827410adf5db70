/*
 * Binds each entry of a JSON array by index to an inflated row_app view. Recycled rows are reused,
 * and every field is set on each bind, so no stale text from an earlier row stays.
 */
package com.braneno.zip.diamond.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneno.zip.diamond.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

// A row per app of the list that AppListLoader fetched: title, package name and icon.
public class AppAdListAdapter extends BaseAdapter {

    private Context mContext;
    private JSONArray apps;

    public AppAdListAdapter(Context context, JSONArray apps) {
        this.mContext = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.length();
    }

    @Override
    public Object getItem(int position) {
        // optJSONObject returns null for an index out of range or an entry that is not an object,
        // instead of throwing.
        return apps.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params without adding it to the parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_app, parent, false);
        }
        JSONObject app = apps.optJSONObject(position);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(app.optString("title"));
        ((TextView) convertView.findViewById(R.id.tv_packageName)).setText(app.optString("package_name"));
        // The icon loads through the shared Universal Image Loader instance, which has to be
        // initialised before the list is shown.
        ImageLoader.getInstance().displayImage(app.optString("icon_url"), (ImageView) convertView.findViewById(R.id.img_icon));
        return convertView;
    }
}
