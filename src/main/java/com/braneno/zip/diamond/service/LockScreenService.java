/*
 * Runs as an unbound service that, on creation, disables the system keyguard when the "is_lock"
 * preference is true and registers a LockScreenReceiver for screen and boot broadcasts.
 * initKeyguardService fills mKeyManager and mKeyLock, which setStandardKeyguardState and onDestroy
 * then rely on, so it has to run first. onDestroy undoes both steps by unregistering the receiver
 * and re-enabling the keyguard.
 */
package com.braneno.zip.diamond.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.braneno.zip.diamond.utils.PrefUtils;

public class LockScreenService extends Service {

    private static final String TAG = "LockScreenService_";

    private KeyguardManager mKeyManager = null;
    private KeyguardManager.KeyguardLock mKeyLock = null;

    public LockScreenService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null means clients cannot bind; the service only runs when started.
        return null;
    }

    private void initKeyguardService(){
        mKeyManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        if(mKeyManager != null){
            mKeyLock = mKeyManager.newKeyguardLock("keyguard");
        }
    }

    private void setLockGuard(){
        initKeyguardService();
        setStandardKeyguardState();
    }

    private void setStandardKeyguardState(){
        Context mContext = getApplicationContext();
        // With "is_lock" false the keyguard lock is still created but left enabled.
        boolean is_lock = PrefUtils.getPref(mContext, "is_lock", false);
        if(is_lock){
            if(mKeyManager != null) {
                mKeyLock.disableKeyguard();
            }
        }
    }

    public boolean isStandardKeyguardState(){
        KeyguardManager mKeyManager = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
        if(mKeyManager != null) {
            // True when the device keyguard needs a PIN, pattern or password; this uses its own
            // local manager, not the fields.
            return mKeyManager.isKeyguardSecure();
        }
        return false;
    }

    private BroadcastReceiver receiver;
    @Override
    public void onCreate(){
        try {
            setLockGuard();
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            receiver = new LockScreenReceiver();
            // Registered at runtime, so the receiver gets these broadcasts only while this service
            // lives.
            registerReceiver(receiver, filter);
        }catch (Exception e){
            // A failure is only logged, and super.onCreate still runs.
            Log.e(TAG,""+e);
        }
        super.onCreate();
    }

    @Override
    public void onDestroy(){
        unregisterReceiver(receiver);
        if(mKeyLock !=null){
            mKeyLock.reenableKeyguard();
        }
        super.onDestroy();
    }
}
