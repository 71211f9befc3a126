/*
 * Hosts SDK screens chosen by the FUNCTION_CODE extra; only the user-center code builds a view,
 * and any other code finishes the activity at once. The activity then relays key, back, result,
 * resume, destroy and permission callbacks to that view.
 */
package com.daldara.views.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.daldara.interfaces.IContainerView;
import com.daldara.utils.DaldaRaConstants;
import com.daldara.utils.DaldaRaImp;
import com.daldara.views.DaldaRaUserCenterView;

/**
 * SDK的全屏页面，按FUNCTION_CODE显示对应的界面，并把回调转给它
 */
public class DaldaRaFullScreenActivity extends Activity {
    private IContainerView containerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra(DaldaRaConstants.FUNCTION_CODE, 0) == DaldaRaConstants.FUNC_CODE_USERCENTER) {
            // Registered before the view is built, so DaldaRaImp.impHideUserCenter can finish this
            // page.
            DaldaRaImp.instance().setUserCenterActivity(this);
            containerView = new DaldaRaUserCenterView(this, getIntent().getExtras());
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // && short-circuits: super runs only when the view answers true; a false answer skips
        // default handling and reports the key as unhandled.
        return containerView.onKeyDown(keyCode, event) && super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // True lets the default back handling, which finishes the activity, go ahead.
        if (containerView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        containerView.onResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        containerView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // finish() inside onCreate skips onStart and onResume and goes straight to onDestroy, so
        // only this callback can meet a null view.
        if (containerView != null) {
            containerView.onDestory();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        containerView.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
