// Stand-in for the sign-in and pay aggregator's SDK (see JuHeSdk): one order.
package com.sjjh.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class JuHePayInfo {
    private final Map<String, String> fields = new LinkedHashMap<>();

    public void setProductName(String v) { fields.put("productName", v); }

    public void setProductId(String v) { fields.put("productId", v); }

    public void setCpOrderId(String v) { fields.put("cpOrderId", v); }

    public void setProductDesc(String v) { fields.put("productDesc", v); }

    public void setProductPrice(String v) { fields.put("productPrice", v); }

    public void setProductNumber(String v) { fields.put("productNumber", v); }

    public void setExtra(String v) { fields.put("extra", v); }

    public void setRoleId(String v) { fields.put("roleId", v); }

    public void setRoleName(String v) { fields.put("roleName", v); }

    public void setRoleLevel(String v) { fields.put("roleLevel", v); }

    public void setServerId(String v) { fields.put("serverId", v); }

    public void setServerName(String v) { fields.put("serverName", v); }

    @Override
    public String toString() {
        return fields.toString();
    }
}
