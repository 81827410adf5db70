/*
 * Drives the lock screen activity under Robolectric and checks how stored preferences, zipper
 * drags and keypad presses change it. Each test writes its preferences before opening the lock
 * screen, so setup reads them. Robolectric resets app state between tests, so keys a test leaves
 * unset keep their defaults. Closing is judged by isFinishing() and the is_lockactivity flag.
 */
package com.braneno.zip.diamond;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braneno.zip.diamond.activity.ZipLockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import static com.braneno.zip.diamond.Screens.click;
import static com.braneno.zip.diamond.Screens.lockView;
import static com.braneno.zip.diamond.Screens.openLockScreen;
import static com.braneno.zip.diamond.Screens.prefs;
import static com.braneno.zip.diamond.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZipLockActivityTest {

    // the zipper's opaque band is at the left of the screen (320 px wide here)
    private static void drag(ZipLockActivity activity, int fromX, int toX) {
        // All three events go to the zipper view at y = 100, so only x varies; the up event
        // repeats toX so the release lands where the move ended.
        View zipper = lockView(activity).findViewById(R.id.imageViewZipper);
        touch(zipper, MotionEvent.ACTION_DOWN, fromX, 100);
        touch(zipper, MotionEvent.ACTION_MOVE, toX, 100);
        touch(zipper, MotionEvent.ACTION_UP, toX, 100);
    }

    @Test
    public void showsTimeDateDayAndTheNameInItsFont() {
        // commit() writes synchronously, so these values are stored before the lock screen reads
        // them.
        prefs().edit().putBoolean("is_names", true).putString("name_one", "Ann").putString("font", "comic.ttf").commit();
        View root = lockView(openLockScreen());

        // Only the HH:mm shape is checked, since the exact time depends on when the test runs.
        assertTrue(((TextView) root.findViewById(R.id.textview_time_master)).getText().toString().matches("\\d\\d:\\d\\d"));
        // The expected text uses the same pattern in the default locale: a month name, two spaces,
        // then the day number.
        assertEquals(new SimpleDateFormat("MMMM  d").format(new Date()), ((TextView) root.findViewById(R.id.textview_date_master)).getText().toString());
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), ((TextView) root.findViewById(R.id.textview_day_master)).getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.linNames).getVisibility());
        TextView name = root.findViewById(R.id.txtNameOne);
        assertEquals("Ann", name.getText().toString());
        // This is an identity check: any typeface other than the shared default object counts as
        // the chosen font having been applied.
        assertNotSame(Typeface.DEFAULT, name.getTypeface());
        // With is_transparent unset the backdrop shows, and with no is_Keypad pin stored the
        // keypad canvas stays hidden.
        assertEquals(View.VISIBLE, root.findViewById(R.id.imgForTransperant).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.password_canvas).getVisibility());
    }

    @Test
    public void namesOffAndTransparentHideNameAndBackdrop() {
        // Only is_transparent is set; is_names stays unset, which the test expects to hide the
        // names row.
        prefs().edit().putBoolean("is_transparent", true).commit();
        View root = lockView(openLockScreen());

        assertEquals(View.GONE, root.findViewById(R.id.linNames).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.imgForTransperant).getVisibility());
    }

    @Test
    public void aFailedSetupAddsNoHalfBuiltLockScreen() {
        prefs().edit().putString("font", "missing.ttf").commit();
        ZipLockActivity activity = openLockScreen();

        assertTrue(activity.isFinishing());
        // The default of true means this passes only if the flag was actually written as false,
        // not if it is merely absent.
        assertFalse(prefs().getBoolean("is_lockactivity", true));
    }

    @Test
    public void fullDragWithoutPinClosesTheLockScreen() {
        ZipLockActivity activity = openLockScreen();
        drag(activity, 10, 260);

        assertTrue(activity.isFinishing());
        assertFalse(prefs().getBoolean("is_lockactivity", true));
    }

    @Test
    public void shortDragOrDragOffTheZipperSpringsBack() {
        ZipLockActivity activity = openLockScreen();
        // The colour at x = 40 on the zipper before any drag, kept as the reference for the closed
        // state.
        int closed = Screens.pixel(lockView(activity), R.id.imageViewZipper, 40, 100);
        drag(activity, 10, 200);
        assertFalse(activity.isFinishing());
        // A drag from 10 to 200 stops short of the 10-to-260 drag that closes, and the same pixel
        // must match again, so the zipper went back.
        assertEquals(closed, Screens.pixel(lockView(activity), R.id.imageViewZipper, 40, 100));

        // Starting at x = 250 is outside the left band, so even this long drag must not close.
        drag(activity, 250, 510);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void fullDragWithPinRevealsTheKeypadAndTheRightPinCloses() {
        prefs().edit().putString("is_Keypad", "1234").commit();
        ZipLockActivity activity = openLockScreen();
        View root = lockView(activity);
        assertEquals(View.VISIBLE, root.findViewById(R.id.password_canvas).getVisibility());

        drag(activity, 10, 260);
        // With a pin stored, a full drag does not close; instead the zipper canvas and background
        // are hidden.
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, root.findViewById(R.id.canvas).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.imageViewBackground).getVisibility());

        // The digits are pressed in the stored order 1, 2, 3, 4, and the fourth press closes.
        click(root, R.id.btnEnterForKeypad1, R.id.btnEnterForKeypad2, R.id.btnEnterForKeypad3, R.id.btnEnterForKeypad4);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPinShakesAndClearsAndCClears() {
        prefs().edit().putString("is_Keypad", "1234").commit();
        ZipLockActivity activity = openLockScreen();
        View root = lockView(activity);
        EditText entered = root.findViewById(R.id.textfield);

        // The reverse order 4321 has four digits but is wrong: the field is cleared and an
        // animation is left on the keypad table.
        click(root, R.id.btnEnterForKeypad4, R.id.btnEnterForKeypad3, R.id.btnEnterForKeypad2, R.id.btnEnterForKeypad1);
        assertFalse(activity.isFinishing());
        assertEquals("", entered.getText().toString());
        assertNotNull(root.findViewById(R.id.table_layoutKeypad).getAnimation());

        // Two digits stay in the field until the clear button empties it, with no pin check.
        click(root, R.id.btnEnterForKeypad1, R.id.btnEnterForKeypad2);
        assertEquals("12", entered.getText().toString());
        click(root, R.id.btnEnterClear);
        assertEquals("", entered.getText().toString());
    }

    @Test
    public void recentsOpenedOverTheLockScreenIsClosedAgain() {
        ZipLockActivity activity = openLockScreen();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // This fake running task has the system UI recents screen on top and is returned by the
        // shadowed ActivityManager.
        task.topActivity = new ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity");
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));

        // Losing focus starts the check; idling the main looper for 300 ms of virtual time runs
        // work posted with up to that delay.
        activity.onWindowFocusChanged(false);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(300));

        // The next started intent must toggle recents and name the same component that was found
        // on top.
        Intent toggle = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.systemui.recent.action.TOGGLE_RECENTS", toggle.getAction());
        assertEquals(task.topActivity, toggle.getComponent());
    }
}
