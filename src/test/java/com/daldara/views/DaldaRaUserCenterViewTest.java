/*
 * Robolectric tests of the user-center page. Each opens DaldaRaFullScreenActivity with the
 * user-center code and fixed extras, takes the DaldaRaUserCenterView registered as the WebView's
 * javascript interface named android, and calls its bridge methods directly, as page script would.
 * They check the loaded URL, the ways of closing, link routing, title-driven orientation, the
 * database change on logout, and the call-phone permission flow.
 */
package com.daldara.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.daldara.tools.UserDBManager;
import com.daldara.utils.DaldaRaConstants;
import com.daldara.utils.DaldaRaImp;
import com.daldara.views.activitys.DaldaRaFullScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DaldaRaUserCenterViewTest {
    /**
     * Replaced by every open call, so the helpers act on the latest page.
     */
    private DaldaRaFullScreenActivity activity;
    /**
     * Counts onLogoutSuccess calls through the lambda registered in open.
     */
    private int logouts;

    /**
     * openBBS equal to the DaldaRa_Open_GameBBS constant makes the page URL end in &open=1, while
     * "0" leaves it off.
     */
    private DaldaRaUserCenterView open(String openBBS) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DaldaRaFullScreenActivity.class)
                .putExtra(DaldaRaConstants.FUNCTION_CODE, DaldaRaConstants.FUNC_CODE_USERCENTER)
                .putExtra(DaldaRaConstants.DaldaRa_AccessToken, "tok")
                .putExtra(DaldaRaConstants.DaldaRa_PackageId, "7")
                .putExtra(DaldaRaConstants.DaldaRa_JH_UserId, "u9")
                .putExtra(DaldaRaConstants.DaldaRa_Role_Id, "r1")
                .putExtra(DaldaRaConstants.DaldaRa_Role_Name, "hero")
                .putExtra(DaldaRaConstants.DaldaRa_Server_Id, "s2")
                .putExtra(DaldaRaConstants.DaldaRa_Server_Name, "north")
                .putExtra(DaldaRaConstants.DaldaRa_Open_GameBBS, openBBS);
        activity = Robolectric.buildActivity(DaldaRaFullScreenActivity.class, intent).setup().get();
        // Set after setup, which is enough because logouts happen only when a test later calls a
        // bridge method; DaldaRaCallBack has a single method, so a lambda fits.
        DaldaRaImp.instance().setDaldaRaCb(() -> logouts++);
        // The view registers itself under the name android, which is the only handle the test has
        // on it.
        return (DaldaRaUserCenterView) shadowOf(webView()).getJavascriptInterface("android");
    }

    private WebView webView() {
        return activity.findViewById(id("daldara_user_center_webview"));
    }

    /**
     * getIdentifier returns 0 for an unknown name, and findViewById(0) then returns null.
     */
    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void loadsTheCenterPageAndCloses() {
        // Expected address: the SDK base plus center/index, with the extras in a fixed order:
        // token, package, server id, role id, server name, role name, jh user id.
        String center = DaldaRaConstants.SERVER_URL_USE + "center/index?access_token=tok&package_id=7&server_id=s2"
                + "&role_id=r1&server_name=north&role_name=hero&jh_userid=u9";
        open("0");
        assertEquals(center, shadowOf(webView()).getLastLoadedUrl());
        // The close button finishes the activity.
        activity.findViewById(id("daldara_user_center_bt_close")).performClick();
        assertTrue(activity.isFinishing());

        open(DaldaRaConstants.DaldaRa_Open_GameBBS);
        assertEquals(center + "&open=1", shadowOf(webView()).getLastLoadedUrl());
        // The back key closes the page as well, through onKeyDown's relay.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        open("0");
        // The client takes the mqqwpa scheme itself; with no app installed to handle it, an
        // install-prompt toast appears.
        shadowOf(webView()).getWebViewClient().shouldOverrideUrlLoading(webView(), "mqqwpa://im/chat?uin=1");
        assertEquals("请先安装QQ客户端!", ShadowToast.getTextOfLatestToast());

        // only the SDK's own pages load beside the android bridge; other sites go to the browser
        WebViewClient client = shadowOf(webView()).getWebViewClient();
        // Links under the SDK base return false, so the WebView loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(webView(), DaldaRaConstants.SERVER_URL_USE + "center/bbs"));
        String other = "https://elsewhere.example/page";
        // Registers a resolvable activity for the VIEW intent so the client has somewhere to hand
        // the link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(other)), browser);
        // A foreign link is consumed (true) and opened through ACTION_VIEW, as the started
        // intent's data shows.
        assertTrue(client.shouldOverrideUrlLoading(webView(), other));
        assertEquals(other, shadowOf(activity).getNextStartedActivity().getDataString());
        // HTTP content inside the pages is never allowed.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView().getSettings().getMixedContentMode());
    }

    @Test
    public void startTitleSetsTitleAndOrientation() {
        DaldaRaUserCenterView page = open("0");
        // Bridge methods take a JSON string; here only title is read.
        page.startTitle("{\"title\":\"账号服务\"}");
        assertEquals("账号服务", ((TextView) activity.findViewById(id("daldara_user_center_title"))).getText().toString());
        // '账号服务' yields landscape and '论坛' portrait, so orientation follows the title text.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        page.startTitle("{\"title\":\"论坛\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void startLoginOutStopsTheNewestAccountsAutoLogin() {
        DaldaRaUserCenterView page = open("0");
        // Sets the root path and creates sjsdk before the database's first use; the empty list
        // shows the test starts with no stored accounts.
        DaldaRaConstants.initFileRootPath(activity);
        assertTrue(UserDBManager.getInstance().getAllUserInfo().isEmpty());
        // The same path UserDBManager opens, so the test reads and writes the same file.
        String path = DaldaRaConstants.DaldaRaSDK_File_Root_Path + "/sjsdk/" + UserDBManager.DB_NAME;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE)) {
            // Values follow the column order username, autologin, tourist, bind, phone, smrz,
            // logintime; 'new' at 200 is newer than 'old' at 100.
            db.execSQL("INSERT INTO " + UserDBManager.TABLE + " VALUES ('old', '1', '1', '0', '0', '0', 100),"
                    + " ('new', '1', '0', '1', '1', '1', 200)");
        }
        // Logout notifies the callback once and closes the page.
        page.startLoginOut("{}");
        assertEquals(1, logouts);
        assertTrue(activity.isFinishing());
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT username, autologin, tourist, bind FROM " + UserDBManager.TABLE
                     + " ORDER BY username", null)) {
            assertTrue(c.moveToNext());
            // Only the newest account, 'new' at 200, loses autologin ('1' to '0'); its tourist '0'
            // and bind '1' stay, and 'old' at 100 keeps autologin '1'.
            assertEquals("new 0 0 1", c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3));
            assertTrue(c.moveToNext());
            assertEquals("old 1", c.getString(0) + " " + c.getString(1));
        }
    }

    @Test
    public void startSwitchUserLogsOutAndCloses() {
        // Switching account fires the same logout callback once and closes the page.
        open("0").startSwitchUser("{}");
        assertEquals(1, logouts);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startCallPhoneAsksForThePermissionThenCalls() {
        DaldaRaUserCenterView page = open("0");
        String[] call = {Manifest.permission.CALL_PHONE};
        // A confirmation dialog comes first; its positive button leads to the CALL_PHONE request.
        page.startCallPhone("{\"phone\":\"10086\"}");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work left pending by the click before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);
        // The permission results below are sent back with this same code, 39.
        assertEquals(39, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Empties the started-activity queue, so the later peeks see only what the permission
        // results start.
        shadowOf(activity).clearNextStartedActivities();

        // Denied: a warning toast, and no call is started.
        activity.onRequestPermissionsResult(39, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(activity.getResources().getIdentifier(
                "daldara_warning_permission_call_phone", "string", activity.getPackageName())),
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // a cancelled request hands in no results
        activity.onRequestPermissionsResult(39, call, new int[0]);
        // An empty grant array starts no call either.
        assertNull(shadowOf(activity).peekNextStartedActivity());

        activity.onRequestPermissionsResult(39, call, new int[]{PackageManager.PERMISSION_GRANTED});
        // Granted: an ACTION_CALL intent dials the phone value from the JSON as a tel: URI.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
    }
}
