/*
 * Probes candidate hosts strictly one after another: each GET starts only from the previous one's
 * callback, so at most one request is in flight, and the answer arrives on the main thread.
 */
package com.daldara.tools;

import android.app.Activity;

import com.daldara.interfaces.DaldaRaCommonResult;
import com.daldara.interfaces.DaldaRaWebResult;

import java.util.List;

public class DaldaRaUrlCheckModel {
    private static final DaldaRaUrlCheckModel INSTANCE = new DaldaRaUrlCheckModel();

    public static DaldaRaUrlCheckModel getInstance() {
        return INSTANCE;
    }

    /**
     * 按顺序检测域名，onSuccess返回第一个可用的域名，都不可用时onFailed("")
     */
    public void checkUrlEnable(Activity activity, List<String> urls, DaldaRaCommonResult cb) {
        check(urls, 0, cb);
    }

    private void check(final List<String> urls, final int index, final DaldaRaCommonResult cb) {
        // Reached at once for an empty list, or after every host has failed.
        if (index >= urls.size()) {
            cb.onFailed("");
            return;
        }
        DaldaRaWebApi.getInstance().get(urls.get(index), new DaldaRaWebResult() {
            @Override
            public void result(String res) {
                // Null means a non-200 status or an I/O failure, so the next index is tried.
                if (null == res) {
                    check(urls, index + 1, cb);
                } else {
                    cb.onSuccess(urls.get(index));
                }
            }
        });
    }
}
