/*
 * Static helpers used by the Robolectric tests in this package: the app's preferences, the lock
 * screen activity and its window view, pixel reads, a lossy colour comparison, synthetic touches
 * and chained clicks.
 */
package com.braneno.zip.diamond;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.braneno.zip.diamond.activity.ZipLockActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertTrue;

/** What the tests share: the app's settings and the lock screen's window view. */
final class Screens {

    static SharedPreferences prefs() {
        // These are the same default preferences PrefUtils uses, so tests seed and check the app's
        // settings directly.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static ZipLockActivity openLockScreen() {
        // setup() drives the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(ZipLockActivity.class).setup().get();
    }

    /** The view that ZipLockActivity adds to the window. */
    static View lockView(ZipLockActivity activity) {
        // Reads the private mRootLayout field by reflection, so renaming that field breaks every
        // test that uses it.
        return ReflectionHelpers.getField(activity, "mRootLayout");
    }

    static int pixel(View root, int id, int x, int y) {
        // The image must hold a BitmapDrawable, and x and y are bitmap pixels, not view
        // coordinates.
        return ((BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable()).getBitmap().getPixel(x, y);
    }

    /** Colours match when each channel is within the loss of RGB 565 and JPEG. */
    static void assertColor(int expected, int actual) {
        // Allows 12 per channel. RGB 565 keeps 5 bits of red and blue, about 8 levels per step,
        // and JPEG at quality 90 can move values a few more levels.
        assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= 12
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= 12
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 12);
    }

    static void touch(View view, int action, int x, int y) {
        // Down time and event time are both now, with metaState 0. The coordinates are relative to
        // the view receiving the event.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void click(View root, int... ids) {
        // Clicks happen in the given order, and each id must exist under root, because
        // findViewById returns null otherwise.
        for (int id : ids) {
            root.findViewById(id).performClick();
        }
    }
}
