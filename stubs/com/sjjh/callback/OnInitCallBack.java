// Stand-in for the sign-in and pay aggregator's SDK (see JuHeSdk).
package com.sjjh.callback;

import org.json.JSONObject;

public interface OnInitCallBack {
    void onInitSuccess(JSONObject result);

    void onInitFailed(String errorCode, String errorMsg, String errorExt);
}
