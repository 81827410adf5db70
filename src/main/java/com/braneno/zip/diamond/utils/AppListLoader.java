/*
 * Fetches an app list in the background and parses the JSON reply. When its "success" field is 1,
 * it stores the "app_list" array in the static AppUtils.apps and asks the shared ImageLoader to
 * load each entry's "icon_url". The task has no result: doInBackground always returns null and
 * onPostExecute calls an empty helper.
 */
package com.braneno.zip.diamond.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AppListLoader extends AsyncTask {

    private WebRequest webRequest = new WebRequest();
    private static String url_all_Ads;
    private ImageLoader imageLoader;

    public AppListLoader(){
        super();
        // Static, so each new loader overwrites the address read by every instance.
        url_all_Ads = WebRequest.getAppListUrl();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void onPreExecute(){
        super.onPreExecute();
    }

    protected Object doInBackground(Object... args) { return loadAppIcons();}

    private String loadAppIcons(){
        String json = webRequest.makeWebServiceCall(url_all_Ads, 1);

        // An unparsable reply leaves jsonObj null, success stays 0 and nothing is stored.
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            int success = 0;
            if(jsonObj != null) {
                success = jsonObj.getInt(AppUtils.TAG_SUCCESS);
            }
            // Example: {"success":1,"app_list":[{"icon_url":"a"},{"icon_url":"b"}]} sets apps to a
            // two-item array and starts two loads; a missing key throws JSONException into the
            // catch below.
            if (success == 1) {
               AppUtils.apps = jsonObj.getJSONArray(AppUtils.TAG_ALL);

                // Preload every app icon into the image loader
                for (int i = 0; i < AppUtils.apps.length(); i++) {
                    JSONObject c = AppUtils.apps.getJSONObject(i);
                    imageLoader.loadImage(c.getString("icon_url"), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }
                    });
                }
            }
        } catch (JSONException | NullPointerException e ) {
            e.printStackTrace();

        }
        return null;
    }

    protected void onPostExecute(Object result) { onPostExecute();  }



    private static void onPostExecute() {


    }
}
