// Stand-in for the sign-in and pay aggregator's SDK (see JuHeSdk): the role data a game reports.
package com.sjjh.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class JuHeGameData {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setRoleCreateTime(String v) { fields.put("roleCreateTime", v); }

    public void setRoleId(String v) { fields.put("roleId", v); }

    public void setRoleLevel(String v) { fields.put("roleLevel", v); }

    public void setRoleName(String v) { fields.put("roleName", v); }

    public void setServerId(String v) { fields.put("serverId", v); }

    public void setServerName(String v) { fields.put("serverName", v); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
