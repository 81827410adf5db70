/*
 * Tapping a grid cell writes two settings and then goes back, so the choice takes effect only
 * through whatever later reads those preferences.
 */
package com.braneno.zip.diamond.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.braneno.zip.diamond.R;
import com.braneno.zip.diamond.adapter.ImageListAdapter;
import com.braneno.zip.diamond.utils.AppUtils;
import com.braneno.zip.diamond.utils.PrefUtils;

/**
 * Wallpaper picker: shows the thumbnails of AppUtils.arrPics_d and stores the full image of the
 * same position under "backgroundIMG", leaving the own photo off.
 */
public class BackgroundActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_selection);

        GridView grid = (GridView) findViewById(R.id.gridView);
        // The grid shows arrPics_d, but the click stores arrPics at the same index. Both arrays
        // must therefore keep the same length and order, and ResourcesTest checks the length.
        grid.setAdapter(new ImageListAdapter(this, AppUtils.arrPics_d));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PrefUtils.setPref(getApplicationContext(), "backgroundIMG", AppUtils.arrPics[position]);
                // Clearing the photo flag switches the lock screen from an earlier own photo back
                // to this wallpaper. The Base64 photo stored before is left in place.
                PrefUtils.setPref(getApplicationContext(), "is_photo_dual", false);
                // Leaving through onBackPressed instead of finish reuses the slide-out animation
                // set below.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This must run right after the activity starts finishing, so the closing uses these
        // animations instead of the default ones.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
