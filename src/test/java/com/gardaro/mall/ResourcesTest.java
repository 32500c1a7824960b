/*
 * Checks under Robolectric that the app's own resources resolve, by reading its name string and
 * one color.
 */
package com.gardaro.mall;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void readsTheAppsOwnResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("商城", context.getString(R.string.app_name));
        // The expected value is an opaque ARGB int: alpha FF over FC4E50.
        assertEquals(0xFFFC4E50, context.getColor(R.color.color_FC4E50));
    }
}
