/*
 * Shows a full-screen user center page inside a host activity. It applies a theme and layout,
 * reads session and role values from the launching Bundle, and loads a server page in a WebView
 * with those values as query parameters. The page calls back into Java through methods exposed
 * under the name "android" to set the title and orientation, log out, switch user or place a phone
 * call. Logout and switch both notify the shared DaldaRaImp callback, hide the user center and
 * finish the activity; logout also rewrites the most recent saved account. A phone call goes
 * through a confirmation dialog and, when needed, a runtime permission request whose answer
 * arrives in onRequestPermissionsResult, which dials the number stored earlier in PhoneNumber.
 */
package com.daldara.views;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.daldara.interfaces.IContainerView;
import com.daldara.tools.DaldaRaResModel;
import com.daldara.tools.DaldaRaXmlTools;
import com.daldara.tools.UserDBManager;
import com.daldara.utils.DaldaRaConstants;
import com.daldara.utils.DaldaRaImp;
import com.daldara.utils.DaldaRaUserInfo;
import com.daldara.views.activitys.DaldaRaFullScreenActivity;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the IContainerView callbacks for keys, back presses, activity results, permission
 * results, lifecycle and resource lookup. All setup happens in the constructor, so the view is
 * live as soon as it is built.
 */
public class DaldaRaUserCenterView implements IContainerView {
    /**
     * Starts as true, but the constructor always overwrites it from juhe_config.xml. It is read
     * only when the page reports the account-service title.
     */
    private boolean isLandScape = true;
    private TextView daldara_user_center_title;
    private Button daldara_user_center_bt_close;
    private Button daldara_user_center_bt_back;
    private WebView daldara_user_center_webView;
    private DaldaRaFullScreenActivity activity;
    private String accesstoken;
    /**
     * Each of these falls back to the string "0" when its Bundle key is absent, unlike
     * accesstoken, which has no default.
     */
    private String packageId, jhUserId, roleId, roleName, serverId, serverName,openBBS;
    private List<DaldaRaUserInfo> userList;
    private DaldaRaUserInfo firstUserInfo;
    /**
     * Written by startCallPhone and read later by the dialog's confirm button and by
     * onRequestPermissionsResult, so the most recent call request from the page decides which
     * number is dialed.
     */
    private String PhoneNumber;
    /**
     * Holds a single entry: index 0 is passed to checkSelfPermission, and the whole array is
     * passed to requestPermissions.
     */
    private String[] permissions = new String[]{Manifest.permission.CALL_PHONE};

    /**
     * The theme is set before setContentView so the layout inflates with it, and every
     * findViewById below must come after setContentView.
     */
    @SuppressLint("NewApi")
    public DaldaRaUserCenterView(final DaldaRaFullScreenActivity activity, Bundle bundle) {
        this.activity = activity;
        // 设置主题样式
        activity.setTheme(DaldaRaResModel.instance().getStyle(activity, "DaldaRa_Theme_FullScreen"));
        // 设置主布局
        activity.setContentView(getIdentifier("daldara_user_center_view", "layout"));
        accesstoken = bundle.getString("DaldaRa_AccessToken");
        packageId = bundle.getString("DaldaRa_PackageId", "0");
        jhUserId = bundle.getString("DaldaRa_JH_UserId", "0");
        roleId = bundle.getString("DaldaRa_Role_Id", "0");
        roleName = bundle.getString("DaldaRa_Role_Name", "0");
        serverId = bundle.getString("DaldaRa_Server_Id", "0");
        serverName = bundle.getString("DaldaRa_Server_Name", "0");
        openBBS = bundle.getString("DaldaRa_Open_GameBBS","0");
        Log.d("kxd", "SJHYUserCenterWebView   token received");

        // Landscape is chosen only when the config value is exactly "true"; any other text,
        // including "True", gives portrait.
        String isLandStr = DaldaRaXmlTools.readXmlMsg(activity, "juhe_config.xml", "JuHe_Landscape");
        if (isLandStr.equals("true")) {
            isLandScape = true;
        } else {
            isLandScape = false;
        }

        // View ids are resolved by name at runtime through getIdentifier, so the layout must
        // define these exact names.
        daldara_user_center_title = activity.findViewById(getIdentifier("daldara_user_center_title", "id"));
        daldara_user_center_bt_close = activity.findViewById(getIdentifier("daldara_user_center_bt_close", "id"));
        daldara_user_center_bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        daldara_user_center_bt_back = activity.findViewById(getIdentifier("daldara_user_center_bt_back", "id"));
        // Moves back only within the WebView's history; on the first page a click does nothing.
        // The listener reads the webView field at click time, so assigning that field further down
        // is still in time.
        daldara_user_center_bt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (daldara_user_center_webView.canGoBack()) {
                    daldara_user_center_webView.goBack();
                }
            }
        });

        daldara_user_center_webView = activity.findViewById(getIdentifier("daldara_user_center_webview", "id"));
        daldara_user_center_webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("kxd", "setWebViewClient onPageFinished");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("kxd", "setWebViewClient shouldOverrideUrlLoading == url : " + url);
                if (url.startsWith("mqqwpa:") || url.startsWith("mqq:") || url.startsWith("mqqapi:")) {
                    if (checkAppInstalled(activity, "mqq://")) {
                        Log.d("kxd", "QQ installed");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                        return true;
                    } else {
                        Log.d("kxd", "QQ not installed");
                        Toast.makeText(activity, "请先安装QQ客户端!", Toast.LENGTH_SHORT).show();
                    }
                }
                // 外站链接交给浏览器打开，不在带 android 接口的页面里加载
                if (!url.startsWith(DaldaRaConstants.SERVER_URL_USE)) {
                    if (checkAppInstalled(activity, url)) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // Apart from onJsAlert and onJsConfirm, which defer to the default behavior, these
        // overrides only log. The custom-view callbacks attach no view.
        daldara_user_center_webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                Log.i("kxd", "setWebChromeClient onJsConfirm");
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                Log.i("kxd", "setWebChromeClient onShowCustomView");
            }

            @Override
            public void onHideCustomView() {
                Log.i("kxd", "setWebChromeClient onHideCustomView");
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                Log.i("kxd", "setWebChromeClient onJsAlert");
                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        WebSettings webSetting = daldara_user_center_webView.getSettings();
        // JavaScript has to stay enabled for the page to reach the "android" interface added
        // below.
        webSetting.setJavaScriptEnabled(true); // 允许执行脚本
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true); // 允许访问文件
        webSetting.setSupportZoom(true); // 支持缩放
        webSetting.setBuiltInZoomControls(true); // 设置启动缩放支持
        webSetting.setUseWideViewPort(true); // 扩大比例的缩放
        webSetting.setSupportMultipleWindows(false);// 多窗口
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // App cache, database and geolocation storage all go under private app directories that
        // getDir creates on demand.
        webSetting.setAppCachePath(activity.getDir("appcache", Context.MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(activity.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(activity.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Registers this object as window.android in the page. On newer API levels only methods
        // annotated with @JavascriptInterface can be called from script.
        daldara_user_center_webView.addJavascriptInterface(this, "android");

        // From API 21 on, HTTP resources inside an HTTPS page are blocked; older versions keep the
        // WebView default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Every value is passed through Uri.encode, so reserved characters cannot break the query.
        // For example, a role name "A&B" is sent as "A%26B" instead of starting a new parameter.
        String url = DaldaRaConstants.SERVER_URL_USE + "center/index?access_token=" + Uri.encode(accesstoken)
                + "&package_id=" + Uri.encode(packageId) + "&server_id=" + Uri.encode(serverId)
                + "&role_id=" + Uri.encode(roleId) + "&server_name=" + Uri.encode(serverName)
                + "&role_name=" + Uri.encode(roleName) + "&jh_userid=" + Uri.encode(jhUserId);
        // "&open=1" is added only when the Bundle value equals the literal key text
        // "DaldaRa_Open_GameBBS"; the default "0" adds nothing.
        if(openBBS.equals("DaldaRa_Open_GameBBS")){
            url += "&open=1";
        }
        Log.d("daldara", DaldaRaConstants.SERVER_URL_USE + "center/index");
        daldara_user_center_webView.loadUrl(url);
    }

    /**
     * Resolves an implicit ACTION_VIEW intent for the URI and returns true when some activity can
     * handle it. Nothing is launched here.
     */
    private boolean checkAppInstalled(Context context, String appurl) {
        Uri uri = Uri.parse(appurl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @JavascriptInterface
    public void startTitle(final String json) {
        Log.d("kxd", "title = " + json);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(json);
                    daldara_user_center_title.setText(object.optString("title"));
                    if(object.optString("title").equals("账号服务")){
                        if (isLandScape) {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }else if(object.optString("title").equals("红包活动")){
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }else if(object.optString("title").equals("工单")){
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }else if(object.optString("title").equals("论坛")){
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public void startLoginOut(String json) {
        Log.d("kxd", "startLoginOut = " + json);
        DaldaRaImp.instance().getDaldaRaCb().onLogoutSuccess();
        DaldaRaImp.instance().impHideUserCenter();
        userList = UserDBManager.getInstance().getAllUserInfo();
        if (userList != null && !userList.isEmpty()) {
            Collections.sort(userList);
            firstUserInfo = userList.get(0);
            // Tourist and normal accounts go to different update methods with the same argument
            // shape. Inside this branch the tourist flag always encodes as "1".
            if (firstUserInfo.isTourist()) {
                UserDBManager.getInstance().updateTouristUserInfo(firstUserInfo.getUsername(),
                        "0", firstUserInfo.isTourist() ? "1" : "0", firstUserInfo.isBind() ? "1" : "0",
                        firstUserInfo.isPhone() ? "1" : "0", firstUserInfo.isSMRZSuccess() ? "1" : "0");
            } else {
                UserDBManager.getInstance().updateNormalUserInfo(firstUserInfo.getUsername(),
                        "0", firstUserInfo.isTourist() ? "1" : "0", firstUserInfo.isBind() ? "1" : "0",
                        firstUserInfo.isPhone() ? "1" : "0", firstUserInfo.isSMRZSuccess() ? "1" : "0");
            }
        }
        activity.finish();
    }

    @JavascriptInterface
    public void startSwitchUser(String json) {
        Log.d("kxd", "startSwitchUser = " + json);
        DaldaRaImp.instance().getDaldaRaCb().onLogoutSuccess();
        DaldaRaImp.instance().impHideUserCenter();
        DaldaRaImp.instance().setSwitchUserClick(true);
        activity.finish();
    }

    @JavascriptInterface
    public void startCallPhone(String json) {
        Log.d("kxd", "startCallPhone = " + json);
        try {
            final JSONObject obj = new JSONObject(json);
            PhoneNumber = obj.optString("phone");
            final AlertDialog alertDialog = new AlertDialog.Builder(activity).
                    setMessage("即将拨打客服电话:" + obj.optString("phone")).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // When the permission is already granted, the call starts at once;
                            // otherwise the call waits for onRequestPermissionsResult, which dials
                            // PhoneNumber if the user grants it.
                            if (ContextCompat.checkSelfPermission(activity, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(activity, permissions, 39);
                                Log.d("kxd", "39 1");
                            } else {
                                Log.d("kxd", "39 2");
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + PhoneNumber));
                                activity.startActivity(intent);
                            }
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).create();
            // The window flags are set between create() and show(), so they are already in place
            // when the dialog window first appears.
            alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            alertDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            // Whenever the system bars change visibility, this listener applies the full-screen
            // and hidden-navigation flags to the dialog again.
            alertDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {

                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                            // Sticky immersive mode exists from API 19; older versions fall back
                            // to low-profile mode.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                            } else {
                                uiOptions |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
                            }
                            alertDialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
                        }
                    });
            alertDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    protected void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = activity.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = activity.getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and returns false; every other key returns true.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            return false;
        }
        return true;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onDestory() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("kxd", "39 requestCode = " + requestCode);
        if (requestCode == 39) {
            boolean isAllGranted = grantResults.length > 0;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                Log.d("kxd", "39 grant = " + grant);
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + PhoneNumber));
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, activity.getResources().getString(getIdentifier("daldara_warning_permission_call_phone", "string")), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public int getIdentifier(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }
}
