/*
 * Shows a full-screen lock overlay, added through WindowManager, that the user unlocks by dragging
 * a zipper image to the right, with an optional four-digit PIN keypad afterwards. onCreate
 * inflates the layout, reads the screen size and preferences, and then calls init, which builds
 * the zipper, pendant and background bitmaps and composites them onto canvases. onTouch redraws
 * those canvases at the finger offset and, on release, unlocks, shows the keypad or snaps the
 * zipper back. Keypad buttons append digits to a hidden EditText whose TextWatcher fills dots and
 * checks the PIN. closeLockScreen removes the overlay, finishes, and clears the "is_lockactivity"
 * flag that onCreate sets.
 */
package com.braneno.zip.diamond.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.braneno.zip.diamond.R;
import com.braneno.zip.diamond.utils.AppUtils;
import com.braneno.zip.diamond.utils.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Registers itself as the touch listener of the zipper ImageView in init, so onTouch drives the
 * whole drag-to-unlock gesture.
 */
public class ZipLockActivity extends AppCompatActivity implements View.OnTouchListener{

    private static final String TAG = "LockScreenActivity_";
    TextView textViewTime ;
    TextView textViewDate ;
    TextView textViewDay ;
    String password;
    /**
     * Screen size in pixels, read in onCreate before init runs, because every working bitmap is
     * sized from these two fields.
     */
    private int height;
    /**
     * Horizontal offset at rest: the zipper, pendant and shadow mask are drawn at -marginPendant,
     * and each drag offset is shifted by this amount.
     */
    private int marginPendant;
    /**
     * X coordinate of the ACTION_DOWN event; every later drag distance is measured from it.
     */
    private int startX;
    private int width;
    private RelativeLayout mRootLayout;
    private WindowManager winMan;
    private Paint mPaint;
    private Paint mPaintBackground;
    private Bitmap bitmapZipper;
    private Bitmap bitmapPendant;
    private Bitmap bitmapBackground;
    /**
     * Shadow mask. Its opaque pixels decide where the wallpaper shows through, because the
     * background paint uses SRC_IN.
     */
    private Bitmap bitmapAlpha;
    /**
     * Screen-sized ARGB targets that the canvases below draw into and that the ImageViews display.
     */
    private Bitmap resultBitmapBackground;
    private Bitmap resultBitmapPendant;
    private Bitmap resultBitmapZipper;
    private Canvas canvas;
    private Canvas canvasBackground;
    private Canvas canvasPendant;
    private int x;
    private int y;
    /**
     * Set on ACTION_DOWN only when the touch lands on a visible zipper pixel; moves and releases
     * are ignored for unlocking otherwise.
     */
    private boolean isTouched = false;
    private ImageView imageViewBackground;
    private ImageView imgLockForTrans;
    private ImageView imageViewZipper;
    private ImageView imageViewPendant;
    private ImageView imgRound_1, imgRound_2, imgRound_3, imgRound_4;
    private LinearLayout linNames;
    /**
     * PIN length. The keypad stops appending at this count, and the watcher compares only when the
     * text reaches it.
     */
    public static final int USER_PIN_MAX_CHAR = 4;
    private TableLayout table_layoutKeypad;
    private RelativeLayout relViewPassword;
    private RelativeLayout relViewZipper;
    private EditText mUserAccessCode;
    private TextView txtNameOne;

    /**
     * Removes the overlay view before finishing the activity, because the overlay lives in
     * WindowManager and is not part of the activity's own window.
     */
    final void closeLockScreen() {
        winMan.removeView(mRootLayout);
        finish();
        PrefUtils.setPref(ZipLockActivity.this, "is_lockactivity", false);
    }

    /**
     * Turns the stored Base64 text back into bytes and then into a Bitmap; BitmapFactory yields
     * null when the bytes are not a decodable image.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * Registered in onCreate for the local action "broadCastName"; an int extra "call_state" equal
     * to 1 closes the lock screen at once.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras().getInt("call_state") == 1) {
                closeLockScreen();
            }
        }
    };

    /**
     * Must run before any dot method, because onRefreshDotAll and changeRoundPinBG use the
     * imgRound fields set here. The text is cleared before the watcher is attached, so that first
     * clear does not reach the watcher.
     */
    private void getKeypadFragmentData() {
        mUserAccessCode = (EditText) mRootLayout.findViewById(R.id.textfield);
        mUserAccessCode.setVisibility(View.GONE);
        table_layoutKeypad = (TableLayout) mRootLayout.findViewById(R.id.table_layoutKeypad);

        imgRound_1 = (ImageView) mRootLayout.findViewById(R.id.imgRound_1);
        imgRound_2 = (ImageView) mRootLayout.findViewById(R.id.imgRound_2);
        imgRound_3 = (ImageView) mRootLayout.findViewById(R.id.imgRound_3);
        imgRound_4 = (ImageView) mRootLayout.findViewById(R.id.imgRound_4);

        onRefreshDotAll(mUserAccessCode);

        setEditTextListener(mUserAccessCode, table_layoutKeypad);
    }

    /**
     * Decodes a drawable, fits it into a box twice the screen width and one screen high, then
     * makes a mutable copy so canvases can draw it. For example, on a 1080x1920 screen the box is
     * 2160x1920.
     */
    private Bitmap getMutableBitmapFromDrawable(int drawableID, Bitmap.Config config) {
        return resize(BitmapFactory.decodeResource(getResources(), drawableID), width+ width, height).copy(config, true);

    }

    /**
     * Needs width, height and all views to be set first. Reads the chosen background, zipper and
     * pendant from preferences, builds the bitmaps, draws the resting frame and attaches the touch
     * listener.
     */
    private void init() {
        Bitmap bitmapFromBase64 = null;
        int backgroundIMG = PrefUtils.getPref(ZipLockActivity.this, "backgroundIMG", AppUtils.arrPics[0]);

        boolean is_photo_dual = PrefUtils.getPref(ZipLockActivity.this, "is_photo_dual", false);

        // With the dual-photo option, a Base64 image saved under "BIT_FOR_VIEW" replaces the
        // drawable background whenever it decodes.
        if (is_photo_dual) {
            String getBase64 = PrefUtils.getPref(ZipLockActivity.this, "BIT_FOR_VIEW", null);

            if (getBase64 != null) {
                bitmapFromBase64 = decodeBase64(getBase64);
            }
        }
        int zipperIMG = PrefUtils.getPref(ZipLockActivity.this, "zipperIMG", AppUtils.arrZipperMain[0]);
        int zipperPOS = PrefUtils.getPref(ZipLockActivity.this, "zipperPOS", 0);

        int pendentIMG = PrefUtils.getPref(ZipLockActivity.this, "pendentIMG", AppUtils.arrPendantMain[0]);
        int pendentPOS = PrefUtils.getPref(ZipLockActivity.this, "pendentPOS", 0);
        // Fraction of the zipper bitmap height used as marginPendant; zipper positions above 11
        // use 0.560 instead.
        double factor = 0.562;

        mPaint = new Paint();

        bitmapZipper = BitmapFactory.decodeResource(getResources(), zipperIMG).copy(Bitmap.Config.ARGB_8888, true);

        // Positions 12 and up select the right-hand shadow mask and the others the left-hand one.
        // When the saved pendant lies in the other range, it is replaced by
        // arrPendantMain[zipperPOS], so the zipper and the pendant come from the same half.
        if (zipperPOS > 11) {
            bitmapAlpha = getMutableBitmapFromDrawable(R.drawable.angular_shadow_right, Bitmap.Config.ARGB_8888);
            factor = 0.560;
            if (pendentPOS < 12) {
                pendentIMG = AppUtils.arrPendantMain[zipperPOS];
            }

        } else {
            bitmapAlpha = getMutableBitmapFromDrawable(R.drawable.angular_shadow_left, Bitmap.Config.ARGB_8888);

            if (pendentPOS > 11) {
                pendentIMG = AppUtils.arrPendantMain[zipperPOS];
            }
        }

        bitmapZipper = getMutableBitmapFromDrawable(zipperIMG, Bitmap.Config.ARGB_8888);
        bitmapPendant = getMutableBitmapFromDrawable(pendentIMG, Bitmap.Config.ARGB_8888);

        // The background is scaled exactly to the screen, not fitted like the zipper, and copied
        // as mutable RGB_565.
        bitmapBackground = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), backgroundIMG), width, height, true).copy(Bitmap.Config.RGB_565, true);

        if (bitmapFromBase64 != null) {
            bitmapBackground = Bitmap.createScaledBitmap(bitmapFromBase64, width, height, true).copy(Bitmap.Config.RGB_565, true);
        }

        resultBitmapZipper = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(resultBitmapZipper);
        // Worked example: on a 1080x1920 screen the box ratio 2160/1920 is above 1, so the zipper
        // height becomes 1920, and 0.562 × 1920 gives 1079. The zipper is then drawn about one
        // screen width to the left.
        marginPendant = (int) (factor * bitmapZipper.getHeight());

        resultBitmapBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvasBackground = new Canvas(resultBitmapBackground);

        mPaintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintBackground.reset();
        mPaintBackground.setFilterBitmap(false);
        // SRC_IN keeps the incoming pixels only where the destination already has alpha, so the
        // mask must be drawn before the background (next steps) or nothing shows.
        mPaintBackground.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Clears the reused canvas to fully transparent so no earlier frame remains under the
        // mask.
        canvasBackground.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        canvasBackground.drawBitmap(bitmapAlpha, -marginPendant, 0, mPaint);
        canvasBackground.drawBitmap(bitmapBackground, 0, 0, mPaintBackground);
        imageViewBackground.setImageBitmap(resultBitmapBackground);

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(bitmapZipper, -marginPendant, 0, mPaint);
        // At rest the pendant is painted into the zipper bitmap. During a drag it moves to its own
        // bitmap, and the zipper canvas no longer holds it.
        canvas.drawBitmap(bitmapPendant, -marginPendant, 0, mPaint);
        imageViewZipper.setImageBitmap(resultBitmapZipper);

        // Left empty until the first drag; onTouch clears and fills it on each move.
        resultBitmapPendant = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvasPendant = new Canvas(resultBitmapPendant);

        imageViewZipper.setOnTouchListener(this);

    }

    /**
     * Returns the input unchanged when it is null or either bound is not positive. Otherwise it
     * keeps the source aspect ratio computed from the original size: for a box wider than tall it
     * fixes the height to maxHeight, and for any other box it fixes the width. Example: a 1000x800
     * image in a 2160x1920 box has ratio 1.25, so the result is 2400x1920.
     */
    private Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (image != null && maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            // The rotation angle here is 0, so the landscape image keeps its orientation and only
            // passes through createBitmap.
            if (width > height) {
                image = rotateBitmap(image, 0);
            }
            float ratioBitmap = (float) width / height;
            float ratioMax = (float) maxWidth / maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > 1) {
                finalWidth = (int) (maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) (maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    /**
     * Builds a new bitmap of the full source size through a rotation matrix, with filtering on.
     */
    private Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * afterTextChanged runs after each append and after each clear. A clear gives length 0, which
     * changeRoundPinBG ignores. When the length reaches four, the text is compared with password
     * case-insensitively; a match unlocks, and a mismatch clears the dots and shakes the keypad
     * view.
     */
    private void setEditTextListener(final EditText edtAccessCode, final View viewForShake) {
        edtAccessCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    changeRoundPinBG(edtAccessCode.getText().length());

                    if (edtAccessCode.getText().length() == USER_PIN_MAX_CHAR) {

                        if (password.equalsIgnoreCase(edtAccessCode.getText().toString())) {
                            closeLockScreen();
                        } else {
                            onRefreshDotAll(edtAccessCode);
                            animWrongPASS(viewForShake);
                        }
                    }
                } catch (Exception ex) {
                    // Errors thrown here, such as from a null password, are only logged, so the
                    // keypad stays on screen.
                    Log.e(TAG, "" + ex);
                }
            }
        });
    }

    /**
     * Used after a full zipper drag when a PIN is stored: hiding the wallpaper and the zipper
     * leaves the keypad layout that onCreate made visible.
     */
    private void setPasswordScreen() {
        if (password.length() != 0) {
            imageViewBackground.setVisibility(View.GONE);
            relViewZipper.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the toggle action directly to the system UI Recents activity, and turns off transition
     * and window animations so that the switch does not animate.
     */
    final void toggleRecents() {
         Intent closeRecents = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
        closeRecents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ComponentName recents = new ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity");
        closeRecents.setComponent(recents);
        this.startActivity(closeRecents);
        overridePendingTransition(0,0);
        getWindow().setWindowAnimations(0);
    }

    /**
     * Posts to the UI thread and formats the current time in the default locale. "hh" is 12-hour
     * with no AM/PM, so 14:05 shows "02:05", and "MMMM  d" keeps two spaces, as in "March  7". In
     * this class it runs once, from onCreate.
     */
    public void TimeManagement(){
        runOnUiThread(() -> {
            try {
                Calendar cal = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm");
                String strDate = sdf.format(cal.getTime());
                textViewTime.setText(strDate);
                sdf = new SimpleDateFormat("MMMM  d");
                String fullDate = sdf.format(cal.getTime());
                textViewDate.setText(fullDate);
                sdf = new SimpleDateFormat("EEEE");
                String day = sdf.format(cal.getTime());
                textViewDay.setText(day);
            } catch (Exception ex) {
                Log.e("Zipper", "" + ex);
            }
        });
    }

    public void animWrongPASS(View mView) {
        mView.startAnimation(AnimationUtils.loadAnimation(ZipLockActivity.this, R.anim.shake));
    }

    /**
     * Fills only the dot at the given index. Earlier dots were filled by earlier calls as digits
     * arrive one at a time, and values outside 1 to 4 change nothing.
     */
    public void changeRoundPinBG(int indexOfDot) {

        if (indexOfDot == 1) {
            imgRound_1.setBackgroundResource(R.drawable.circlefill);
        }

        if (indexOfDot == 2) {
            imgRound_2.setBackgroundResource(R.drawable.circlefill);
        }

        if (indexOfDot == 3) {
            imgRound_3.setBackgroundResource(R.drawable.circlefill);
        }

        if (indexOfDot == 4) {
            imgRound_4.setBackgroundResource(R.drawable.circlefill);
        }

    }

    /**
     * Left empty so that the back button does not leave the lock screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Dims the pressed key to half opacity, appends its digit while fewer than four are entered,
     * and restores full opacity 100 ms later. Each append triggers the TextWatcher, which updates
     * the dots and checks the PIN.
     */
    public void onClickEnter(final View viewOnClick) {
        viewOnClick.setAlpha(.5f);

        switch (viewOnClick.getId()) {
            case R.id.btnEnterForKeypad0:

                // The guard stops a fifth digit, so the watcher sees length four once per attempt
                // before the text is cleared.
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append("0");
                }
                break;
            case R.id.btnEnterForKeypad1:

                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append("1");
                }
                break;
            case R.id.btnEnterForKeypad2:

                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append("2");
                }
                break;
            case R.id.btnEnterForKeypad3:

                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append("3");
                }
                break;
            case R.id.btnEnterForKeypad4:

                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append("4");
                }
                break;
            case R.id.btnEnterForKeypad5:

                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append("5");
                }
                break;
            case R.id.btnEnterForKeypad6:

                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append("6");
                }
                break;
            case R.id.btnEnterForKeypad7:

                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append("7");
                }
                break;
            case R.id.btnEnterForKeypad8:

                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append("8");
                }
                break;
            case R.id.btnEnterForKeypad9:

                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append("9");
                }
                break;
            // Clear resets all four dots and empties the text; the watcher then sees length 0 and
            // does nothing.
            case R.id.btnEnterClear:

                onRefreshDotAll(mUserAccessCode);

                break;
            default:
                break;

        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                viewOnClick.setAlpha(1f);
            }
        }, 100);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before the content is created, so this call comes
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Marks the lock screen as showing. Every exit path in this class, closeLockScreen and the
        // catch below, sets the flag back to false.
        PrefUtils.setPref(ZipLockActivity.this, "is_lockactivity", true);

        // A full-screen, translucent, non-focusable overlay type. The same params are applied to
        // the activity window and used for addView at the end.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,

                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        winMan = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        mRootLayout = new RelativeLayout(getBaseContext());
        getWindow().setAttributes(params);

        LayoutInflater.from(this).inflate(R.layout.activity_ziplockscreen, mRootLayout);
        try {
            imageViewBackground = (ImageView) mRootLayout.findViewById(R.id.imageViewBackground);

            imgLockForTrans = (ImageView) mRootLayout.findViewById(R.id.imgForTransperant);

            imageViewZipper = (ImageView) mRootLayout.findViewById(R.id.imageViewZipper);
            imageViewPendant = (ImageView) mRootLayout.findViewById(R.id.imageViewPendant);
            relViewPassword = (RelativeLayout)mRootLayout.findViewById(R.id.password_canvas);
             relViewZipper = (RelativeLayout)mRootLayout.findViewById(R.id.canvas);

            linNames = (LinearLayout)mRootLayout.findViewById(R.id.linNames);

            textViewTime = (TextView)mRootLayout.findViewById(R.id.textview_time_master);
            textViewDate = (TextView)mRootLayout.findViewById(R.id.textview_date_master);
            textViewDay = (TextView)mRootLayout.findViewById(R.id.textview_day_master);

            txtNameOne = (TextView)mRootLayout.findViewById(R.id.txtNameOne);


            // Runs before password is loaded. This is harmless, because the watcher reads password
            // only when four digits have been typed.
            getKeypadFragmentData();

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;

            // An empty string under "is_Keypad" means no PIN: the zipper drag unlocks directly,
            // and the keypad stays hidden.
            password = PrefUtils.getPref(ZipLockActivity.this, "is_Keypad", "");

            if (password.length() != 0) {
                relViewPassword.setVisibility(View.VISIBLE);
            }

            boolean isTransparent = PrefUtils.getPref(ZipLockActivity.this, "is_transparent", false);

            if (isTransparent) {
                imgLockForTrans.setVisibility(View.GONE);
            }
            boolean isAddNames = PrefUtils.getPref(ZipLockActivity.this, "is_names", false);
            if (isAddNames) {
                linNames.setVisibility(View.VISIBLE);
            }
           String firstName = PrefUtils.getPref(ZipLockActivity.this, "name_one", "");
            txtNameOne.setText(firstName);

            String font_id = PrefUtils.getPref(ZipLockActivity.this, "font", AppUtils.arrFonts[0]);

            // Loads the chosen font from the "fontapp/" assets folder. A missing file throws here,
            // and the catch below then ends the activity without showing the overlay.
            Typeface font = Typeface.createFromAsset(getAssets(), "fontapp/" + font_id);
            txtNameOne.setTypeface(font);

            init();

            TimeManagement();

            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("broadCastName"));

        } catch (Exception e) {
            Log.e(TAG, "" + e);
            PrefUtils.setPref(ZipLockActivity.this, "is_lockactivity", false);
            finish();
            return;
        }

        // Reached only when setup succeeded; the inflated layout is shown as a system overlay on
        // top of other windows.
        winMan.addView(mRootLayout, params);

    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so that the local receiver does not outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Returning false without calling super skips the activity's default key handling for every
     * key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Resets all four dots to empty circles and then clears the field. Because the watcher is
     * attached after the first call, later calls also re-run afterTextChanged with length 0.
     */
    public void onRefreshDotAll(EditText mPass) {

        imgRound_1.setBackgroundResource(R.drawable.circle);
        imgRound_2.setBackgroundResource(R.drawable.circle);
        imgRound_3.setBackgroundResource(R.drawable.circle);
        imgRound_4.setBackgroundResource(R.drawable.circle);
        mPass.setText("");

    }

    /**
     * Coordinates are relative to the zipper view. With the MATRIX scale type and no matrix set
     * here, they line up one-to-one with pixels of the screen-sized zipper bitmap, which getPixel
     * relies on.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ((ImageView) v).setScaleType(ImageView.ScaleType.MATRIX);

        x = (int) event.getX();
        y = (int) event.getY();

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startX = x;
                    // the drag only counts when it starts on a non-transparent pixel of the zipper
                    isTouched = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap().getPixel(x, y) != 0;
                    break;

                case MotionEvent.ACTION_MOVE:
                    int dx = x - startX;
                    // Only rightward moves of more than 5 px redraw, so small jitter and leftward
                    // drags leave the current frame in place.
                    if (dx > 5) {
                        if (isTouched) {
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            // Example: a 300 px drag with marginPendant 1079 draws at -779, moving
                            // the mask, the zipper and the pendant 300 px right of their rest
                            // position together.
                            dx = dx - marginPendant;
                            canvasBackground.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvasBackground.drawBitmap(bitmapAlpha, dx, 0, mPaint);

                            canvasBackground.drawBitmap(bitmapBackground, 0, 0, mPaintBackground);
                            imageViewBackground.setImageBitmap(resultBitmapBackground);

                            canvas.drawBitmap(bitmapZipper, dx, 0, mPaint);
                            canvasPendant.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                            canvasPendant.drawBitmap(bitmapPendant, dx, 0, mPaint);
                            imageViewZipper.setImageBitmap(resultBitmapZipper);
                            imageViewPendant.setImageBitmap(resultBitmapPendant);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Unlocks only when the drag started on the zipper and the release is at least
                    // three quarters of the screen width to the right; on a 1080 px screen that is
                    // 810 px.
                    if ((x - startX) >= width * 0.75 && isTouched) {
                        if (password.length() == 0) {
                            closeLockScreen();
                        } else {
                            setPasswordScreen();
                        }
                    } else {
                        // A short or invalid release redraws the resting frame at -marginPendant.
                        // The pendant now goes into its own bitmap rather than into the zipper
                        // bitmap as in init.
                        canvasBackground.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvasBackground.drawBitmap(bitmapAlpha, -marginPendant, 0, mPaint);

                        canvasBackground.drawBitmap(bitmapBackground, 0, 0, mPaintBackground);
                        imageViewBackground.setImageBitmap(resultBitmapBackground);

                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                        canvasPendant.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawBitmap(bitmapZipper, -marginPendant, 0, mPaint);
                        canvasPendant.drawBitmap(bitmapPendant, -marginPendant, 0, mPaint);
                        imageViewZipper.setImageBitmap(resultBitmapZipper);
                        imageViewPendant.setImageBitmap(resultBitmapPendant);

                    }
                    break;
            }

        // Returning true consumes ACTION_DOWN, which keeps the move and up events coming to this
        // listener.
        return true;

    }

    private Handler windowCloseHandler = new Handler();
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!hasFocus) {
            // When the window loses focus, the Recents check is delayed by 250 ms so the task that
            // took focus is already on top.
            windowCloseHandler.postDelayed(windowCloserRunnable, 250);
        }
    }
        // closes the recents screen again if it was opened over the lock screen
        private Runnable windowCloserRunnable = new Runnable() {
            @Override
            public void run() {
                // Reads the top activity of the most recent task; when it is the system UI Recents
                // activity, toggleRecents is sent to close it.
                ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
                ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                if (cn != null) {
                    String currentRunningActivityName = cn.getClassName();
                    if(currentRunningActivityName.equals("com.android.systemui.recent.RecentsActivity")) {
                        toggleRecents();
                    }
                }
            }
        };
    }
