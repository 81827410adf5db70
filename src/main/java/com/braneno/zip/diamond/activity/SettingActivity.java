/*
 * Settings screen for a lock screen: it turns a lock-screen service on and off, stores the chosen
 * zipper and pendant images, sets, changes or removes a password, and opens the photo, wallpaper
 * and other settings screens. Turning the switch on and tapping the password row both call the
 * inherited phone-state permission check. onPermissionsGranted then checks the overlay permission
 * and either writes "is_lock" and starts LockScreenService, or opens PasswordActivity; the
 * isPasswordSetup flag picks the path. getPreference reads the stored state back into the switch
 * after each toggle, dialog button and resume. Back deletes the temporary photo and shows an exit
 * dialog listing apps fetched by AppListLoader.
 */
package com.braneno.zip.diamond.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.braneno.zip.diamond.R;
import com.braneno.zip.diamond.adapter.AppAdListAdapter;
import com.braneno.zip.diamond.adapter.ImageListAdapter;
import com.braneno.zip.diamond.service.LockScreenService;
import com.braneno.zip.diamond.utils.AppUtils;
import com.braneno.zip.diamond.utils.AppListLoader;
import com.braneno.zip.diamond.utils.PrefUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rey.material.widget.Switch;

import java.io.File;

/**
 * Relies on RuntimePermissionsActivity for startPhoneStateCheck and startGallaryCheck, whose
 * results come back through the overridden onPermissionsGranted and onPermissionsDenied with
 * REQUEST_PHONE_STATE or REQUEST_GALLERY.
 */
public class SettingActivity extends RuntimePermissionsActivity {
    private static final String TAG = "SettingActivity_";
    /**
     * Looked up in onCreate; clicks on these rows are routed by view id in onMainClick.
     */
    private LinearLayout ll_SetPhotos, ll_SetWall, ll_SetZipper, ll_SetPendent, ll_SetPassword, ll_SetSettings;
    private Switch sw_lock;
    /**
     * Set to 1 when the lock is enabled through onPermissionsGranted and to 0 by the disable
     * dialog; it starts at 0 for every new instance, so unchecking before this instance enabled
     * the lock shows no dialog, and getPreference then rechecks the switch from the stored value.
     */
    int lockActivated = 0;
    private AdView mAdView;
    // 1 while a password setup waits for the permission check
    private int isPasswordSetup = 0;

    /**
     * Selection 1 is zipper and 2 is pendant; any other value leaves the grid without an adapter.
     * Thumbnails come from arrZipper/arrPendant, but the stored image comes from
     * arrZipperMain/arrPendantMain at the same position, so each pair of arrays must stay
     * index-aligned.
     */
    private void dlg_Set_Image(final int selection) {
        try {
            final Dialog dialog = new Dialog(SettingActivity.this);
            // Android requires window features to be requested before setContentView, so this
            // order must be kept.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_selection);

            GridView grid = (GridView) dialog.findViewById(R.id.gridView);

            if (selection == 1) {
                grid.setAdapter(new ImageListAdapter(SettingActivity.this, AppUtils.arrZipper));
            } else if (selection == 2) {
                grid.setAdapter(new ImageListAdapter(SettingActivity.this, AppUtils.arrPendant));
            }

            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (selection == 1) {
                        // Tapping the fourth zipper (position 3) stores arrZipperMain[3] under
                        // "zipperIMG" and 3 under "zipperPOS"; the pendant branch does the same
                        // with its own keys.
                        PrefUtils.setPref(getApplicationContext(), "zipperIMG", AppUtils.arrZipperMain[position]);
                        PrefUtils.setPref(getApplicationContext(), "zipperPOS", position);
                    } else if (selection == 2) {
                        PrefUtils.setPref(getApplicationContext(), "pendentIMG", AppUtils.arrPendantMain[position]);
                        PrefUtils.setPref(getApplicationContext(), "pendentPOS", position);
                    }
                    dialog.dismiss();
                }
            });
            dialog.show();

        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }
    }

    /**
     * Returns true below Android M or when overlay drawing is already allowed. Otherwise it shows
     * a prompt and returns false at once without waiting for the answer, so the calling action is
     * dropped and the user must repeat it after granting the permission in system settings.
     */
    private boolean isHaveSystemPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(SettingActivity.this);
                builder.setMessage(getString(R.string.app_name) + " " + getString(R.string.str_req_per));
                builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The "package:" URI opens the overlay settings page for this app
                            // rather than the list of all apps.
                            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + SettingActivity.this.getPackageName()));
                        }
                        startActivity(intent);
                    }
                });
                builder.show();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * DISABLE clears "is_lock", and the following getPreference then sees it false and erases the
     * password before the service is stopped. CANCEL leaves the preference true, so getPreference
     * turns the switch back on.
     */
    final void setDisableLockDialog(String ss) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingActivity.this);
            alertDialogBuilder.setTitle(ss);
            alertDialogBuilder.setMessage("Are you sure about disable lock screen?");
            alertDialogBuilder.setPositiveButton("DISABLE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    lockActivated = 0;
                    PrefUtils.setPref(SettingActivity.this, "is_lock", false);
                    getPreference();
                    stopService();
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    getPreference();
                    dialog.dismiss();
                }
            });

            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            // getButton only returns the button once the dialog has been shown, which is why the
            // colour is set after show().
            Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (btn != null) {
                btn.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown only when a password exists. REMOVE erases it through AppUtils.erasePassword; CHANGE
     * opens PasswordActivity to enter a new one.
     */
    private void setDisablePasswordDialog() {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SettingActivity.this);
            alertDialogBuilder.setTitle("Password");
            alertDialogBuilder.setMessage("Change or Remove Password");
            alertDialogBuilder.setPositiveButton("REMOVE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    AppUtils.erasePassword(SettingActivity.this);
                    dialog.dismiss();
                }
            });
            alertDialogBuilder.setNegativeButton("CHANGE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent i = new Intent(SettingActivity.this, PasswordActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    dialog.dismiss();
                }
            });

            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (btn != null) {
                btn.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms before leaving the app; on Yes the url is opened with an ACTION_VIEW intent, so
     * whichever app handles that URI takes over.
     */
    final void setPlayDialog(final String url, String t, String m) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(t);
            builder.setMessage(m);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    arg0.dismiss();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored "is_lock" value is the single source for the switch state; the toggle listener,
     * both disable-dialog buttons, onResume and the permission callback all call this to bring the
     * switch back into line.
     */
    public void getPreference() {
        try {
            sw_lock.setChecked(PrefUtils.getPref(SettingActivity.this, "is_lock", false));

            // no lock screen means no password either
            if (PrefUtils.getPref(SettingActivity.this, "is_lock", false) == false) {
                AppUtils.erasePassword(SettingActivity.this);
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }
    }

    /**
     * Does not call super, so back never closes the activity directly; closing only happens
     * through the Exit entry of the custom dialog.
     */
    @Override
    public void onBackPressed() {
        File file;
        // The temporary photo is looked for in the external storage root when it is mounted,
        // otherwise in the app's internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(
                    Environment.getExternalStorageDirectory(), AppUtils.TEMP_PHOTO_FILE_NAME
            );
        } else {
            file = new File(getFilesDir(), AppUtils.TEMP_PHOTO_FILE_NAME);
        }

        if (file.exists()) {
            file.delete();
        }
        showCustomDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The ads SDK is initialised before any banner request is built below.
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // When the flag_banner resource is false, mAdView stays null, which the null checks in
        // onPause, onResume and onDestroy depend on. Without network the banner is hidden but the
        // request is still sent.
        if (getResources().getBoolean(R.bool.flag_banner)) {
            try {
                mAdView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                if (AppUtils.isNetworkAvailable(this)) {
                    mAdView.setVisibility(View.VISIBLE);
                } else {
                    mAdView.setVisibility(View.GONE);
                }
                mAdView.loadAd(adRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        // The app list is fetched only when online; until it arrives AppUtils.apps may be null,
        // and showCustomDialog then shows the list with no adapter.
        if (AppUtils.isNetworkAvailable(SettingActivity.this)) {
            new AppListLoader().execute();
        }

        sw_lock = (Switch) findViewById(R.id.switch_lock);

        ll_SetPhotos = (LinearLayout) findViewById(R.id.ll_SetPhotos);
        ll_SetWall = (LinearLayout) findViewById(R.id.ll_SetWall);
        ll_SetZipper = (LinearLayout) findViewById(R.id.ll_SetZipper);
        ll_SetPendent = (LinearLayout) findViewById(R.id.ll_SetPendent);
        ll_SetPassword = (LinearLayout) findViewById(R.id.ll_SetPassword);
        ll_SetSettings = (LinearLayout) findViewById(R.id.ll_SetSettings);

        // Checking starts the phone-state permission request, which is continued in
        // onPermissionsGranted. The getPreference call at the end resets the switch to the stored
        // value, so it stays on only once "is_lock" has been saved as true.
        sw_lock.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final Switch view, boolean checked) {

                if (checked) {
                    startPhoneStateCheck();
                } else {
                    if (lockActivated != 0)
                        setDisableLockDialog("Disable " + getString(R.string.app_name));
                }

                getPreference();

            }
        });
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before the super call; it stays null when the banner flag is
        // off.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Handles clicks on the six rows by view id; any exception is logged instead of propagated.
     */
    public void onMainClick(View v) {
        try {
            switch (v.getId()) {

                case R.id.ll_SetPhotos:
                    startGallaryCheck();
                    break;
                case R.id.ll_SetWall:
                    startActivity(new Intent(SettingActivity.this, BackgroundActivity.class));
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    break;
                case R.id.ll_SetZipper:
                    dlg_Set_Image(1);
                    break;
                case R.id.ll_SetPendent:
                    dlg_Set_Image(2);
                    break;
                case R.id.ll_SetPassword:

                    // An empty "is_Keypad" value means no password is set. The flag tells
                    // onPermissionsGranted to open PasswordActivity for this phone-state grant
                    // instead of enabling the lock.
                    if (PrefUtils.getPref(getApplicationContext(), "is_Keypad", "").length() == 0) {
                        isPasswordSetup = 1;
                        startPhoneStateCheck();
                    } else {
                        setDisablePasswordDialog();
                    }

                    break;
                case R.id.ll_SetSettings:
                    Intent a = new Intent(SettingActivity.this, OtherSettingActivity.class);
                    startActivity(a);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, while onResume resumes it after
        // super.onResume.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // Running this on resume refreshes the switch after returning from the overlay settings or
        // PasswordActivity.
        getPreference();
    }

    /**
     * Exit dialog: Exit finishes the activity, Cancel only closes the dialog, and More Apps and
     * each list row go through setPlayDialog.
     */
    public void showCustomDialog() {
        final Dialog dialog = new Dialog(SettingActivity.this, R.style.FullHeightDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(SettingActivity.this);
        View v = inflater.inflate(R.layout.dialog_custom, null);

        ListView listView = (ListView) v.findViewById(R.id.list);
        if (AppUtils.apps != null) {
            listView.setAdapter(new AppAdListAdapter(SettingActivity.this, AppUtils.apps));
        }

        TextView tv_exit = (TextView) v.findViewById(R.id.tv_exit);
        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_more_apps = (TextView) v.findViewById(R.id.tv_more_apps);

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_exit:
                        dialog.dismiss();
                        SettingActivity.this.finish();
                        break;
                    case R.id.tv_cancel:
                        dialog.dismiss();
                        break;
                    case R.id.tv_more_apps:
                        setPlayDialog(AppUtils.MORE_APPS_LINK, "More Apps", "Do you want to redirect to our other apps?");
                        break;
                }
            }
        };

        tv_exit.setOnClickListener(click);
        tv_cancel.setOnClickListener(click);
        tv_more_apps.setOnClickListener(click);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The package name and title are read from the clicked row's text views rather
                // than from AppUtils.apps, so the AppAdListAdapter row layout must contain
                // tv_packageName and tv_title.
                TextView tv_packageName = (TextView) view.findViewById(R.id.tv_packageName);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);

                // For a row showing package "a.b", this builds the store details address ending in
                // "id=a.b".
                String url = "https://play.google.com/store/apps/details?id=" + tv_packageName.getText().toString();
                setPlayDialog(url, tv_title.getText().toString(), "Do you want to redirect to this app?");
            }
        });

        dialog.setContentView(v);
        dialog.show();
    }

    /**
     * For REQUEST_PHONE_STATE, a pending password setup opens PasswordActivity; otherwise the lock
     * is enabled. Both paths first require the overlay permission through isHaveSystemPermission.
     */
    @Override
    public void onPermissionsGranted(int requestCode) {
        if (requestCode == REQUEST_PHONE_STATE) {
            if (isPasswordSetup == 1) {
                // The flag is cleared before the overlay check, so if that check fails the setup
                // is not resumed later and the password row must be tapped again.
                isPasswordSetup = 0;
                if (isHaveSystemPermission()) {
                    startActivity(new Intent(this, PasswordActivity.class));
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
            } else {
                if (isHaveSystemPermission()) {
                    lockActivated = 1;
                    // The toast appears only on the change from off to on, so a repeat grant while
                    // already locked stays silent.
                    if (PrefUtils.getPref(SettingActivity.this, "is_lock", false) == false) {
                        Toast.makeText(SettingActivity.this, "Lock Screen Activated!", Toast.LENGTH_SHORT).show();
                    }

                    PrefUtils.setPref(SettingActivity.this, "is_lock", true);

                    // Starts LockScreenService after "is_lock" is saved as true.
                    startService();

                    getPreference();
                }
            }
        }

        if (requestCode == REQUEST_GALLERY) {
            // While a password setup is pending, a gallery grant does not open
            // DualPhotoActivity.
            if (isPasswordSetup != 1) {
                if (isHaveSystemPermission()) {
                    startActivity(new Intent(this, DualPhotoActivity.class));
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
            }
        }

    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        // Clearing the flag on any denial keeps a later grant from being mistaken for a password
        // setup, including the gallery check at REQUEST_GALLERY.
        isPasswordSetup = 0;
    }

    /**
     * Overloads Context.startService with a no-argument version that always targets
     * LockScreenService.
     */
    public void startService() {
        startService(new Intent(SettingActivity.this, LockScreenService.class));

    }

    /**
     * Pairs with startService; called from the DISABLE button of the disable-lock dialog after
     * "is_lock" has been cleared.
     */
    public void stopService() {
        stopService(new Intent(SettingActivity.this, LockScreenService.class));
    }
}
