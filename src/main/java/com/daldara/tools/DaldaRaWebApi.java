/*
 * Runs plain HTTP GETs on a new thread per call and hands the result back on the main looper, so
 * callbacks may touch views directly. getBody folds every non-200 status and every IOException
 * into null, which is how callers tell an unreachable host from a reply. The init-config request
 * appends "sdk/init" directly to the base, so the base must already end with '/'.
 */
package com.daldara.tools;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.daldara.interfaces.DaldaRaWebResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DaldaRaWebApi {
    private static final DaldaRaWebApi INSTANCE = new DaldaRaWebApi();

    public static DaldaRaWebApi getInstance() {
        return INSTANCE;
    }

    /**
     * 获取SDK初始化配置
     */
    public void daldaraGetInitConfig(String url, DaldaRaWebResult cb) {
        get(url + "sdk/init", cb);
    }

    /**
     * GET off the main thread; cb gets the body on HTTP 200, else null, on the main thread.
     */
    void get(final String url, final DaldaRaWebResult cb) {
        // Built on the calling thread but bound to the main looper, so the post lands on the main
        // thread whichever thread called get.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body = getBody(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.result(body);
                    }
                });
            }
        }).start();
    }

    private static String getBody(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and each read give up after 5000 ms, so a silent host ends in null instead
            // of stalling the worker thread.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                try (InputStream in = conn.getInputStream()) {
                    // Decoded as UTF-8 whatever charset the response declares.
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            } finally {
                // Runs on every path, including the early non-200 return.
                conn.disconnect();
            }
        } catch (IOException e) {
            Log.d("kxd", "GET " + url + " failed: " + e);
            return null;
        }
    }
}
