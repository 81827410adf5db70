/*
 * Robolectric tests of SettingActivity. They check that every row is visible and walk the lock
 * switch through its permission steps: phone-state runtime permission, then overlay permission,
 * then starting LockScreenService, and a confirm dialog for turning it off. They also cover the
 * password row with and without a stored PIN. The pickers for zipper, pendant, wallpaper and own
 * photo are checked by opening ZipLockActivity and reading pixels from the views it builds from
 * the same preferences.
 */
package com.braneno.zip.diamond;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.braneno.zip.diamond.activity.BackgroundActivity;
import com.braneno.zip.diamond.activity.DualPhotoActivity;
import com.braneno.zip.diamond.activity.PasswordActivity;
import com.braneno.zip.diamond.activity.SettingActivity;
import com.braneno.zip.diamond.service.LockScreenService;
import com.braneno.zip.diamond.utils.AppUtils;
import com.rey.material.widget.Switch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static com.braneno.zip.diamond.Screens.assertColor;
import static com.braneno.zip.diamond.Screens.lockView;
import static com.braneno.zip.diamond.Screens.openLockScreen;
import static com.braneno.zip.diamond.Screens.pixel;
import static com.braneno.zip.diamond.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private SettingActivity activity;
    private Switch lockSwitch;

    @Before
    public void open() {
        // Each test gets a fresh activity, and the lock switch is looked up once for all helpers.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        lockSwitch = activity.findViewById(R.id.switch_lock);
    }

    /**
     * Grants both the runtime permission and overlay drawing, since turning the lock on needs
     * both.
     */
    private void allow(String permission) {
        shadowOf(app).grantPermissions(permission);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Presses a button on the latest dialog and idles the main looper so posted results run. The
     * dialog is returned so its message can still be read.
     */
    private AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return dialog;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Takes the next intent the activity started, checks its target class, and builds that
     * activity with the same intent so it sees the caller's extras.
     */
    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    private void turnLockOn() {
        allow(Manifest.permission.READ_PHONE_STATE);
        lockSwitch.setChecked(true);
        // Idling lets whatever the switch listener posted run before the test asserts anything.
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void opensWithItsRowsAndTheLockSwitch() {
        for (int row : new int[]{R.id.ll_SetPhotos, R.id.ll_SetWall, R.id.ll_SetZipper, R.id.ll_SetPendent, R.id.ll_SetPassword, R.id.ll_SetSettings}) {
            assertEquals(View.VISIBLE, activity.findViewById(row).getVisibility());
        }
        // Fresh preferences hold no is_lock, so the switch starts off.
        assertFalse(lockSwitch.isChecked());
    }

    @Test
    public void lockOnStartsTheService() {
        turnLockOn();

        assertTrue(prefs().getBoolean("is_lock", false));
        assertTrue(lockSwitch.isChecked());
        assertEquals("Lock Screen Activated!", ShadowToast.getTextOfLatestToast());
        assertEquals(LockScreenService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void lockOnWithoutOverlayPermissionPromptsAndStaysOff() {
        // Only the phone-state permission is granted here, so turning the switch on shows the
        // overlay prompt instead of activating the lock.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        lockSwitch.setChecked(true);

        AlertDialog prompt = answer(DialogInterface.BUTTON_POSITIVE);
        // The prompt's message ends with the str_req_per string, and its positive button opens the
        // system overlay-permission screen.
        assertTrue(message(prompt).endsWith(activity.getString(R.string.str_req_per)));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(prefs().getBoolean("is_lock", false));
        assertFalse(lockSwitch.isChecked());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void refusedPhoneStatePermissionChangesNothing() {
        // Without the permission granted, the switch triggers a runtime request with code 300,
        // REQUEST_PHONE_STATE.
        lockSwitch.setChecked(true);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(300, request.requestCode);

        // Simulates the user refusing. The switch must fall back to off with nothing stored and no
        // service started.
        activity.onRequestPermissionsResult(300, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(prefs().getBoolean("is_lock", false));
        assertFalse(lockSwitch.isChecked());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void lockOffAsksAndOnlyDisableTurnsItOff() {
        turnLockOn();
        prefs().edit().putString("is_Keypad", "1234").commit();

        // Turning the switch off asks first. The negative answer keeps the lock on and the switch
        // checked.
        lockSwitch.setChecked(false);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(prefs().getBoolean("is_lock", false));
        assertTrue(lockSwitch.isChecked());

        lockSwitch.setChecked(false);
        // The positive answer clears is_lock, empties the stored PIN and stops the service.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("is_lock", true));
        assertFalse(lockSwitch.isChecked());
        assertEquals("", prefs().getString("is_Keypad", null));
        assertEquals(LockScreenService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void passwordRowWithoutPinOpensPasswordSetup() {
        // With no PIN stored, the row opens PasswordActivity directly instead of showing a dialog.
        allow(Manifest.permission.READ_PHONE_STATE);
        activity.findViewById(R.id.ll_SetPassword).performClick();

        follow(activity, PasswordActivity.class);
    }

    @Test
    public void refusedOverlayForPasswordSetupLeavesTheLockSwitchWorking() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The row is tried first without overlay permission. The lock switch, once both
        // permissions are granted, must still activate the lock afterwards.
        activity.findViewById(R.id.ll_SetPassword).performClick();
        turnLockOn();

        assertTrue(prefs().getBoolean("is_lock", false));
    }

    @Test
    public void passwordRowWithPinOffersRemoveAndChange() {
        // With a PIN stored, the row asks what to do. The negative button opens PasswordActivity
        // and keeps the old PIN until a new one is set, and the positive button empties it.
        prefs().edit().putString("is_Keypad", "1234").commit();
        activity.findViewById(R.id.ll_SetPassword).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        follow(activity, PasswordActivity.class);
        assertEquals("1234", prefs().getString("is_Keypad", ""));

        activity.findViewById(R.id.ll_SetPassword).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", prefs().getString("is_Keypad", null));
    }

    /**
     * Opens a picker row's dialog and clicks a grid position without passing a view, so the
     * listener must depend only on the position.
     */
    private void pick(int row, int position) {
        activity.findViewById(row).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridView);
        grid.performItemClick(null, position, position);
    }

    /**
     * Reads a pixel straight from the source drawable to compare against what the lock screen
     * draws.
     */
    private static int colorOf(int drawable, int x, int y) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(x, y);
    }

    @Test
    public void zipperAndPendantPicksShowOnTheLockScreen() {
        // Positions 13 and 14 must store the matching arrZipperMain and arrPendantMain ids
        // together with the positions themselves.
        pick(R.id.ll_SetZipper, 13);
        pick(R.id.ll_SetPendent, 14);
        assertEquals(AppUtils.arrZipperMain[13].intValue(), prefs().getInt("zipperIMG", 0));
        assertEquals(13, prefs().getInt("zipperPOS", 0));
        assertEquals(AppUtils.arrPendantMain[14].intValue(), prefs().getInt("pendentIMG", 0));
        assertEquals(14, prefs().getInt("pendentPOS", 0));

        View lock = lockView(openLockScreen());
        // The zipper and the pendant are both read from imageViewZipper. This check expects exact
        // colours, with no tolerance, unlike the background checks.
        assertEquals(colorOf(AppUtils.arrZipper[13], 20, 2), pixel(lock, R.id.imageViewZipper, 40, 10));
        assertEquals(colorOf(AppUtils.arrPendant[14], 20, 20), pixel(lock, R.id.imageViewZipper, 40, 235));
    }

    @Test
    public void wallpaperPickShowsOnTheLockScreen() {
        // The photo flag is set on first, so the test shows that a wallpaper pick turns it off.
        prefs().edit().putBoolean("is_photo_dual", true).commit();
        activity.findViewById(R.id.ll_SetWall).performClick();
        BackgroundActivity walls = follow(activity, BackgroundActivity.class);
        ((GridView) walls.findViewById(R.id.gridView)).performItemClick(null, 4, 4);

        assertTrue(walls.isFinishing());
        assertFalse(prefs().getBoolean("is_photo_dual", true));
        // Uses the colour tolerance because the background goes through lossy decoding before it
        // is drawn.
        assertColor(colorOf(AppUtils.arrPics_d[4], 0, 0), pixel(lockView(openLockScreen()), R.id.imageViewBackground, 200, 235));
    }

    @Test
    public void ownPhotoPickShowsOnTheLockScreenAndCancelKeepsIt() throws Exception {
        // Grants storage permission, plus overlay through allow, so the row opens
        // DualPhotoActivity.
        allow(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.ll_SetPhotos).performClick();
        DualPhotoActivity photos = follow(activity, DualPhotoActivity.class);
        // DualPhotoActivity starts the gallery pick from onCreate, so the intent is already
        // waiting here.
        Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 40×60 solid-colour PNG, so every pixel of the stretched result should carry the same
        // colour.
        Bitmap photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(20, 120, 200));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The fake content resolver returns these bytes for the URI, which is what openInputStream
        // receives.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));

        assertTrue(photos.isFinishing());
        assertTrue(prefs().getBoolean("is_photo_dual", false));
        // The colour has to survive stretching, JPEG at quality 90 and the Base64 round trip,
        // within the tolerance.
        assertColor(Color.rgb(20, 120, 200), pixel(lockView(openLockScreen()), R.id.imageViewBackground, 200, 235));

        String stored = prefs().getString("BIT_FOR_VIEW", null);
        activity.findViewById(R.id.ll_SetPhotos).performClick();
        photos = follow(activity, DualPhotoActivity.class);
        // A cancelled result with null data must still finish the activity and leave the stored
        // photo string unchanged.
        shadowOf(photos).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertTrue(photos.isFinishing());
        assertEquals(stored, prefs().getString("BIT_FOR_VIEW", null));
    }
}
