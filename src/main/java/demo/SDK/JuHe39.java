/*
 * Adapts the JuHeSdk singleton to ISDK. Lifecycle, intent, back-press and permission events are
 * forwarded unchanged. init starts the SDK; on success it sets sdkInited, runs the caller's
 * callback and replays any login that arrived too early. Login and logout results become small
 * JSON messages, passed as a script call to ConchJNI.RunJS. Role and payment methods parse a JSON
 * string into JuHeGameData or JuHePayInfo and submit it, and a parse failure only prints a stack
 * trace.
 */
package demo.SDK;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sjjh.callback.OnInitCallBack;
import com.sjjh.callback.OnLoginCallBack;
import com.sjjh.callback.OnPayCallBack;
import com.sjjh.juhesdk.JuHeSdk;
import com.sjjh.utils.JuHeConstants;
import com.sjjh.utils.JuHeGameData;
import com.sjjh.utils.JuHePayInfo;
import com.sjjh.utils.JuHeUserInfo;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHe39 implements ISDK {
	/**
	 * Set when login is called before init has succeeded. Because it is a flag, several early
	 * calls still lead to a single deferred login. Either login outcome clears it.
	 */
	private boolean needLogin = false;
	/**
	 * Only onInitSuccess sets this to true, and nothing resets it. login checks it before calling
	 * doJuHeLogin.
	 */
	private boolean sdkInited = false;

	/**
	 * Each lifecycle override below only forwards to the JuHeSdk method of the same name. The SDK
	 * therefore sees these events only if the host Activity calls these methods.
	 */
	@Override
	public void onCreate(Activity activity) {
		JuHeSdk.getInstance().onCreate(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		JuHeSdk.getInstance().onDestroy(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		JuHeSdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		JuHeSdk.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed(Activity activity) {
		JuHeSdk.getInstance().onBackPressed(activity);
	}

	@Override
	public void onPause(Activity activity) {
		JuHeSdk.getInstance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		JuHeSdk.getInstance().onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		JuHeSdk.getInstance().onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		JuHeSdk.getInstance().onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		JuHeSdk.getInstance().onStop(activity);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        JuHeSdk.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    /**
     * callback runs only on success. On failure nothing is run, and a pending login stays pending
     * because needLogin is left set.
     */
    public void init(final Activity activity, final Runnable callback) {
		System.out.println("39SDK初始化");

		JuHeSdk.getInstance().doJuHeInit(activity, new OnInitCallBack() {

			@Override
			public void onInitSuccess(JSONObject result) {
				sdkInited = true;
				System.out.println("39SDK初始化成功");
				Log.d("kxd", "Demo init result = " + result.toString());
				Toast.makeText(activity, "初始化成功", Toast.LENGTH_SHORT).show();

				// Runs before the deferred login, so the caller's own setup happens first.
				callback.run();
				
				// a login requested before init finished is carried out now
				if(needLogin) {
					JuHe39.this.login(activity);
				}
			}

			@Override
			public void onInitFailed(String errorCode, String errorMsg, String errorExt) {
				System.out.println("39SDK初始化失败");
				Log.d("kxd", "Demo init failed, errorCode= " + errorCode + ", errorMsg = " + errorMsg + ", errorExt = " + errorExt);
			}

		});
	}

	/**
	 * Before init succeeds, this only records the request. For example, login followed by
	 * onInitSuccess leads to exactly one doJuHeLogin call, made from the init callback.
	 */
	public void login(final Activity activity) {
		if(!sdkInited) {
			needLogin = true;
			return;
		}
		JuHeSdk.getInstance().doJuHeLogin(new OnLoginCallBack() {

			@Override
			public void onLoginFailed(String errorCode, String errorMsg, String errorExt) {
				needLogin = false;
				Log.d("kxd", "onLoginFailed, errorCode = " + errorCode + ", errorMsg = " + errorMsg);
			}

			@Override
			public void onLoginSuccess(JuHeUserInfo userInfo) {
				needLogin = false;
				Log.d("kxd", "result , getChannel_id = " + userInfo.getChannel_id());
				Log.d("kxd", "result , getChannel_name = " + userInfo.getChannel_name());
				Log.d("kxd", "result , getChannel_userid = " + userInfo.getChannel_userid());
				Log.d("kxd", "result , getCode = " + userInfo.getCode());
				Log.d("kxd", "result , getMsg = " + userInfo.getMsg());
				Log.d("kxd", "result , getJuhe_nickname = " + userInfo.getJuhe_nickname());
				Log.d("kxd", "result , getJuhe_userid = " + userInfo.getJuhe_userid());
				Log.d("kxd", "result , getJuhe_username = " + userInfo.getJuhe_username());

				Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
				
				// Builds {"type":"login","uid":...,"token":...,"channelid":...,"channeluid":...}
				// and wraps it as SDKHelper.OnNativeMsg('<json>'), so the script side receives it
				// as a single string argument.
				JSONObject js = new JSONObject() ;
				try {
					js.put("type", "login");
					js.put("uid", userInfo.getJuhe_userid());
					js.put("token", userInfo.getJuhe_token());
					js.put("channelid",userInfo.getChannel_id()) ;
					js.put("channeluid",userInfo.getChannel_userid()) ;
					StringBuilder js2 = new StringBuilder() ;
					js2.append("SDKHelper.OnNativeMsg('");
					js2.append(js.toString());
					js2.append("')");
					ConchJNI.RunJS(js2.toString());
					System.out.println("loginSucess") ;
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onLogoutSuccess(String msg) {
				JSONObject js = new JSONObject() ;
				try {
					js.put("type", "logout");
					ConchJNI.RunJS("SDKHelper.OnNativeMsg('"+js.toString()+"')");
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
	}

	/**
	 * Expects JSON with onlyID, lv, roleName, serverID and serverName. getString throws if any of
	 * them is missing, and then nothing is submitted.
	 */
	public void createRole(String js) {
		try {
			JSONObject json = new JSONObject(js) ;
			JuHeGameData data = new JuHeGameData();
			// Seconds since the epoch, by integer division: 5432100 ms gives 5432.
			data.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
			data.setRoleId(json.getString("onlyID"));
			data.setRoleLevel(json.getString("lv"));
			data.setRoleName(json.getString("roleName"));
			data.setServerId(json.getString("serverID"));
			data.setServerName(json.getString("serverName"));
			JuHeSdk.getInstance().doJuHeSubmitGameData(data, JuHeConstants.JUHE_DATA_CREATE_ROLE);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Uses the same fields and parsing as createRole, and only the event constant differs. The
	 * create time sent is the current time, not the time the role was made.
	 */
	public void selectRole(String js) {
		try {
			JSONObject json = new JSONObject(js) ;
			JuHeGameData data = new JuHeGameData();
			data.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
			data.setRoleId(json.getString("onlyID"));
			data.setRoleLevel(json.getString("lv"));
			data.setRoleName(json.getString("roleName"));
			data.setServerId(json.getString("serverID"));
			data.setServerName(json.getString("serverName"));
			JuHeSdk.getInstance().doJuHeSubmitGameData(data, JuHeConstants.JUHE_DATA_ROLE_LOGIN);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same as selectRole, but reported as a level-up.
	 */
	public void roleLvUp(String js) {
		try {
			JSONObject json = new JSONObject(js) ;
			JuHeGameData data = new JuHeGameData();
			data.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
			data.setRoleId(json.getString("onlyID"));
			data.setRoleLevel(json.getString("lv"));
			data.setRoleName(json.getString("roleName"));
			data.setServerId(json.getString("serverID"));
			data.setServerName(json.getString("serverName"));
			JuHeSdk.getInstance().doJuHeSubmitGameData(data, JuHeConstants.JUHE_DATA_ROLE_LEVELUP);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * All twelve keys must be present in the JSON. If any is missing, the exception is caught and
	 * doJuHePay is never called.
	 */
	public void pay(String js) {
		try {
			JSONObject json = new JSONObject(js) ;
			JuHePayInfo payInfo = new JuHePayInfo();

			payInfo.setProductName(json.getString("productName"));
			payInfo.setProductId(json.getString("productId"));
			payInfo.setCpOrderId(json.getString("cpOrderId"));
			payInfo.setProductDesc(json.getString("productDesc"));
			payInfo.setProductPrice(json.getString("productPrice"));
			payInfo.setProductNumber(json.getString("productNumber"));
			payInfo.setExtra(json.getString("extra"));
			payInfo.setRoleId(json.getString("roleId"));
			payInfo.setRoleName(json.getString("roleName"));
			payInfo.setRoleLevel(json.getString("roleLevel"));
			payInfo.setServerId(json.getString("serverId"));
			payInfo.setServerName(json.getString("serverName"));

			// Outcomes are only logged. Unlike login, nothing is sent back to the script side.
			JuHeSdk.getInstance().doJuHePay(payInfo, new OnPayCallBack() {

				@Override
				public void onPaySuccess(String msg) {
					Log.d("kxd", "Demo pay success , msg = " + msg);
				}

				@Override
				public void onPayFailed(String errorcode, String errorMsg, String errorExt) {
					Log.d("kxd", "failed, errorcode = " + errorcode + ", errorMsg = " + errorMsg);
				}

			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
