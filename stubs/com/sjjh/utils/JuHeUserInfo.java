// Stand-in for the sign-in and pay aggregator's SDK (see JuHeSdk): a signed-in player, read
// from the JSON the aggregator answers with.
package com.sjjh.utils;

import org.json.JSONObject;

public class JuHeUserInfo {
    private final JSONObject info;

    public JuHeUserInfo(JSONObject info) {
        this.info = info;
    }

    public String getChannel_id() { return info.optString("channel_id"); }

    public String getChannel_name() { return info.optString("channel_name"); }

    public String getChannel_userid() { return info.optString("channel_userid"); }

    public String getCode() { return info.optString("code"); }

    public String getMsg() { return info.optString("msg"); }

    public String getJuhe_nickname() { return info.optString("juhe_nickname"); }

    public String getJuhe_userid() { return info.optString("juhe_userid"); }

    public String getJuhe_username() { return info.optString("juhe_username"); }

    public String getJuhe_token() { return info.optString("juhe_token"); }
}
