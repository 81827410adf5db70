/*
 * Opens the gallery picker as soon as it is created. On the result it decodes the chosen image,
 * stretches it to the screen, re-encodes it as JPEG and saves it as text in preferences. The
 * activity has no layout of its own, and it finishes after every result, whether picked, cancelled
 * or failed.
 */
package com.braneno.zip.diamond.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.braneno.zip.diamond.R;
import com.braneno.zip.diamond.utils.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Own photo: picks an image from the gallery, scales it to the screen and stores it Base64-encoded
 * under "BIT_FOR_VIEW" (read by ZipLockActivity.decodeBase64) with "is_photo_dual" on.
 */
public class DualPhotoActivity extends AppCompatActivity {

    private static final String TAG = "DualPhotoActivity_";
    /**
     * This request code is checked in onActivityResult, so results for any other request are
     * ignored.
     */
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result skips storing, so the previous photo and flag stay as they
        // were.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Scales to exactly the screen's width and height without keeping the aspect
                // ratio. For example, a 40×60 picture on a 1080×1920 screen becomes a 1080×1920
                // bitmap.
                Bitmap photo = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in), dm.widthPixels, dm.heightPixels, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // JPEG at quality 90 is lossy, so colours read back can differ slightly from the
                // picked image, as the tests' colour tolerance allows.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                PrefUtils.setPref(getApplicationContext(), "BIT_FOR_VIEW", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
                // This is set only after the photo string is stored. An exception in any step
                // above skips it, so a failed pick does not turn the flag on.
                PrefUtils.setPref(getApplicationContext(), "is_photo_dual", true);
            } catch (Exception e) {
                // After logging, control falls through to finish like any other result.
                Log.e(TAG, "" + e);
            }
        }
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
