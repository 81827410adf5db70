/*
 * Robolectric tests of OtherSettingActivity. They flip the transparency and name switches, enter a
 * name through the dialog that the name switch opens, and pick a font from a grid. They then open
 * ZipLockActivity to check that it shows the same stored choices. A last test checks that back
 * finishes the screen directly.
 */
package com.braneno.zip.diamond;

import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.braneno.zip.diamond.activity.OtherSettingActivity;
import com.braneno.zip.diamond.utils.AppUtils;
import com.rey.material.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.braneno.zip.diamond.Screens.lockView;
import static com.braneno.zip.diamond.Screens.openLockScreen;
import static com.braneno.zip.diamond.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherSettingActivityTest {

    private OtherSettingActivity open() {
        return Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
    }

    @Test
    public void switchesNameAndFontAreStoredAndShownOnTheLockScreen() {
        // Starts from an empty stored name, so the text entered below is the only name that can
        // show.
        prefs().edit().putString("name_one", "").commit();
        OtherSettingActivity activity = open();
        ((Switch) activity.findViewById(R.id.sw_transparent)).setChecked(true);
        ((Switch) activity.findViewById(R.id.sw_name)).setChecked(true);

        // Turning the name switch on opens the dialog that takes the name, and its OK button
        // stores it and shows it on the settings screen.
        Dialog names = ShadowDialog.getLatestDialog();
        ((EditText) names.findViewById(R.id.text)).setText("Ann");
        names.findViewById(R.id.txt_OK).performClick();
        TextView name = activity.findViewById(R.id.txtName);
        assertEquals("Ann", name.getText().toString());

        Typeface before = name.getTypeface();
        activity.findViewById(R.id.txtSetFonts).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview_photos)).performItemClick(null, 5, 5);
        assertEquals(AppUtils.arrFonts[5], prefs().getString("font", null));
        // assertNotSame checks that a new Typeface object was applied to the preview, not that the
        // font looks different.
        assertNotSame(before, name.getTypeface());

        // The lock screen reads the same preferences. The transparent switch hides
        // imgForTransperant and the name switch shows linNames.
        View lock = lockView(openLockScreen());
        assertEquals(View.GONE, lock.findViewById(R.id.imgForTransperant).getVisibility());
        assertEquals(View.VISIBLE, lock.findViewById(R.id.linNames).getVisibility());
        assertEquals("Ann", ((TextView) lock.findViewById(R.id.txtNameOne)).getText().toString());
    }

    @Test
    public void backLeavesWithoutAnAd() {
        OtherSettingActivity activity = open();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
