/*
 * Holds SDK-wide constants (function codes, key strings, mutable base URLs) and two setup
 * routines. initFileRootPath fills the root path from the app's external files directory and makes
 * sure an sjsdk subfolder exists. initHttpsUrl picks SDK and aggregation host candidates from the
 * JuHe_AppId entry in juhe_config.xml, tries them, and rewrites SERVER_URL_USE and
 * JH_SERVER_URL_USE. Code that reads those two URLs gets the defaults until the matching callbacks
 * have run.
 */
package com.daldara.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.daldara.interfaces.DaldaRaCommonResult;
import com.daldara.interfaces.DaldaRaWebResult;
import com.daldara.tools.DaldaRaUrlCheckModel;
import com.daldara.tools.DaldaRaWebApi;
import com.daldara.tools.DaldaRaXmlTools;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DaldaRaConstants {

    public static final String SJXY_URL = "https://www.vendor-home.example/";

    public static final String DaldaRaSDK_VERSION = "V4.0.7";
    /**
     * Default SDK host. initHttpsUrl replaces it with the candidate whose init-config request
     * returned a result, or with the plain-http sandbox host.
     */
    public static String SERVER_URL_USE = "https://www.sdk-primary.example/";
    /**
     * Default aggregation host. It is replaced by the URL that the checkUrlEnable callback
     * reports, or by the sandbox host.
     */
    public static String JH_SERVER_URL_USE = "https://agg.agg-primary.example/";
    //sdk根目录
    public static String DaldaRaSDK_File_Root_Path = "";


    /**
     * Key name that goes with one of the FUNC_CODE_ values below.
     */
    public static final String FUNCTION_CODE = "FUNCTION_CODE";
    //SJSDK所有接口，通过此标识来完成调用
    //接口初始化
    public static final int FUNC_CODE_LOGIN = 1;//登录
    public static final int FUNC_CODE_REGISTER = 2;//注册
    public static final int FUNC_CODE_AGREEMENT = 3;//用户协议
    public static final int FUNC_CODE_PHONE_LOGIN = 4;//手机登录
    public static final int FUNC_CODE_FIND_PWD = 5;//找回密码
    public static final int FUNC_CODE_USERCENTER = 6;//个人中心
    public static final int FUNC_CODE_WEB_PAY = 7;//web支付
    public static final int FUNC_CODE_SMRZ = 8;//实名认证
    public static final int FUNC_CODE_AUTO_LOGIN = 9;//自动登陆
    public static final int FUNC_CODE_DEVICE_VERIFICATION = 10;//设备校验
    public static final int FUNC_CODE_AGE_TIPS = 11;//健康游戏提示
    //接口自定义
    public static final String DaldaRa_IS_FIRST_OPEN_APP = "DaldaRa_IS_FIRST_OPEN_APP";
    public static final String DaldaRa_AccessToken = "DaldaRa_AccessToken";
    public static final String DaldaRa_Identify_Flag = "DaldaRa_Identify_Flag";
    public static final String DaldaRa_User_Id = "DaldaRa_User_Id";
    public static final String DaldaRa_JH_UserId = "DaldaRa_JH_UserId";

    public static final String DaldaRa_Product_Extends = "DaldaRa_Product_Extends";
    public static final String DaldaRa_Product_Price = "DaldaRa_Product_Price";
    public static final String DaldaRa_Product_Name = "DaldaRa_Product_Name";
    public static final String DaldaRa_Product_Id = "DaldaRa_Product_Id";
    public static final String DaldaRa_Order_Id = "DaldaRa_Order_Id";

    public static final String DaldaRa_Role_Id = "DaldaRa_Role_Id";
    public static final String DaldaRa_Role_Name = "DaldaRa_Role_Name";
    public static final String DaldaRa_Role_Level = "DaldaRa_Role_Level";
    public static final String DaldaRa_Server_Id = "DaldaRa_Server_Id";
    public static final String DaldaRa_Server_Name = "DaldaRa_Server_Name";

    public static final String DaldaRa_PackageId = "DaldaRa_PackageId";
    public static final String DaldaRa_Open_GameBBS = "DaldaRa_Open_GameBBS";

    /**
     * When true, initHttpsUrl uses the fixed sandbox hosts and skips the primary/backup fallback
     * and the aggregation host check.
     */
    private static boolean isSandbox = false;//是否开启沙箱
    /**
     * 初始化目录路径
     */
    public static  void initFileRootPath(Activity activity) {
        //sdk根目录
         DaldaRaSDK_File_Root_Path = activity.getExternalFilesDir(null).getPath();
        Log.d("kxd", "DaldaRaSDK_File_Root_Path = " + DaldaRaSDK_File_Root_Path);
        // mkdir creates only this last folder level. That is enough here, since
        // getExternalFilesDir creates the root directory itself.
        String sjsdk_path = DaldaRaSDK_File_Root_Path + "/sjsdk";
        File dbp = new File(sjsdk_path);
        if (!dbp.exists()) {
            dbp.mkdir();
        }
    }

    /**
     * 域名初始化url动态配置
     */
    public static void initHttpsUrl(Activity activity, DaldaRaCommonResult urlCb) {
        String juheAppId = DaldaRaXmlTools.readXmlMsg(activity, "juhe_config.xml", "JuHe_AppId");
        Log.d("kxd", "juheAppId = " + juheAppId);

        List<String> sjUrlList;
        List<String> jhUrlList;
        if (null == juheAppId) {
            sjUrlList = Arrays.asList("https://www.sdk-primary.example/", "https://www.sdk-backup.example/");
            jhUrlList = Arrays.asList("https://agg.agg-primary.example/", "https://agg.agg-backup.example/");
        }else if(juheAppId.equals("0")){
            sjUrlList = Arrays.asList("https://www.sdk-primary.example/", "https://www.sdk-backup.example/");
            jhUrlList = Arrays.asList("https://agg.agg-primary.example/", "https://agg.agg-backup.example/");
        } else {
            sjUrlList = Arrays.asList("https://www" + juheAppId + ".sdk-primary.example/", "https://www" + juheAppId + ".sdk-backup.example/");
            jhUrlList = Arrays.asList("https://agg" + juheAppId + ".agg-primary.example/", "https://agg" + juheAppId + ".agg-backup.example/");
        }

        // Sandbox mode makes one init-config request with no backup host. The toast below is shown
        // once the request call returns, whatever the result turns out to be.
        if(isSandbox) {
            SERVER_URL_USE ="http://sdk-sandbox.example/";
            JH_SERVER_URL_USE="http://agg-sandbox.example/";
            DaldaRaWebApi.getInstance().daldaraGetInitConfig(SERVER_URL_USE, new DaldaRaWebResult() {
                @Override
                public void result(String res) {
                    if (null == res) {
                        urlCb.onFailed("");
                        DaldaRaUtils.showToastMsg(activity, activity.getResources().getIdentifier("daldara_hosturl_error", "string", activity.getPackageName()));
                    } else {
                        urlCb.onSuccess(res);
                    }
                }
            });
            Toast.makeText(activity,"SDK sandbox running...",Toast.LENGTH_SHORT).show();
        }else {
            // The primary SDK host is tried first. A null result counts as failure and starts the
            // backup request from inside this callback. Because of this, SERVER_URL_USE is only
            // set after a host has given a result.
            DaldaRaWebApi.getInstance().daldaraGetInitConfig(sjUrlList.get(0), new DaldaRaWebResult() {
                @Override
                public void result(String res) {
                    if (null == res) {
                        // 主域名不可用时尝试备用域名
                        DaldaRaWebApi.getInstance().daldaraGetInitConfig(sjUrlList.get(1), new DaldaRaWebResult() {
                            @Override
                            public void result(String res) {
                                if (null == res) {
                                    // Both candidates failed, so the URL goes back to the default
                                    // primary host, even when the candidates were built from an
                                    // app id. The caller gets onFailed with an empty string, plus
                                    // a toast from the daldara_hosturl_error string resource.
                                    SERVER_URL_USE = "https://www.sdk-primary.example/";
                                    Log.d("kxd", "1 SERVER_URL_USE = " + SERVER_URL_USE);
                                    urlCb.onFailed("");
                                    DaldaRaUtils.showToastMsg(activity, activity.getResources().getIdentifier("daldara_hosturl_error", "string", activity.getPackageName()));
                                } else {
                                    SERVER_URL_USE = sjUrlList.get(1);
                                    urlCb.onSuccess(res);
                                }

                            }
                        });

                    } else {
                        // Stored before urlCb.onSuccess runs, so the caller's callback already
                        // sees the host that answered.
                        SERVER_URL_USE = sjUrlList.get(0);
                        urlCb.onSuccess(res);
                    }
                }
            });
            // The aggregation hosts are checked apart from the SDK request chain, and urlCb is not
            // told how this check turns out. onSuccess supplies the URL to use; onFailed falls
            // back to the default primary aggregation host.
            DaldaRaUrlCheckModel.getInstance().checkUrlEnable(activity, jhUrlList, new DaldaRaCommonResult() {
                @Override
                public void onSuccess(String info) {
                    JH_SERVER_URL_USE = info;
                    Log.d("kxd", "0 JH_SERVER_URL_USE = " + JH_SERVER_URL_USE);
                }

                @Override
                public void onFailed(String info) {
                    JH_SERVER_URL_USE = "https://agg.agg-primary.example/";
                    Log.d("kxd", "1 JH_SERVER_URL_USE = " + JH_SERVER_URL_USE);
                }
            });
        }
    }


}
