/*
 * Holds app-wide static data: the downloaded app list, JSON keys, a network check, a password
 * reset, and tables of drawable resource IDs and font file names. Each thumbnail table pairs with
 * a full-size table that lines up by index, so position i in both refers to the same numbered
 * item. AppListLoader reads TAG_SUCCESS and TAG_ALL and writes apps.
 */
package com.braneno.zip.diamond.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.braneno.zip.diamond.R;

import org.json.JSONArray;

public class AppUtils {

    /**
     * Null until AppListLoader gets a reply with success 1; mutable and shared by every caller.
     */
    public static JSONArray apps = null;
    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A device with no active network gives null info, so the result is false rather than an
        // exception.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String MORE_APPS_LINK = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";

    public static void erasePassword(Context mContext){
        // Overwrites the "is_Keypad" preference with an empty string; it does not remove the key.
        PrefUtils.setPref(mContext,"is_Keypad","");
    }

    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * JSON key that AppListLoader reads as an int; only the value 1 counts as success.
     */
    public final static String TAG_SUCCESS = "success";
    /**
     * JSON key of the app array that AppListLoader stores into apps.
     */
    public final static String TAG_ALL = "app_list";

    /**
     * 24 zipper thumbnails numbered 1 to 24, so index 0 is zipper_thumb_1.
     */
    public static Integer[] arrZipper = { R.drawable.zipper_thumb_1,R.drawable.zipper_thumb_2,R.drawable.zipper_thumb_3,R.drawable.zipper_thumb_4,R.drawable.zipper_thumb_5,R.drawable.zipper_thumb_6,R.drawable.zipper_thumb_7,R.drawable.zipper_thumb_8,R.drawable.zipper_thumb_9,
            R.drawable.zipper_thumb_10,R.drawable.zipper_thumb_11,R.drawable.zipper_thumb_12,R.drawable.zipper_thumb_13,R.drawable.zipper_thumb_14,R.drawable.zipper_thumb_15,R.drawable.zipper_thumb_16,R.drawable.zipper_thumb_17,R.drawable.zipper_thumb_18,R.drawable.zipper_thumb_19,
            R.drawable.zipper_thumb_20,R.drawable.zipper_thumb_21,R.drawable.zipper_thumb_22,R.drawable.zipper_thumb_23,R.drawable.zipper_thumb_24};
    /**
     * Same 24 numbers as arrZipper, so index 5 is zipper_thumb_6 there and zipper_6 here.
     */
    public static Integer[] arrZipperMain = { R.drawable.zipper_1,R.drawable.zipper_2,R.drawable.zipper_3,R.drawable.zipper_4,R.drawable.zipper_5,R.drawable.zipper_6,R.drawable.zipper_7,R.drawable.zipper_8,R.drawable.zipper_9,
            R.drawable.zipper_10,R.drawable.zipper_11,R.drawable.zipper_12,R.drawable.zipper_13,R.drawable.zipper_14,R.drawable.zipper_15,R.drawable.zipper_16,R.drawable.zipper_17,R.drawable.zipper_18,R.drawable.zipper_19,
            R.drawable.zipper_20,R.drawable.zipper_21,R.drawable.zipper_22,R.drawable.zipper_23,R.drawable.zipper_24};

  /**
   * 25 font file names in no numeric order; the entries hold names only, with no folder.
   */
  public static String arrFonts[] = new String[]{ "Action Man Shaded.ttf","Action Man.ttf","Amperzand.ttf","BorisBlackBloxx.ttf","Candarab.ttf","comic.ttf","DS-DIGI.TTF","garto16.ttf",
          "HelveticaNeue-UltraLight.otf","Walkway SemiBold.ttf","AlexBrush-Regular.ttf","Allema Free Demo.otf","alpha_echo.ttf","Baloo-Regular.ttf","Bellota-BoldItalic.otf","BLACKR.ttf","BubblegumSans-Regular.otf",
          "CabinSketch-Regular.otf","coiny-regular.ttf","COLLEGE.ttf","COPYN___.ttf","District.ttf","edo.ttf","FingerPaint-Regular.ttf","Heaven Matters Personal Use.ttf"};

    /**
     * 24 pendant thumbnails, aligned by index with arrPendantMain.
     */
    public static Integer[] arrPendant = { R.drawable.pendant_thumb_1,R.drawable.pendant_thumb_2,R.drawable.pendant_thumb_3,R.drawable.pendant_thumb_4,R.drawable.pendant_thumb_5,R.drawable.pendant_thumb_6,R.drawable.pendant_thumb_7,R.drawable.pendant_thumb_8,R.drawable.pendant_thumb_9,
            R.drawable.pendant_thumb_10,R.drawable.pendant_thumb_11,R.drawable.pendant_thumb_12,R.drawable.pendant_thumb_13,R.drawable.pendant_thumb_14,R.drawable.pendant_thumb_15,R.drawable.pendant_thumb_16,R.drawable.pendant_thumb_17,R.drawable.pendant_thumb_18,R.drawable.pendant_thumb_19,
            R.drawable.pendant_thumb_20,R.drawable.pendant_thumb_21,R.drawable.pendant_thumb_22,R.drawable.pendant_thumb_23,R.drawable.pendant_thumb_24};
    /**
     * 24 full pendant images; both pendant arrays must keep equal length and order for the index
     * pairing to hold.
     */
    public static Integer[] arrPendantMain = { R.drawable.pendant_1,R.drawable.pendant_2,R.drawable.pendant_3,R.drawable.pendant_4,R.drawable.pendant_5,R.drawable.pendant_6,R.drawable.pendant_7,R.drawable.pendant_8,R.drawable.pendant_9,
            R.drawable.pendant_10,R.drawable.pendant_11,R.drawable.pendant_12,R.drawable.pendant_13,R.drawable.pendant_14,R.drawable.pendant_15,R.drawable.pendant_16,R.drawable.pendant_17,R.drawable.pendant_18,R.drawable.pendant_19,
            R.drawable.pendant_20,R.drawable.pendant_21,R.drawable.pendant_22,R.drawable.pendant_23,R.drawable.pendant_24};


    /**
     * 29 wallpaper thumbnails, more than the 24 zippers and pendants, so an index valid here may
     * be out of range for those arrays.
     */
    public static Integer[] arrPics_d = { R.drawable.wallpaper_thumb_1,R.drawable.wallpaper_thumb_2,R.drawable.wallpaper_thumb_3,R.drawable.wallpaper_thumb_4,R.drawable.wallpaper_thumb_5,R.drawable.wallpaper_thumb_6,R.drawable.wallpaper_thumb_7,R.drawable.wallpaper_thumb_8,R.drawable.wallpaper_thumb_9,
            R.drawable.wallpaper_thumb_10,R.drawable.wallpaper_thumb_11,R.drawable.wallpaper_thumb_12,R.drawable.wallpaper_thumb_13,R.drawable.wallpaper_thumb_14,R.drawable.wallpaper_thumb_15,R.drawable.wallpaper_thumb_16,R.drawable.wallpaper_thumb_17,R.drawable.wallpaper_thumb_18,R.drawable.wallpaper_thumb_19,
            R.drawable.wallpaper_thumb_20,R.drawable.wallpaper_thumb_21,R.drawable.wallpaper_thumb_22,R.drawable.wallpaper_thumb_23,R.drawable.wallpaper_thumb_24,R.drawable.wallpaper_thumb_25,R.drawable.wallpaper_thumb_26,R.drawable.wallpaper_thumb_27,R.drawable.wallpaper_thumb_28,R.drawable.wallpaper_thumb_29};

    /**
     * 29 full wallpapers aligned with arrPics_d; index 28 is the last entry of each.
     */
    public static Integer[] arrPics = { R.drawable.wallpaper_1,R.drawable.wallpaper_2,R.drawable.wallpaper_3,R.drawable.wallpaper_4,R.drawable.wallpaper_5,R.drawable.wallpaper_6,R.drawable.wallpaper_7,R.drawable.wallpaper_8,R.drawable.wallpaper_9,
            R.drawable.wallpaper_10,R.drawable.wallpaper_11,R.drawable.wallpaper_12,R.drawable.wallpaper_13,R.drawable.wallpaper_14,R.drawable.wallpaper_15,R.drawable.wallpaper_16,R.drawable.wallpaper_17,R.drawable.wallpaper_18,R.drawable.wallpaper_19,
            R.drawable.wallpaper_20,R.drawable.wallpaper_21,R.drawable.wallpaper_22,R.drawable.wallpaper_23,R.drawable.wallpaper_24,R.drawable.wallpaper_25,R.drawable.wallpaper_26,R.drawable.wallpaper_27,R.drawable.wallpaper_28,R.drawable.wallpaper_29};

}
