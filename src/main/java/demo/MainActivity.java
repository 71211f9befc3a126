/*
 * Entry activity that reads SDKHelper.sdk anew on every callback, so tests can swap that field
 * before the activity starts. onCreate both forwards creation and starts SDK initialisation,
 * handing over a Runnable that is the game's starting point.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import demo.SDK.SDKHelper;

/**
 * The game's start: every lifecycle callback is forwarded to the shared SDK instance.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Forwarded before init, so onCreate is the first lifecycle call the SDK receives, as the
		// lifecycle test expects.
		SDKHelper.sdk.onCreate(this);
		// The SDK runs this once initialisation succeeds; in the tests that happens during
		// activity setup.
		SDKHelper.sdk.init(this, new Runnable() {
			@Override
			public void run() {
				// the game engine starts here; it is not part of this program
				Log.d("kxd", "SDK ready, game starts");
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKHelper.sdk.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKHelper.sdk.onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKHelper.sdk.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKHelper.sdk.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKHelper.sdk.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKHelper.sdk.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKHelper.sdk.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SDKHelper.sdk.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Unlike the other hooks, the SDK is told before super, whose default handling finishes
		// the activity.
		SDKHelper.sdk.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SDKHelper.sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
