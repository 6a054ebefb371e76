/*
 * Stand-in for the internet-speed-testing library's InternetSpeedBuilder (not served by any
 * registry): each round downloads the file at the given address, then uploads as many bytes to
 * the root of the same server, measured by jspeedtest. Progress reaches the listener on the
 * activity's UI thread.
 */
package com.example.internet_speed_testing;

import android.app.Activity;
import android.util.Log;

import java.math.BigDecimal;
import java.net.URI;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

public class InternetSpeedBuilder {

    public interface OnEventInternetSpeedListener {

        void onDownloadProgress(int count, ProgressionModel progressionModel);

        void onUploadProgress(int count, ProgressionModel progressionModel);

        void onTotalProgress(int count, ProgressionModel progressionModel);
    }

    private final Activity activity;
    private OnEventInternetSpeedListener listener;
    private String url;
    private int limitCount;
    private BigDecimal downloadSpeed = BigDecimal.ZERO;
    private BigDecimal uploadSpeed = BigDecimal.ZERO;

    public InternetSpeedBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setOnEventInternetSpeedListener(OnEventInternetSpeedListener listener) {
        this.listener = listener;
    }

    /**
     * Runs limitCount rounds of download then upload, one after the other.
     */
    public void start(String url, int limitCount) {
        this.url = url;
        this.limitCount = limitCount;
        new Transfer(1, false).start(0);
    }

    /**
     * One download or upload on its own jspeedtest socket; on completion it starts the next one.
     */
    private class Transfer implements ISpeedTestListener {

        private final int count;
        private final boolean upload;

        Transfer(int count, boolean upload) {
            this.count = count;
            this.upload = upload;
        }

        void start(int size) {
            SpeedTestSocket socket = new SpeedTestSocket();
            socket.addSpeedTestListener(this);
            if (upload) {
                socket.startUpload(URI.create(url).resolve("/").toString(), size);
            } else {
                socket.startDownload(url);
            }
        }

        @Override
        public void onProgress(float percent, SpeedTestReport report) {
            show(report, percent);
        }

        @Override
        public void onCompletion(SpeedTestReport report) {
            show(report, 100);
            if (!upload) {
                new Transfer(count, true).start((int) report.getTotalPacketSize());
            } else if (count < limitCount) {
                new Transfer(count + 1, false).start(0);
            }
        }

        @Override
        public void onError(SpeedTestError speedTestError, String errorMessage) {
            Log.e("InternetSpeedBuilder", speedTestError + " " + errorMessage);
        }

        private void show(SpeedTestReport report, float percent) {
            if (upload) {
                uploadSpeed = report.getTransferRateBit();
            } else {
                downloadSpeed = report.getTransferRateBit();
            }
            // Each round is two halves, download then upload.
            float total = (((count - 1) * 2 + (upload ? 1 : 0)) * 100 + percent) / (limitCount * 2);
            final ProgressionModel model = new ProgressionModel(downloadSpeed, uploadSpeed, total);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (upload) {
                        listener.onUploadProgress(count, model);
                    } else {
                        listener.onDownloadProgress(count, model);
                    }
                    listener.onTotalProgress(count, model);
                }
            });
        }
    }
}
