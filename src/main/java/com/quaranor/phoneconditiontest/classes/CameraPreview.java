/*
 * The back-camera test's live picture: a SurfaceView that shows the preview of the legacy
 * android.hardware.Camera handed to it. The activity opens and releases the camera; this view only
 * (re)starts the preview once both the camera and the surface are there.
 */
package com.quaranor.phoneconditiontest.classes;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final SurfaceHolder mHolder;
    private Camera mCamera;
    private boolean mSurfaceCreated = false;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    /**
     * Shows the given camera's preview. Before the surface exists the camera is only kept, and
     * the preview starts when the surface arrives.
     */
    public void refreshCamera(Camera camera) {
        mCamera = camera;
        if (mCamera == null || !mSurfaceCreated) {
            return;
        }
        mCamera.stopPreview();
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e("CameraPreview", "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        refreshCamera(mCamera);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The activity stops and releases the camera itself in onPause.
        mSurfaceCreated = false;
    }
}
