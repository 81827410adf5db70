/*
 * Decodes every drawable in the six AppUtils image arrays and checks that each thumbnail array has
 * the same length as its partner. The pickers store an entry from one array at the position chosen
 * in the other.
 */
package com.braneno.zip.diamond;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.braneno.zip.diamond.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyDrawableThatAppUtilsNamesDecodesAndPairsMatch() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        Integer[][] arrays = {AppUtils.arrPics, AppUtils.arrPics_d, AppUtils.arrZipper, AppUtils.arrZipperMain, AppUtils.arrPendant, AppUtils.arrPendantMain};
        for (Integer[] ids : arrays) {
            for (Integer id : ids) {
                // The resource id is the failure message, so a broken drawable is named in the
                // report.
                assertNotNull(Integer.toString(id), BitmapFactory.decodeResource(res, id));
            }
        }
        // Matching lengths keep each picked position valid in the partner array.
        assertEquals(AppUtils.arrPics.length, AppUtils.arrPics_d.length);
        assertEquals(AppUtils.arrZipper.length, AppUtils.arrZipperMain.length);
        assertEquals(AppUtils.arrPendant.length, AppUtils.arrPendantMain.length);
    }
}
