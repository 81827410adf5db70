package com.braneno.zip.diamond.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebRequest {

    private static final String TAG = "WebRequest_";
    // the app list; the system property "applist.url" points it elsewhere
    private static final String APP_LIST_URL = "http://localhost:8765/app_list.json";

    public static String getAppListUrl() {
        return System.getProperty("applist.url", APP_LIST_URL);
    }

    // requestMethod 1 is a GET, the only kind made. Returns the body, or "" when the request fails.
    public String makeWebServiceCall(String url, int requestMethod) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.e(TAG, "" + e);
            return "";
        }
    }
}
