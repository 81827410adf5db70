/*
 * Robolectric tests of PIN setup on PasswordActivity, which takes the code twice. A match stores
 * it under is_Keypad, turns is_lock on, shows a toast and finishes. A mismatch shakes the keypad
 * and asks for the code again. Each test gets a fresh activity and clicks keypad buttons through
 * the window's decor view.
 */
package com.braneno.zip.diamond;

import android.view.View;
import android.widget.TextView;

import com.braneno.zip.diamond.activity.PasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.braneno.zip.diamond.Screens.click;
import static com.braneno.zip.diamond.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {

    private PasswordActivity activity;
    private View root;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // The decor view is the root searched by Screens.click, so any keypad id in the window can
        // be found.
        root = activity.getWindow().getDecorView();
    }

    private void enter1234() {
        click(root, R.id.btn_key_pad_1, R.id.btn_key_pad_2, R.id.btn_key_pad_3, R.id.btn_key_pad_4);
    }

    @Test
    public void twoMatchingEntriesStoreThePinAndClose() {
        // After the first four digits the title changes to ask for the code again, which shows the
        // first entry was taken.
        enter1234();
        assertEquals("Re-Enter Passcode", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        enter1234();

        assertEquals("1234", prefs().getString("is_Keypad", ""));
        assertTrue(prefs().getBoolean("is_lock", false));
        assertEquals("Pin set successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mismatchShakesAndAsksAgain() {
        enter1234();
        // Entering 4321 against 1234 must run an animation on the keypad table, leave the PIN
        // empty and keep the screen open.
        click(root, R.id.btn_key_pad_4, R.id.btn_key_pad_3, R.id.btn_key_pad_2, R.id.btn_key_pad_1);

        assertNotNull(activity.findViewById(R.id.table_layout).getAnimation());
        assertEquals("", prefs().getString("is_Keypad", ""));
        assertFalse(activity.isFinishing());

        // C clears the stray 9. The first entry is still held after the mismatch, so one more
        // matching 1234 completes the setup.
        click(root, R.id.btn_key_pad_9, R.id.btn_key_pad_c);
        enter1234();
        assertEquals("1234", prefs().getString("is_Keypad", ""));
    }
}
