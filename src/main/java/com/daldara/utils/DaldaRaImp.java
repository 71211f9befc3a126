/*
 * Process-wide state shared between the caller and the SDK's screens; the full-screen activity
 * registers itself here on creation, so impHideUserCenter can close it from anywhere.
 */
package com.daldara.utils;

import android.app.Activity;

import com.daldara.interfaces.DaldaRaCallBack;

/**
 * SDK的全局状态：调用方传入的回调，当前打开的个人中心，切换账号标记
 */
public class DaldaRaImp {
    private static final DaldaRaImp INSTANCE = new DaldaRaImp();
    private DaldaRaCallBack daldaRaCb;
    private Activity userCenterActivity;
    private boolean switchUserClick = false;

    public static DaldaRaImp instance() {
        return INSTANCE;
    }

    public DaldaRaCallBack getDaldaRaCb() {
        return daldaRaCb;
    }

    public void setDaldaRaCb(DaldaRaCallBack daldaRaCb) {
        this.daldaRaCb = daldaRaCb;
    }

    public void setSwitchUserClick(boolean switchUserClick) {
        this.switchUserClick = switchUserClick;
    }

    public void setUserCenterActivity(Activity activity) {
        this.userCenterActivity = activity;
    }

    public void impHideUserCenter() {
        // Finishes the registered page and drops the reference; a repeat call, or one before any
        // registration, does nothing.
        if (userCenterActivity != null) {
            userCenterActivity.finish();
            userCenterActivity = null;
        }
    }
}
