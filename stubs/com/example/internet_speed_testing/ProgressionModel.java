/*
 * Stand-in for the internet-speed-testing library's ProgressionModel (not served by any
 * registry): one snapshot of a speed test, speeds in bit/s and the whole test's progress 0..100.
 */
package com.example.internet_speed_testing;

import java.math.BigDecimal;

public class ProgressionModel {

    private final BigDecimal downloadSpeed;
    private final BigDecimal uploadSpeed;
    private final float progressTotal;

    ProgressionModel(BigDecimal downloadSpeed, BigDecimal uploadSpeed, float progressTotal) {
        this.downloadSpeed = downloadSpeed;
        this.uploadSpeed = uploadSpeed;
        this.progressTotal = progressTotal;
    }

    public BigDecimal getDownloadSpeed() {
        return downloadSpeed;
    }

    public BigDecimal getUploadSpeed() {
        return uploadSpeed;
    }

    public float getProgressTotal() {
        return progressTotal;
    }
}
