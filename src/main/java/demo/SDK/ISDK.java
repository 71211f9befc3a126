/*
 * Contract for a platform SDK adapter: startup with a completion callback, login, role and payment
 * reports, and Activity lifecycle and result events that an implementation passes on to its SDK.
 */
package demo.SDK;

import android.app.Activity;
import android.content.Intent;

public interface ISDK {
	public void init(Activity activity, Runnable callback);

	public void login(Activity activity);

	/**
	 * The String arguments here and below are JSON text, which the implementation parses.
	 */
	public void createRole(String str);

	public void selectRole(String str);

	public void roleLvUp(String str);

	public void pay(String str);

	public void onCreate(Activity activity);

	public void onDestroy(Activity activity);

	public void onNewIntent(Intent intent);

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onBackPressed(Activity activity);

	public void onPause(Activity activity);

	public void onRestart(Activity activity);

	public void onResume(Activity activity);

	public void onStart(Activity activity);

	public void onStop(Activity activity);

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

}
