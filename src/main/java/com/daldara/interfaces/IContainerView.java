/*
 * Contract for a screen hosted by the full-screen activity, which relays its callbacks here; the
 * boolean answers from key and back decide whether the activity's default handling also runs.
 */
package com.daldara.interfaces;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * A screen shown inside DaldaRaFullScreenActivity, which forwards its callbacks here.
 */
public interface IContainerView {
    boolean onKeyDown(int keyCode, KeyEvent event);

    void onResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();

    void onDestory();

    void onResume();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    int getIdentifier(String name, String type);
}
