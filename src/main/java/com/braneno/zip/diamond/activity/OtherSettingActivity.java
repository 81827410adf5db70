/*
 * Settings screen that loads saved preferences into its views and writes each change straight back
 * through PrefUtils, under the keys "font", "name_one", "is_transparent" and "is_names". onCreate
 * binds the views, fills them from the stored values and attaches listeners. The font grid dialog
 * and the name dialog both update txtName as well as the stored value. When the
 * app_show_interstitial_ads resource is true, a banner and an interstitial are set up; the
 * interstitial is offered on back press, and the pause, resume and destroy calls are passed on to
 * the banner.
 */
package com.braneno.zip.diamond.activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneno.zip.diamond.R;
import com.braneno.zip.diamond.adapter.FontListAdapter;
import com.braneno.zip.diamond.utils.AppUtils;
import com.braneno.zip.diamond.utils.PrefUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.rey.material.widget.Switch;

public class OtherSettingActivity extends AppCompatActivity{

    private static final String TAG = "OtherSettingActivity_";
    private AdView mAdView;
    private InterstitialAd mInterstitialAd;

    private Switch sw_transparent;
    private Switch sw_name;

    private TextView txtSetFonts;
    private LinearLayout linNames;
    TextView txtName;

    /**
     * Shows a dialog with a grid built from AppUtils.arrFonts. Tapping entry n stores arrFonts[n]
     * under "font", loads that file from the "fontapp/" assets folder and applies it to txtName.
     * Any exception while building the dialog is logged under TAG.
     */
    final void dlg_Set_Fonts() {
        try {
            final Dialog dialog = new Dialog(OtherSettingActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dlg_grid_view_emotions);
            GridView gridview_photos = (GridView) dialog.findViewById(R.id.gridview_photos);
            gridview_photos.setAdapter(new FontListAdapter(this, AppUtils.arrFonts));
            gridview_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PrefUtils.setPref(getApplicationContext(),"font", AppUtils.arrFonts[position]);
                    // The typeface is built from the value read back from prefs, with arrFonts[0]
                    // as the default, which is the same lookup onCreate uses, so the preview
                    // matches what the screen loads next time.
                    Typeface typeFace = Typeface.createFromAsset(getAssets(), "fontapp/" + PrefUtils.getPref(OtherSettingActivity.this, "font", AppUtils.arrFonts[0]));
                    txtName.setTypeface(typeFace);
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            Log.e(TAG, "" + e);
        }
    }

    /**
     * mInterstitialAd is only assigned inside onCreate's branch for this same resource flag, so
     * the flag must be checked before isLoaded() is called. An ad that is not loaded yet is
     * skipped rather than waited for.
     */
    private void showInterstitial() {
        if(getResources().getBoolean(R.bool.app_show_interstitial_ads)) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested before super.onBackPressed() finishes the activity, and
        // the slide transition is applied after it.
        showInterstitial();
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_setting);

        // When the flag is false, mAdView and mInterstitialAd stay null, which is why the
        // lifecycle methods check for null. Without a network, the banner is hidden but loadAd is
        // still called.
        if(getResources().getBoolean(R.bool.app_show_interstitial_ads)) {
            try {

                mAdView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                if(AppUtils.isNetworkAvailable(this)){
                    mAdView.setVisibility(View.VISIBLE);
                }else{
                    mAdView.setVisibility(View.GONE);
                }
                mAdView.loadAd(adRequest);

                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id_inters));
                mInterstitialAd.loadAd(adRequest);
                mInterstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sw_transparent = (Switch) findViewById(R.id.sw_transparent);
        sw_name = (Switch) findViewById(R.id.sw_name);
        linNames = (LinearLayout) findViewById(R.id.linNames);

        txtName = (TextView) findViewById(R.id.txtName);
        txtSetFonts = (TextView) findViewById(R.id.txtSetFonts);

        // With no stored "name_one", the label shows "My Name", while the name dialog defaults to
        // "". So on first launch the label reads "My Name" and the dialog field starts empty.
        txtName.setText(PrefUtils.getPref(OtherSettingActivity.this,"name_one","My Name"));

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fontapp/" + PrefUtils.getPref(OtherSettingActivity.this, "font", AppUtils.arrFonts[0]));
        txtName.setTypeface(typeFace);

        txtSetFonts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg_Set_Fonts();
            }
        });

        // Each switch starts from its stored flag, which defaults to false, and writes every
        // change back at once.
        sw_transparent.setChecked(PrefUtils.getPref(OtherSettingActivity.this,"is_transparent",false));
        sw_transparent.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                PrefUtils.setPref(OtherSettingActivity.this,"is_transparent",checked);
            }
        });


        sw_name.setChecked(PrefUtils.getPref(OtherSettingActivity.this,"is_names",false));
        sw_name.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                // Turning the switch on opens the name dialog only when the label is empty.
                // Because of the "My Name" default, that happens only after an empty name was
                // saved. Turning it off keeps the stored name.
                if(checked){
                    PrefUtils.setPref(OtherSettingActivity.this,"is_names",true);
                    if(txtName.getText().toString().equals("")){
                        showDialogNames();
                    }
                }else{
                    PrefUtils.setPref(OtherSettingActivity.this,"is_names",false);
                }
            }
        });

        linNames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogNames();
            }
        });

    }

    @Override
    public void onDestroy() {
        // mAdView is null whenever ads are disabled, so each lifecycle forward checks for null
        // first.
        if (mAdView != null) { mAdView.destroy(); }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) { mAdView.pause(); }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) { mAdView.resume(); }
    }

    /**
     * OK stores whatever was typed, even an empty string, and sets "is_names" to true and sw_name
     * on.
     */
    public void showDialogNames() {
        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.dialog_names, null);
        TextView txt_OK = (TextView) v.findViewById(R.id.txt_OK);
        final EditText text = (EditText) v.findViewById(R.id.text);
        // The field is prefilled with the stored name, or left empty if none has been saved.
        text.setText(PrefUtils.getPref(OtherSettingActivity.this,"name_one",""));
        txt_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtils.setPref(OtherSettingActivity.this,"name_one",text.getText().toString());
                // The label is set from the value just stored rather than from the field, so what
                // it shows is always what prefs hold.
                txtName.setText(PrefUtils.getPref(OtherSettingActivity.this,"name_one",""));
                PrefUtils.setPref(OtherSettingActivity.this,"is_names",true);
                sw_name.setChecked(true);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        dialog.show();
    }
}
