/*
 * The internet speed test screen, opened by a new user with the speed test address set to a file
 * server on this machine: it measures download and upload, and stays up when the server is gone.
 */
package com.quaranor.phoneconditiontest.activity;

import android.preference.PreferenceManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.anastr.speedviewlib.PointerSpeedometer;
import com.quaranor.phoneconditiontest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import info.testdebit.LocalSpeedTestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InternetSpeedTestActivityTest {

    @Test
    public void measuresDownloadAndUploadAgainstLocalServer() throws Exception {
        LocalSpeedTestServer server = new LocalSpeedTestServer();
        try {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("SPEED_TEST_URL", server.getFileUrl()).commit();

            InternetSpeedTestActivity activity = Robolectric.buildActivity(InternetSpeedTestActivity.class).setup().get();
            ProgressBar progressBar = activity.findViewById(R.id.progress_bar);
            // The transfers run on jspeedtest's threads; wait at most 20 s for them.
            for (int i = 0; i < 1000 && (progressBar.getProgress() < 100 || server.getUploadedBytes() < 1024 * 1024); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }

            assertEquals(100, progressBar.getProgress());
            assertEquals(1024 * 1024, server.getUploadedBytes());
            assertShowsSpeed(activity, R.id.pointer_speedometer_download, R.id.tvDownload);
            assertShowsSpeed(activity, R.id.pointer_speedometer_upload, R.id.tvUpload);

            // Server gone: the screen opens again, shows no speeds and stays up.
            server.stop();
            activity = Robolectric.buildActivity(InternetSpeedTestActivity.class).setup().get();
            for (int i = 0; i < 25; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertFalse(activity.isFinishing());
            assertEquals(0, ((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress());
            assertEquals("", ((TextView) activity.findViewById(R.id.tvDownload)).getText().toString());
        } finally {
            server.stop();
        }
    }

    private static void assertShowsSpeed(InternetSpeedTestActivity activity, int gaugeId, int labelId) {
        PointerSpeedometer gauge = activity.findViewById(gaugeId);
        String label = ((TextView) activity.findViewById(labelId)).getText().toString();
        assertTrue(label, label.endsWith(" MB"));
        float shown = Float.parseFloat(label.replace(" MB", ""));
        assertTrue(label, shown > 0);
        assertEquals(label, gauge.getCurrentIntSpeed(), shown, 1);
    }
}
