package com.daldara.utils;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DaldaRaConstantsTest {

    @Test
    public void initFileRootPathMakesTheSdkFolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DaldaRaConstants.initFileRootPath(activity);
        assertTrue(new File(activity.getExternalFilesDir(null), "sjsdk").isDirectory());
    }
}
