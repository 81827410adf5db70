/*
 * PIN setup screen driven by a numeric keypad. onClickEnter handles each key view: it appends a
 * digit to a hidden EditText until it holds 4 characters, or clears it for the "c" key. A
 * TextWatcher on that EditText fills one dot per digit, and at 4 digits it moves through the entry
 * and confirmation states kept in chkSetPass and firstPIN. onRefreshDotKeypad empties both the
 * dots and the text between attempts. Ads follow the same resource flag and lifecycle forwarding
 * as the other settings screen.
 */
package com.braneno.zip.diamond.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braneno.zip.diamond.R;
import com.braneno.zip.diamond.utils.AppUtils;
import com.braneno.zip.diamond.utils.PrefUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Two-step PIN setup. The first 4 digits are held in firstPIN, and the second 4 must match them. On
 * a match the PIN is stored under "is_Keypad", "is_lock" is set true, and the screen closes.
 */
public class PasswordActivity extends AppCompatActivity {

    /**
     * Hidden buffer for the digits (made GONE in onCreate), so input only arrives through the
     * keypad buttons.
     */
    EditText edtPassword;
    TextView txtTitle;
    /**
     * Null until the first 4-digit entry completes, and compared only when chkSetPass is 2.
     */
    String firstPIN;
    /**
     * Caps what onClickEnter appends, and is also the length that triggers the check in
     * afterTextChanged.
     */
    public static final int USER_PIN_MAX_CHAR = 4;
    /**
     * 1 means the first entry is being typed, and 2 means it is being confirmed. It is reset to 1
     * after a successful match.
     */
    int chkSetPass = 1;

    private ImageView imgRound_1;
    private ImageView imgRound_2;
    private ImageView imgRound_3;
    private ImageView imgRound_4;

    private TableLayout table_layout;

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;


    /**
     * Worked example: typing 1234 stores firstPIN="1234", clears the entry, sets chkSetPass to 2
     * and retitles the screen. Then 1243 shakes and clears, and a second 1234 saves "1234", sets
     * "is_lock" and leaves the screen.
     */
    private void setEditTextListenerKeypad() {
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Only the dot for the current length is filled here. Dots are never unfilled
                    // one at a time; onRefreshDotKeypad resets all of them together.
                    changeRoundKeypadBG(edtPassword.getText().length());
                    if (edtPassword.getText().length() == USER_PIN_MAX_CHAR) {
                        // first entry stores the PIN, second entry must confirm it
                        if (chkSetPass == 2) {
                            // On a mismatch chkSetPass stays 2 and firstPIN is kept, so only the
                            // confirmation is retried.
                            if (firstPIN.equals(edtPassword.getText().toString())) {
                                PrefUtils.setPref(getApplicationContext(),"is_Keypad",edtPassword.getText().toString());
                                PrefUtils.setPref(PasswordActivity.this,"is_lock",true);
                                Toast.makeText(getApplicationContext(), "Pin set successfully", Toast.LENGTH_SHORT).show();
                                chkSetPass = 1;
                                // Leaves through the same path as the back key, so the
                                // interstitial and slide transition run here too.
                                onBackPressed();
                            } else {
                                animWrongPASSKeypad();
                                onRefreshDotKeypad();
                            }
                        } else {
                            txtTitle.setText("Re-Enter Passcode");
                            // firstPIN must be read before onRefreshDotKeypad clears the text.
                            firstPIN = edtPassword.getText().toString();
                            onRefreshDotKeypad();
                            // The else branch runs only while chkSetPass is not 2, so this moves
                            // it from 1 to 2.
                            chkSetPass++;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void showInterstitial() {
        if(getResources().getBoolean(R.bool.app_show_interstitial_ads)) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Shakes the whole keypad table using the error_anim resource to signal a wrong confirmation.
     */
    public void animWrongPASSKeypad(){
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.error_anim);
        table_layout.startAnimation(shake);
    }

    /**
     * Lengths outside 1 to 4, such as 0 after a clear, change nothing. Since digits arrive one at
     * a time, the dots fill in order from 1 to 4.
     */
    public void changeRoundKeypadBG(int pin_length){
        if(pin_length==1){
            imgRound_1.setBackgroundResource(R.drawable.ellipse_filled);
        }else if(pin_length==2){
            imgRound_2.setBackgroundResource(R.drawable.ellipse_filled);
        }else if(pin_length==3){
            imgRound_3.setBackgroundResource(R.drawable.ellipse_filled);
        }else if(pin_length==4){
            imgRound_4.setBackgroundResource(R.drawable.ellipse_filled);
        }
    }

    @Override
    public void onBackPressed() {
        showInterstitial();
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * Each key is dimmed to half alpha as press feedback. Because digits are appended only while
     * the length is under 4, the text never goes past 4, and afterTextChanged reaches the 4-digit
     * check once per entry.
     */
    public void onClickEnter(final View v) {
        v.setAlpha(0.5f);
        switch (v.getId()) {
            case R.id.btn_key_pad_0:
                if (edtPassword.getText().length() < USER_PIN_MAX_CHAR) {
                    edtPassword.append("0");
                }
                break;
            case R.id.btn_key_pad_1:
                if (edtPassword.getText().length() < USER_PIN_MAX_CHAR) {
                    edtPassword.append("1");
                }
                break;
            case R.id.btn_key_pad_2:
                if (edtPassword.getText().length() < USER_PIN_MAX_CHAR) {
                    edtPassword.append("2");
                }
                break;
            case R.id.btn_key_pad_3:
                if (edtPassword.getText().length() < USER_PIN_MAX_CHAR) {
                    edtPassword.append("3");
                }
                break;
            case R.id.btn_key_pad_4:
                if (edtPassword.getText().length() < USER_PIN_MAX_CHAR) {
                    edtPassword.append("4");
                }
                break;
            case R.id.btn_key_pad_5:
                if (edtPassword.getText().length() < USER_PIN_MAX_CHAR) {
                    edtPassword.append("5");
                }
                break;
            case R.id.btn_key_pad_6:
                if (edtPassword.getText().length() < USER_PIN_MAX_CHAR) {
                    edtPassword.append("6");
                }
                break;
            case R.id.btn_key_pad_7:
                if (edtPassword.getText().length() < USER_PIN_MAX_CHAR) {
                    edtPassword.append("7");
                }
                break;
            case R.id.btn_key_pad_8:
                if (edtPassword.getText().length() < USER_PIN_MAX_CHAR) {
                    edtPassword.append("8");
                }
                break;
            case R.id.btn_key_pad_9:
                if (edtPassword.getText().length() < USER_PIN_MAX_CHAR) {
                    edtPassword.append("9");
                }
                break;
            case R.id.btn_key_pad_c:
                // Clears the whole entry rather than one digit, and leaves chkSetPass and firstPIN
                // unchanged. During confirmation this restarts only the second entry.
                onRefreshDotKeypad();
                break;
            default:
                break;
        }
        // The Handler is created on the click's thread and restores full alpha 100 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setAlpha(1f);
            }
        }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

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

        try {
            //EditText
            edtPassword = (EditText) findViewById(R.id.edtPassword);
            // Hiding the field means input can only come through onClickEnter, which enforces the
            // 4-digit cap.
            edtPassword.setVisibility(View.GONE);
            table_layout = (TableLayout) findViewById(R.id.table_layout);

            //TextView
            txtTitle = (TextView) findViewById(R.id.txtTitle);

            //ImageView
            imgRound_1 = (ImageView) findViewById(R.id.imgRound_1);
            imgRound_2 = (ImageView) findViewById(R.id.imgRound_2);
            imgRound_3 = (ImageView) findViewById(R.id.imgRound_3);
            imgRound_4 = (ImageView) findViewById(R.id.imgRound_4);
            // Runs after all four dot views are bound, because it uses them. It also runs before
            // the watcher is attached, so this first clear never reaches afterTextChanged.
            onRefreshDotKeypad();
            setEditTextListenerKeypad();

        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) { mAdView.destroy(); }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) { mAdView.pause(); }
        super.onPause();
    }

    /**
     * Called from inside afterTextChanged as well. The setText("") call re-enters the watcher with
     * length 0, which fills no dot and does not reach the 4-digit check, so the nesting stops
     * there.
     */
    public void onRefreshDotKeypad() {
        imgRound_1.setBackgroundResource(R.drawable.ellipse_unfilled);
        imgRound_2.setBackgroundResource(R.drawable.ellipse_unfilled);
        imgRound_3.setBackgroundResource(R.drawable.ellipse_unfilled);
        imgRound_4.setBackgroundResource(R.drawable.ellipse_unfilled);
        edtPassword.setText("");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the banner after super.onResume(), mirroring onPause, which pauses it before
        // calling super.
        if (mAdView != null) { mAdView.resume(); }
    }

}
