/*
 * Tests LockScreenService and LockScreenReceiver through real broadcasts. While the service lives
 * the keyguard is disabled, and a screen-off starts ZipLockActivity in a new task. A completed
 * boot also starts it. An active call holds back locking, and ringing closes an open lock screen
 * until the line goes idle again. Settings are read and written through Screens.prefs, and started
 * activities are read from the application's shadow.
 */
package com.braneno.zip.diamond;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.braneno.zip.diamond.activity.ZipLockActivity;
import com.braneno.zip.diamond.service.LockScreenReceiver;
import com.braneno.zip.diamond.service.LockScreenService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.util.ReflectionHelpers;

import static com.braneno.zip.diamond.Screens.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper delivers the broadcast to the registered receivers before the test
     * checks anything.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(app.getMainLooper()).idle();
    }

    private void phoneState(String state) {
        broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    /**
     * Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK, so the
     * flag is asserted along with the target class.
     */
    private void assertLockScreenStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ZipLockActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void serviceDisablesKeyguardAndScreenOffLocksUntilItStops() {
        // commit writes synchronously, so the service sees the setting as soon as it is created.
        prefs().edit().putBoolean("is_lock", true).commit();
        ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class).create();
        // Reads the private mKeyLock field by reflection, so renaming that field breaks this test.
        KeyguardManager.KeyguardLock keyguard = ReflectionHelpers.getField(service.get(), "mKeyLock");
        ShadowKeyguardManager.ShadowKeyguardLock shadowLock = shadowOf(keyguard);
        assertFalse(shadowLock.isEnabled());

        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertLockScreenStarted();

        // Destroying the service must re-enable the keyguard, and afterwards a screen-off starts
        // nothing.
        service.destroy();
        assertTrue(shadowLock.isEnabled());
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void bootShowsTheLockScreen() {
        // No service is created here, so the boot broadcast alone has to start the lock screen.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertLockScreenStarted();
    }

    @Test
    public void offHookKeepsScreenOffFromLockingUntilIdle() {
        // The service is created so that a screen-off receiver is in place. Without it, the first
        // assertion would pass trivially.
        Robolectric.buildService(LockScreenService.class).create();
        // While a call is off-hook, screen-off must not lock. The idle state that follows turns
        // locking back on.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedActivity());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertLockScreenStarted();
    }

    @Test
    public void ringingClosesTheLockScreenAndIdleBringsItBack() {
        ZipLockActivity lock = Screens.openLockScreen();
        // another app's broadcasts, plain or sent straight to the receiver, leave it locked
        broadcast(new Intent("broadCastName").putExtra("call_state", 1));
        broadcast(new Intent("other").setClass(app, LockScreenReceiver.class).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        assertFalse(lock.isFinishing());
        // Only the real phone-state action carrying RINGING finishes the lock screen, unlike the
        // two broadcasts just above.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(lock.isFinishing());

        // Idle after ringing starts the lock screen again in a new task.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertLockScreenStarted();
    }
}
