/*
 * Reads the microphone level for the speaker and microphone quick test: a MediaRecorder on the
 * microphone that writes nowhere, polled for the loudest sample since the last poll.
 */
package com.quaranor.phoneconditiontest.classes;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class SoundMeter {

    private MediaRecorder mRecorder = null;

    public void start() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile("/dev/null");
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            Log.e("SoundMeter", "Cannot start the microphone: " + e.getMessage());
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void stop() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }
    }

    /**
     * The loudest sample since the last call on a 0 to about 12 scale (the recorder's 0..32767
     * divided by 2700); 0 when the meter is not running.
     */
    public double getAmplitude() {
        if (mRecorder != null) {
            return mRecorder.getMaxAmplitude() / 2700.0;
        }
        return 0;
    }
}
