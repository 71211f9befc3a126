// Stand-in for the sign-in and pay aggregator's SDK (see JuHeSdk).
package com.sjjh.callback;

import com.sjjh.utils.JuHeUserInfo;

public interface OnLoginCallBack {
    void onLoginFailed(String errorCode, String errorMsg, String errorExt);

    void onLoginSuccess(JuHeUserInfo userInfo);

    void onLogoutSuccess(String msg);
}
