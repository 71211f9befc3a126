/*
 * Shows a short toast from a string resource id.
 */
package com.daldara.utils;

import android.app.Activity;
import android.widget.Toast;

public class DaldaRaUtils {
    public static void showToastMsg(Activity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }
}
