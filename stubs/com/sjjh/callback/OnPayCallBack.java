// Stand-in for the sign-in and pay aggregator's SDK (see JuHeSdk).
package com.sjjh.callback;

public interface OnPayCallBack {
    void onPaySuccess(String msg);

    void onPayFailed(String errorCode, String errorMsg, String errorExt);
}
