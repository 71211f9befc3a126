// Stand-in for the sign-in and pay aggregator's SDK, which is not rebuilt here. Each call logs
// what it got (tag JuHeSdk); init succeeds; a login waits until loginAs or logout plays the
// player's answer; pay always answers unpaid.
package com.sjjh.juhesdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeUserInfo;

import org.json.JSONObject;

import java.util.Arrays;

public class JuHeSdk {
    private static final String TAG = "JuHeSdk";
    private static final JuHeSdk INSTANCE = new JuHeSdk();
    private OnLoginCallBack loginCallBack;

    public static JuHeSdk getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) { Log.i(TAG, "onCreate " + activity); }

    public void onDestroy(Activity activity) { Log.i(TAG, "onDestroy " + activity); }

    public void onNewIntent(Intent intent) { Log.i(TAG, "onNewIntent " + intent); }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onBackPressed(Activity activity) { Log.i(TAG, "onBackPressed " + activity); }

    public void onPause(Activity activity) { Log.i(TAG, "onPause " + activity); }

    public void onRestart(Activity activity) { Log.i(TAG, "onRestart " + activity); }

    public void onResume(Activity activity) { Log.i(TAG, "onResume " + activity); }

    public void onStart(Activity activity) { Log.i(TAG, "onStart " + activity); }

    public void onStop(Activity activity) { Log.i(TAG, "onStop " + activity); }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions)
                + " " + Arrays.toString(grantResults));
    }

    public void doJuHeInit(Activity activity, OnInitCallBack cb) {
        Log.i(TAG, "doJuHeInit " + activity);
        cb.onInitSuccess(new JSONObject());
    }

    public void doJuHeLogin(OnLoginCallBack cb) {
        Log.i(TAG, "doJuHeLogin");
        loginCallBack = cb;
    }

    /** Plays the player signing in as user on the login that waits. */
    public void loginAs(JuHeUserInfo user) {
        loginCallBack.onLoginSuccess(user);
    }

    /** Plays the player logging out. */
    public void logout() {
        loginCallBack.onLogoutSuccess("logout");
    }

    public void doJuHeSubmitGameData(JuHeGameData data, int type) {
        Log.i(TAG, "doJuHeSubmitGameData " + type + " " + data);
    }

    public void doJuHePay(JuHePayInfo payInfo, OnPayCallBack cb) {
        Log.i(TAG, "doJuHePay " + payInfo);
        cb.onPayFailed("-1", "unpaid", "");
    }
}
