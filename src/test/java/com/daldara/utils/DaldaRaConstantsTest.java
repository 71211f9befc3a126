/*
 * Robolectric tests of DaldaRaConstants: root-path setup must create the sjsdk folder under the
 * app's external files dir, and initHttpsUrl must pick the SDK and aggregation hosts by trying
 * each candidate in turn against a local SdkServer that answers only for the listed hosts. Answers
 * are posted to the main looper from worker threads, so the tests idle that looper in a loop while
 * waiting.
 */
package com.daldara.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.daldara.interfaces.DaldaRaCommonResult;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class DaldaRaConstantsTest {

    @Test
    public void initFileRootPathMakesTheSdkFolder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DaldaRaConstants.initFileRootPath(activity);
        assertTrue(new File(activity.getExternalFilesDir(null), "sjsdk").isDirectory());
    }

    /** Runs initHttpsUrl with the server up for hosts (none: no server) until both checks are done. */
    private static String initHttpsUrl(Activity activity, String... hosts) throws Exception {
        final String[] answer = new String[1];
        // Clears logs so a host line from a previous run cannot end the wait early.
        ShadowLog.clear();
        // A null resource is allowed in try-with-resources and simply not closed; with no hosts no
        // server runs, so every probe fails.
        try (SdkServer server = hosts.length == 0 ? null : new SdkServer(hosts)) {
            DaldaRaConstants.initHttpsUrl(activity, new DaldaRaCommonResult() {
                @Override
                public void onSuccess(String info) {
                    answer[0] = "onSuccess " + info;
                }

                @Override
                public void onFailed(String info) {
                    answer[0] = "onFailed " + info;
                }
            });
            // Waits for both the callback and the aggregation-host log line; each pass idles the
            // main looper and sleeps 10 ms, giving up after 1000 passes, about 10 s.
            for (int i = 0; i < 1000 && (answer[0] == null || !aggregationHostChosen()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        return answer[0];
    }

    /**
     * Completion of the aggregation-host choice is seen only through its log line under tag kxd.
     */
    private static boolean aggregationHostChosen() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("kxd")) {
            if (item.msg.contains("JH_SERVER_URL_USE = ")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void initHttpsUrlPicksTheFirstHostThatAnswers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Only the SDK primary and the aggregation backup answer: the SDK keeps its primary while
        // aggregation falls back to the backup. The echoed body shows the init request went to
        // base plus sdk/init.
        assertEquals("onSuccess {\"host\":\"www.sdk-primary.example\",\"path\":\"/sdk/init\"}",
                initHttpsUrl(activity, "www.sdk-primary.example", "agg.agg-backup.example"));
        assertEquals("https://www.sdk-primary.example/", DaldaRaConstants.SERVER_URL_USE);
        assertEquals("https://agg.agg-backup.example/", DaldaRaConstants.JH_SERVER_URL_USE);

        // Only the SDK backup answers: the SDK falls back, and aggregation lands on its primary
        // even though that host is not up.
        assertEquals("onSuccess {\"host\":\"www.sdk-backup.example\",\"path\":\"/sdk/init\"}",
                initHttpsUrl(activity, "www.sdk-backup.example"));
        assertEquals("https://www.sdk-backup.example/", DaldaRaConstants.SERVER_URL_USE);
        assertEquals("https://agg.agg-primary.example/", DaldaRaConstants.JH_SERVER_URL_USE);

        // No host answers: onFailed gets the URL check's empty message, the SDK base stays on the
        // primary, and the host-error string is toasted.
        assertEquals("onFailed ", initHttpsUrl(activity));
        assertEquals("https://www.sdk-primary.example/", DaldaRaConstants.SERVER_URL_USE);
        assertEquals(activity.getString(activity.getResources().getIdentifier(
                "daldara_hosturl_error", "string", activity.getPackageName())), ShadowToast.getTextOfLatestToast());
    }
}
