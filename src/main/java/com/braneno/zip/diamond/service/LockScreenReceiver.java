/*
 * Launches ZipLockActivity when the screen turns off or the device boots, and records phone call
 * state in shared preferences so that separate broadcasts can act on each other. The flag
 * "is_offhook" blocks the screen-off launch during an answered call. The flag "is_ringing", set
 * while ringing, makes the later idle broadcast relaunch the lock. Every failure in onReceive is
 * caught and logged.
 */
package com.braneno.zip.diamond.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.braneno.zip.diamond.activity.ZipLockActivity;
import com.braneno.zip.diamond.utils.PrefUtils;

public class LockScreenReceiver extends BroadcastReceiver {

    private static final String TAG = "LockScreenReceiver_";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // Only phone-state broadcasts carry a call state; other actions get an empty string so
            // the call-state comparisons below match nothing, e.g. ACTION_SCREEN_ON does nothing
            // here.
            String state = action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) ? intent.getStringExtra(TelephonyManager.EXTRA_STATE) : "";

            if (action.equals(Intent.ACTION_SCREEN_OFF) || action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                // During an answered call "is_offhook" is true, so turning the screen off mid-call
                // does not start the lock activity.
                boolean is_offhook = PrefUtils.getPref(context, "is_offhook", false);
                if (is_offhook == false) {
                    Intent lockIntent = new Intent(context, ZipLockActivity.class);
                    // Required because a receiver's context is not an Activity.
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(lockIntent);
                }
            }else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)){
                // Only when "is_lockactivity" is true does ringing set "is_ringing" and send a
                // local broadcast named "broadCastName" with call_state 1.
                boolean is_Lock = PrefUtils.getPref(context, "is_lockactivity", false);
                if(is_Lock){
                    PrefUtils.setPref(context, "is_ringing", true);
                    Intent in = new Intent("broadCastName");
                    in.putExtra("call_state", 1);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                }
            }else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
                PrefUtils.setPref(context, "is_offhook", true);
            }else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)){
                boolean is_ringing = PrefUtils.getPref(context, "is_ringing", false);
                // Ringing followed by idle relaunches the lock whether or not the call was
                // answered in between, since the off-hook branch leaves "is_ringing" untouched.
                if(is_ringing) {
                    Intent lockIntent = new Intent(context, ZipLockActivity.class);
                    lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(lockIntent);
                }
                // Both flags are cleared on every idle state, so the next screen-off launches
                // normally.
                PrefUtils.setPref(context, "is_offhook", false);
                PrefUtils.setPref(context, "is_ringing", false);
            }
        } catch (Exception e) {
            Log.e(TAG,""+e);
        }
    }

}
