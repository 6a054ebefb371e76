/*
 * Turns the rotation-vector sensor into pitch and roll in degrees for the rotation test. Roll is
 * 0 with the phone flat and face up and reaches +/-180 face down; pitch runs from -90 to 90.
 */
package com.quaranor.phoneconditiontest.classes;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Callers pair startListening with stopListening; between them each rotation-vector event becomes
 * one onOrientationChanged call.
 */
public class OrientationSensorListener implements SensorEventListener {

    public interface Listener {
        void onOrientationChanged(float pitch, float roll);
    }

    private final SensorManager mSensorManager;
    private final Sensor mRotationSensor;
    private Listener mListener;
    /**
     * Reused for every event so no arrays are allocated per reading; the rotation matrix is 3 by
     * 3, hence 9.
     */
    private final float[] mRotationMatrix = new float[9];
    private final float[] mOrientation = new float[3];

    public OrientationSensorListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public void startListening(Listener listener) {
        mListener = listener;
        // SENSOR_DELAY_UI asks for a rate suited to updating the screen. A second start replaces
        // the listener kept for callbacks.
        mSensorManager.registerListener(this, mRotationSensor, SensorManager.SENSOR_DELAY_UI);
    }

    public void stopListening() {
        // Unregisters this object from every sensor it was registered for. The listener is cleared
        // after that, so events already queued are dropped by the check in onSensorChanged.
        mSensorManager.unregisterListener(this);
        mListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener == null) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(mRotationMatrix, event.values);
        // getOrientation fills azimuth, pitch and roll in radians at indices 0, 1 and 2; the
        // azimuth is not used.
        SensorManager.getOrientation(mRotationMatrix, mOrientation);
        // For example, 0.785 rad (about pi/4) becomes about 45 degrees.
        float pitch = (float) Math.toDegrees(mOrientation[1]);
        float roll = (float) Math.toDegrees(mOrientation[2]);
        mListener.onOrientationChanged(pitch, roll);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
