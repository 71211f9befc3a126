/*
 * Shared helper that resolves a style resource id by name in the caller's package; getIdentifier
 * yields 0 when no such style exists.
 */
package com.daldara.tools;

import android.content.Context;

public class DaldaRaResModel {
    private static final DaldaRaResModel INSTANCE = new DaldaRaResModel();

    public static DaldaRaResModel instance() {
        return INSTANCE;
    }

    public int getStyle(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
