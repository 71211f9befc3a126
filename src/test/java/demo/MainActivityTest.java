/*
 * Robolectric tests of the demo activity, with a fresh JuHe39 in SDKHelper.sdk for each test,
 * checked through log output: JuHeSdk logs every call under its own tag, and messages to the game
 * script show up under ConchJNI. They cover init before login, login and logout messages, role
 * reports, pay, and lifecycle forwarding.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sjjh.juhesdk.JuHeSdk;
import com.sjjh.utils.JuHeUserInfo;

import demo.SDK.JuHe39;
import demo.SDK.SDKHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String ROLE = "{\"onlyID\":\"r1\",\"lv\":\"12\",\"roleName\":\"hero\",\"serverID\":\"s2\",\"serverName\":\"north\"}";

    /**
     * A new JuHe39 per test keeps pending requests from carrying over; JuHeSdk stays one shared
     * instance and holds the last stored login callback.
     */
    @Before
    public void freshSdk() {
        SDKHelper.sdk = new JuHe39();
    }

    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    private static String last(String tag) {
        List<String> msgs = logs(tag);
        // Throws an index error if nothing was logged under the tag.
        return msgs.get(msgs.size() - 1);
    }

    @Test
    public void initRunsTheGameThenTheLoginAskedBefore() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class);
        // Asked before the activity exists, the login reaches JuHeSdk only after setup has run
        // init.
        SDKHelper.sdk.login(game.get());
        assertTrue(logs("JuHeSdk").isEmpty());
        game.setup();
        // doJuHeInit answers success at once, so '初始化成功' appears during setup.
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        assertTrue(logs("kxd").contains("SDK ready, game starts"));
        assertTrue(logs("JuHeSdk").contains("doJuHeLogin"));
    }

    @Test
    public void loginAndLogoutReachTheScript() throws Exception {
        SDKHelper.sdk.login(Robolectric.buildActivity(MainActivity.class).setup().get());
        // loginAs answers through the callback stored by doJuHeLogin, so login must be asked
        // first.
        JuHeSdk.getInstance().loginAs(new JuHeUserInfo(new JSONObject()
                .put("juhe_userid", "u1").put("juhe_token", "t1").put("channel_id", "39").put("channel_userid", "c1")));
        String js = last("ConchJNI");
        assertTrue(js.startsWith("SDKHelper.OnNativeMsg('") && js.endsWith("')"));
        // 23 is the length of the SDKHelper.OnNativeMsg(' prefix and 2 drops the closing '),
        // leaving only the JSON.
        JSONObject msg = new JSONObject(js.substring(23, js.length() - 2));
        // Fields are renamed for the script: juhe_userid to uid, juhe_token to token, channel_id
        // to channelid, channel_userid to channeluid.
        assertEquals("login u1 t1 39 c1", msg.getString("type") + " " + msg.getString("uid") + " " + msg.getString("token")
                + " " + msg.getString("channelid") + " " + msg.getString("channeluid"));

        JuHeSdk.getInstance().logout();
        assertEquals("SDKHelper.OnNativeMsg('{\"type\":\"logout\"}')", last("ConchJNI"));
    }

    @Test
    public void roleReportsCarryTheirType() {
        Robolectric.buildActivity(MainActivity.class).setup();
        SDKHelper.sdk.createRole(ROLE);
        String created = last("JuHeSdk");
        // Type 1 is create, 2 select and 3 level-up; onlyID becomes roleId and lv roleLevel, and
        // roleCreateTime's value is not pinned.
        assertTrue(created, created.startsWith("doJuHeSubmitGameData 1 {roleCreateTime="));
        assertTrue(created, created.endsWith(", roleId=r1, roleLevel=12, roleName=hero, serverId=s2, serverName=north}"));
        SDKHelper.sdk.selectRole(ROLE);
        assertTrue(last("JuHeSdk").startsWith("doJuHeSubmitGameData 2 "));
        SDKHelper.sdk.roleLvUp(ROLE);
        assertTrue(last("JuHeSdk").startsWith("doJuHeSubmitGameData 3 "));

        int before = logs("JuHeSdk").size();
        // Renaming serverName removes a field the report needs, so nothing is sent.
        SDKHelper.sdk.createRole(ROLE.replace("serverName", "server"));
        assertEquals(before, logs("JuHeSdk").size());
    }

    @Test
    public void payHandsOnTheOrderAndIsUnpaid() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        JSONObject order = new JSONObject();
        String[] keys = {"productName", "productId", "cpOrderId", "productDesc", "productPrice", "productNumber",
                "extra", "roleId", "roleName", "roleLevel", "serverId", "serverName"};
        for (String key : keys) {
            order.put(key, key + "-v");
        }
        SDKHelper.sdk.pay(order.toString());
        String pay = last("JuHeSdk");
        for (String key : keys) {
            assertTrue(pay, pay.contains(key + "=" + key + "-v"));
        }
        // JuHeSdk's pay always fails with code -1, which the SDK logs under kxd.
        assertTrue(last("kxd").startsWith("failed, errorcode = -1"));

        int before = logs("JuHeSdk").size();
        // Without extra the order never reaches JuHeSdk.
        order.remove("extra");
        SDKHelper.sdk.pay(order.toString());
        assertEquals(before, logs("JuHeSdk").size());
    }

    @Test
    public void lifecycleReachesTheAggregator() {
        // This chain drives neither onRestart nor onNewIntent, so six calls are expected.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        for (String msg : logs("JuHeSdk")) {
            // Keeps only the lifecycle relays, dropping the doJuHeInit and doJuHeLogin entries.
            if (msg.startsWith("on")) {
                calls.add(msg.split(" ")[0]);
            }
        }
        assertEquals(List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestroy"), calls);
    }
}
