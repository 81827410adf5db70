/*
 * Robolectric tests of the app list shown when SettingActivity is left. One test checks that a
 * background load fills the static AppUtils.apps from a local HTTP server, and the others check
 * the exit dialog's rows, its confirm dialogs that open store links, and its cancel and exit
 * buttons. The tests share two pieces of global state, the static list and the applist.url system
 * property. Both are reset around each test.
 */
package com.braneno.zip.diamond;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braneno.zip.diamond.activity.SettingActivity;
import com.braneno.zip.diamond.utils.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {

    /**
     * Two entries in the server's own format. The second entry's package name is what the loader
     * test checks, and the first entry's title is what the exit dialog test checks.
     */
    private static final String APPS = "[{\"title\":\"Torch\",\"package_name\":\"com.example.torch\",\"icon_url\":\"http://localhost:1/t.png\"},"
            + "{\"title\":\"Notes\",\"package_name\":\"com.example.notes\",\"icon_url\":\"http://localhost:1/n.png\"}]";

    /**
     * AppUtils.apps is static and outlives a test, so it is cleared here to stop one test's list
     * from leaking into the next.
     */
    @Before
    public void serverDown() {
        AppUtils.apps = null;
        // Points the loader at a local port that no test server listens on. Tests that need data
        // either start a server and override this value or fill the list themselves.
        System.setProperty("applist.url", "http://localhost:1/app_list.json");
    }

    @After
    public void reset() {
        // Cleared so that other test classes fall back to the default URL.
        System.clearProperty("applist.url");
    }

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Checks the latest dialog's message and presses its positive button. It then idles the main
     * looper so posted work runs, and expects a VIEW intent with the given URL to have been
     * started.
     */
    private static void yes(SettingActivity activity, String message, String url) {
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(url, store.getDataString());
    }

    @Test
    public void loaderFillsTheAppListFromTheServer() throws Exception {
        // Port 0 lets the system choose a free port, and the port is read back below to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/app_list.json", exchange -> {
            // The list is wrapped in an object with success set to 1 under app_list, the shape the
            // loader unpacks.
            byte[] body = ("{\"success\":1,\"app_list\":" + APPS + "}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("applist.url", "http://localhost:" + server.getAddress().getPort() + "/app_list.json");
        try {
            open();
            // The load runs off the main thread, so the test polls every 50 ms for at most 100
            // rounds, about 5 seconds, and stops as soon as the list appears.
            for (int i = 0; i < 100 && AppUtils.apps == null; i++) {
                Thread.sleep(50);
            }
            assertEquals(2, AppUtils.apps.length());
            assertEquals("com.example.notes", AppUtils.apps.getJSONObject(1).getString("package_name"));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void exitDialogListsTheAppsAndItsButtonsAct() throws Exception {
        AppUtils.apps = new JSONArray(APPS);
        SettingActivity activity = open();
        // A leftover temporary photo is created to check that leaving the screen deletes it.
        File temp = new File(Environment.getExternalStorageDirectory(), AppUtils.TEMP_PHOTO_FILE_NAME);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The non-short-circuit | runs both mkdirs and createNewFile, and the assertion passes if
        // either one created something.
        assertTrue(temp.getParentFile().mkdirs() | temp.createNewFile());

        activity.onBackPressed();
        assertFalse(temp.exists());
        Dialog exit = ShadowDialog.getLatestDialog();
        ListView list = exit.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // Passing a null convertView makes the adapter build a fresh row to inspect and click.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Torch", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        list.performItemClick(row, 0, 0);
        yes(activity, "Do you want to redirect to this app?", "https://play.google.com/store/apps/details?id=com.example.torch");

        exit.findViewById(R.id.tv_more_apps).performClick();
        yes(activity, "Do you want to redirect to our other apps?", AppUtils.MORE_APPS_LINK);

        // Cancel only dismisses the dialog and the activity keeps running.
        exit.findViewById(R.id.tv_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        // A second back press opens a new dialog, and its exit button finishes the activity.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogOpensWithAnEmptyListWhenTheServerIsDown() {
        SettingActivity activity = open();
        activity.onBackPressed();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).getAdapter());
    }
}
