/*
 * Shows a live preview from the front camera and counts a saved picture as a pass and two back
 * presses in a row as a fail. onResume opens the camera, sets the preview's orientation and builds
 * the picture callback, and onPause, the pass path and the fail path each release it. Both
 * outcomes store the front camera result in TestPreference and finish this screen and
 * StartFrontCameraTestActivity. They then open ResultTestActivity with the outcome and the test
 * mode, and update CameraTestActivity's static views when that screen exists. databaseRecord then
 * rescores every stored test result for today and updates or inserts today's row through DbHelper,
 * splitting each category's 100 points among the tests whose hardware the device reports.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.media.ExifInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.CameraPreview;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.database.DbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import spencerstudios.com.bungeelib.Bungee;

/**
 * The front-camera twin of BackCameraTestActivity: a picture taken with the front camera passes
 * the test, and the outcome is stored under FRONTCAMERA.
 */
public class FrontCameraTestActivity extends AppCompatActivity{

	/**
	 * Opened in onResume only while it is null, and set back to null by releaseCamera, so each
	 * pause and resume opens a fresh camera; the capture click uses it directly.
	 */
	private Camera mCamera;
	/**
	 * Built in initialize while mCamera is still null; it only receives an opened camera later,
	 * through refreshCamera in onResume.
	 */
	private CameraPreview mPreview;
	/**
	 * Replaced with a new callback each time onResume opens the camera, and passed to takePicture
	 * by the capture button.
	 */
	private Camera.PictureCallback mPicture;
	private Context myContext;
	private LinearLayout cameraPreview;
	private RelativeLayout capture;
	/**
	 * testfrontcamera is read once in onCreate from FRONTCAMERA_BOOLEAN, so later writes to that
	 * flag in this screen do not change which branch this instance takes.
	 */
	boolean hasFlash,testfrontcamera;
	/**
	 * Static reference to the running instance; onResume passes it as the activity whose display
	 * rotation sets the preview orientation.
	 */
	public static Activity ac;
	/**
	 * Set by the first back press and cleared after the second, so a single press only shows a
	 * warning and two in a row fail the test.
	 */
	boolean backpress=false;
	private DbHelper dbHelp;
	/**
	 * Taken unchanged from the "Test mode" extra and forwarded to ResultTestActivity on both the
	 * pass and the fail path.
	 */
	String testmode;
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
		// The back camera layout is reused; initialize relies on its camera_preview and
		// relativelayout_capture_image views.
		setContentView(R.layout.activity_backcamera_test);
		testfrontcamera = TestPreference.getFrontcameraTestBoolean("FRONTCAMERA_BOOLEAN", this);
		dbHelp = new DbHelper(this);
		hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ;
		// getStringExtra returns null when the extra is absent, and that null is then forwarded as
		// the "Test mode" extra.
		testmode = getIntent().getStringExtra("Test mode");
		myContext = this;
		ac = this;
		// initialize runs here, before the first onResume, so mPreview already exists when
		// onResume calls refreshCamera on it.
		initialize();
    }
	
    private void initialize() {
        cameraPreview = (LinearLayout) findViewById(R.id.camera_preview);
        // mCamera is still null at this point on the first create; the preview gets a real camera
        // only in onResume.
        mPreview = new CameraPreview(myContext, mCamera);
        cameraPreview.addView(mPreview);
        capture = (RelativeLayout) findViewById(R.id.relativelayout_capture_image);
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // takePicture uses the camera and callback set up in onResume and delivers the
                // JPEG bytes to onPictureTaken.
                mCamera.takePicture(null, null, mPicture);
            }
        });
    }
	
	/**
	 * Scans camera ids from 0 upward and returns the first whose CameraInfo reports front facing;
	 * for example, a back camera at 0 and a front camera at 1 gives 1.
	 */
	private int findFrontFacingCamera() {
        // Stays -1 when no camera faces front. Camera.open is then called with -1 in onResume.
        int cameraId = -1;
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Turns the preview so it appears upright for the current display rotation, using the sensor
     * orientation of the camera with the given id.
     */
    public void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees;

        // The Surface rotation constant is mapped to degrees so it can be combined with the sensor
        // orientation, which is given in degrees.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        switch (rotation) {

            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }

        int result;
        // The mirrored formula is used when the camera info reports a front-facing camera.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For a front sensor at 270 with the display at ROTATION_90, this gives (270 + 90) %
            // 360 = 0, and the next line keeps 0; with ROTATION_0 it gives 270, then (360 - 270) %
            // 360 = 90.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            // Adding 360 keeps the value non-negative; a back sensor at 90 with the display at
            // ROTATION_270 gives (90 - 270 + 360) % 360 = 180.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * Builds the callback that saves the picture, tags its EXIF orientation and then runs the pass
     * path; any exception along the way is shown as an error toast instead.
     */
    private Camera.PictureCallback getPictureCallback() {
        Camera.PictureCallback picture = new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // The file name carries a timestamp with one-second resolution, so two pictures
                // taken in the same second get the same path, and FileOutputStream overwrites the
                // earlier one.
                File pictureFile = getOutputMediaFile();
                // If the folder cannot be created, an error is shown and the preview restarts. No
                // result is recorded and the activity stays open.
                if (pictureFile == null) {
                    QuaranorClass.ShowErrorToast(FrontCameraTestActivity.this,"Unable to save the picture");
                    camera.startPreview();
                    return;
                }
                try {
                    // The stream is closed in the finally block, so it is closed even when write
                    // throws; that exception then reaches the outer catch and its message is
                    // shown.
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    try {
                        fos.write(data);
                    } finally {
                        fos.close();
                    }
					try{
                        fos.close();
                        // ExifInterface is opened on the file only after all the bytes are
                        // written, because it reads the JPEG already on disk.
                        ExifInterface ei = new ExifInterface(pictureFile.getAbsolutePath());
                        // The EXIF tag is taken from the front camera's sensor orientation minus the
                        // current display rotation. For example, a sensor at 90 with the display
                        // at ROTATION_0 stores ORIENTATION_ROTATE_90.
                        int rotation = rotateImage(FrontCameraTestActivity.this, findFrontFacingCamera());
                        // Map the rotation in degrees to the matching EXIF orientation value
                        String orientation = ExifInterface.ORIENTATION_NORMAL + "";
                        // Any value other than 90, 180 or 270, including 0, leaves the tag at
                        // ORIENTATION_NORMAL.
                        switch (rotation) {
                            case 90:
                                orientation = ExifInterface.ORIENTATION_ROTATE_90 + "";
                                break;
                            case 180:
                                orientation = ExifInterface.ORIENTATION_ROTATE_180 + "";
                                break;
                            case 270:
                                orientation = ExifInterface.ORIENTATION_ROTATE_270 + "";
                                break;
                        }
                        ei.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                        // saveAttributes writes the new tag back into the saved JPEG file.
                        ei.saveAttributes();
                        // Either value of testfrontcamera leads to the same pass steps in the same
                        // order: release the camera, close both test screens, open the result
                        // screen, update CameraTestActivity, store the pass and rescore.
                        if (!testfrontcamera) {
						// The camera is released before the result screen opens, so it is no
						// longer held once this screen finishes.
						releaseCamera();
						finish();
						Bungee.slideLeft(FrontCameraTestActivity.this);
						// The start screen is finished as well, which takes it off the back stack
						// together with this one.
						StartFrontCameraTestActivity.startFrontCameraTestActivity.finish();
						Bungee.slideLeft(FrontCameraTestActivity.this);
						// ResultTestActivity gets the test name, the outcome text and the
						// forwarded test mode as extras.
						final Intent intent = new Intent(FrontCameraTestActivity.this,ResultTestActivity.class);
						intent.putExtra("Activity","Frontcamera");
						intent.putExtra("Result","Test pass");
						intent.putExtra("Test mode",testmode);
						startActivity(intent);
						Bungee.slideRight(FrontCameraTestActivity.this);
						// CameraTestActivity's static views are only touched when its static
						// instance reference is non-null.
						if(CameraTestActivity.cameraTestActivity!=null){
							CameraTestActivity.imageViewTestFrontcameraFail.setVisibility(View.INVISIBLE);
							CameraTestActivity.frontcameraResultFail.setVisibility(View.INVISIBLE);
							CameraTestActivity.frontcameraResultPass.setVisibility(View.VISIBLE);
						}
							// The preference flag and result are stored before databaseRecord,
							// which reads "FRONTCAMERA" back to compute the camera score.
							TestPreference.setFrontcameraTestBoolean("FRONTCAMERA_BOOLEAN",true,FrontCameraTestActivity.this);
							TestPreference.setFrontcameraTest("FRONTCAMERA","done",FrontCameraTestActivity.this);
							databaseRecord();
						} else if (testfrontcamera) {
						releaseCamera();
						finish();
						Bungee.slideLeft(FrontCameraTestActivity.this);
						StartFrontCameraTestActivity.startFrontCameraTestActivity.finish();
						Bungee.slideLeft(FrontCameraTestActivity.this);
						final Intent intent = new Intent(FrontCameraTestActivity.this,ResultTestActivity.class);
						intent.putExtra("Activity","Frontcamera");
						intent.putExtra("Result","Test pass");
						intent.putExtra("Test mode",testmode);
						startActivity(intent);
						Bungee.slideRight(FrontCameraTestActivity.this);
						if(CameraTestActivity.cameraTestActivity!=null){
							CameraTestActivity.imageViewTestFrontcameraFail.setVisibility(View.INVISIBLE);
							CameraTestActivity.frontcameraResultFail.setVisibility(View.INVISIBLE);
						    CameraTestActivity.frontcameraResultPass.setVisibility(View.VISIBLE);
						}
							TestPreference.setFrontcameraTestBoolean("FRONTCAMERA_BOOLEAN",true,FrontCameraTestActivity.this);
							TestPreference.setFrontcameraTest("FRONTCAMERA","done",FrontCameraTestActivity.this);
							databaseRecord();
							}
						} catch (Exception error) {
                        String quaranor_msg = error.getMessage();
						QuaranorClass.ShowErrorToast(FrontCameraTestActivity.this,quaranor_msg);
                    }
                } catch (Exception e) {
                    String quaranor_msg = e.getMessage();
					QuaranorClass.ShowErrorToast(FrontCameraTestActivity.this,quaranor_msg);
                }
            }
        };
        return picture;
    }

    /**
     * Returns the angle for the EXIF tag from the sensor orientation of the given camera and the
     * current display rotation, in degrees from 0 to 359.
     */
    public int rotateImage(Activity activity, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // A front camera's picture turns the other way from its sensor than a back camera's. The
        // default rotation of 0 applies to any unlisted rotation value.
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For a front sensor at 270 with the display at ROTATION_90, this gives (270 + 90) %
            // 360 = 0, which the callback maps to ORIENTATION_NORMAL.
            result = (info.orientation + degrees) % 360;
        } else {
            // A back sensor at 90 with the display at ROTATION_0 gives (90 - 0 + 360) % 360 = 90.
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }
	
	/**
	 * Saves under the fixed folder /sdcard/FrontcameraPhoto, creating it on first use, and returns
	 * null only when that folder is missing and mkdirs fails.
	 */
	private static File getOutputMediaFile() {
		final String uri="/sdcard/";
		File mediaStorageDir = new File(uri, "FrontcameraPhoto");
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		return mediaFile;
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Releasing here sets mCamera to null, which is what makes the next onResume open the
        // camera again.
        releaseCamera();
    }
	
	/**
	 * It can be called more than once, because a second call finds mCamera null and does nothing.
	 */
	private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check stops a second open when onResume runs while the camera is still held.
        if (mCamera == null) {
            mCamera = Camera.open(findFrontFacingCamera());
            // The front camera is searched for a second time here, so both calls must return the
            // same id.
            setCameraDisplayOrientation(ac, findFrontFacingCamera(), mCamera);
            // A new callback is built for each opened camera before the preview is restarted, so
            // the capture button never uses a callback from before a pause.
            mPicture = getPictureCallback();
            // refreshCamera hands the newly opened camera to the preview created in initialize.
            mPreview.refreshCamera(mCamera);
        }
    }
	
	// Recomputes today's category scores and counts from the stored test results
	public void databaseRecord(){
		// Nothing is written unless the stored TODAY_DATE equals today's current_date after
		// trimming, compared ignoring case; on any other day the method returns without touching
		// the database.
		String date = TestPreference.getTodayDate("TODAY_DATE",this);
		PhoneConditionTestAppHelper.GetCurrentDateTime();
		if(date.equalsIgnoreCase(PhoneConditionTestAppHelper.current_date.trim())){
			// Decides at the end whether today's row is updated or inserted.
			boolean todayRecordExists = dbHelp.CheckTodayRecordExist(date);
			String touchscreenresult =TestPreference.getTouchScreenTest("TOUCHSCREEN",this);
			String speakerresult =TestPreference.getSpeakerTest("SPEAKER",this);
			String earpieceresult =TestPreference.getEarpieceTest("EARPIECE",this);
			String microphoneresult =TestPreference.getMicrophoneTest("MICROPHONE",this);
			String headphoneresult =TestPreference.getHeadphoneTest("HEADPHONE",this);
			String accelerometerresult =TestPreference.getAccelerometerTest("ACCELEROMETER",this);
			String rotationresult =TestPreference.getRotationTest("ROTATION",this);
			String gyroscoperesult =TestPreference.getGyroscopeTest("GYROSCOPE",this);
			String wifiresult =TestPreference.getWifiTest("WIFI",this);
			String bluetoothresult =TestPreference.getBluetoothTest("BLUETOOTH",this);
			String cellularresult =TestPreference.getCellularTest("CELLULAR",this);
			String gpsresult =TestPreference.getGpsTest("GPS",this);
			String lightresult =TestPreference.getLightTest("LIGHT",this);
			String chargingresult =TestPreference.getChargerTest("CHARGER",this);
			String hardwareresult =TestPreference.getHardwareButtonTest("HARDWAREBUTTON",this);
			String vibrationresult =TestPreference.getVibrationTest("VIBRATION",this);
			String proximityresult =TestPreference.getProximityTest("PROXIMITY",this);
			String fingerprintresult =TestPreference.getFingerprintTest("FINGERPRINT",this);
			String frontcameraresult =TestPreference.getFrontcameraTest("FRONTCAMERA",this);
			String backcameraresult =TestPreference.getBackcameraTest("BACKCAMERA",this);
			String flashlightresult =TestPreference.getFlashlightTest("FLASHLIGHT",this);
			// This count is the divisor of the percentage, so it must be above zero when the
			// percentage is computed.
			int total_no_of_tests =TestPreference.getTotalNoOfTests("NO_OF_TESTS",this);
			
			// Scores start at 0 and counts at 0, and each category ends in the range 0 to 100.
			int touchscreen_score=0,audio_score=0,motion_score=0,
			        connectivity_score=0,environment_score=0,camera_score=0,testcompleted=0,testfail=0,percentage;
			
			// A result counts as completed only when it is "done" and as failed only when it is
			// "fail"; any other stored value adds to neither count and gives no points.
			if(touchscreenresult.equals("done")){
				touchscreen_score=100;
				testcompleted++;
			}else if(touchscreenresult.equals("fail")){
				touchscreen_score =0;
				testfail++;
			}
			// The four audio tests give 25 points each; with speaker and microphone done,
			// headphone failed and earpiece not run, audio_score is 50, with two completed and one
			// failed.
			if(speakerresult.equals("done")){
				audio_score+=25;
				testcompleted++;
			}else if(speakerresult.equals("fail")){
				audio_score+=0;
				testfail++;
			}
			if(microphoneresult.equals("done")){
				audio_score+=25;
				testcompleted++;
			}else if(microphoneresult.equals("fail")){
				audio_score+=0;
				testfail++;
			}
			if(headphoneresult.equals("done")){
				audio_score+=25;
				testcompleted++;
			}else if(headphoneresult.equals("fail")){
				audio_score+=0;
				testfail++;
			}
			if(earpieceresult.equals("done")){
				audio_score+=25;
				testcompleted++;
			}else if(earpieceresult.equals("fail")){
				audio_score+=0;
				testfail++;
			}
			// Which motion tests are scored depends on which of these three sensors the device
			// reports, so a missing sensor's test is left out rather than counted as failed.
			SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor ACCELEROMETER = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor ROTATION = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            Sensor GYROSCOPE = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			
            // With all three sensors present the points are 33, 33 and 34, which add up to 100.
            if (ACCELEROMETER != null && ROTATION != null && GYROSCOPE != null) {
				if(accelerometerresult.equals("done")){
				    motion_score=33;
					testcompleted++;
				}else if(accelerometerresult.equals("fail")){
					motion_score=0;
					testfail++;
				}
				if(rotationresult.equals("done")){
				    motion_score+=33;
					testcompleted++;
				}else if(rotationresult.equals("fail")){
					motion_score+=0;
					testfail++;
				}
				if(gyroscoperesult.equals("done")){
				    motion_score+=34;
					testcompleted++;
				}else if(gyroscoperesult.equals("fail")){
					motion_score+=0;
					testfail++;
				}
			}else if(ACCELEROMETER == null && ROTATION == null){
				if(gyroscoperesult.equals("done")){
				    motion_score=100;
					testcompleted++;
				}else if(gyroscoperesult.equals("fail")){
					motion_score+=0;
					testfail++;
				}
			}else if(ACCELEROMETER == null && GYROSCOPE == null){
				if(rotationresult.equals("done")){
				    motion_score=100;
					testcompleted++;
				}else if(rotationresult.equals("fail")){
					motion_score+=0;
					testfail++;
				}
			}else if(ROTATION == null && GYROSCOPE == null){
				if(accelerometerresult.equals("done")){
				    motion_score=100;
					testcompleted++;
				}else if(accelerometerresult.equals("fail")){
					motion_score+=0;
					testfail++;
				}
			}else if(ACCELEROMETER == null){
				if(rotationresult.equals("done")){
				    motion_score=50;
					testcompleted++;
				}else if(rotationresult.equals("fail")){
					motion_score=0;
					testfail++;
				}
				if(gyroscoperesult.equals("done")){
				    motion_score+=50;
					testcompleted++;
				}else if(gyroscoperesult.equals("fail")){
					motion_score+=0;
					testfail++;
				}
			}else if(ROTATION == null){
				if(accelerometerresult.equals("done")){
				    motion_score=50;
					testcompleted++;
				}else if(accelerometerresult.equals("fail")){
					motion_score=0;
					testfail++;
				}
				if(gyroscoperesult.equals("done")){
				    motion_score+=50;
					testcompleted++;
				}else if(gyroscoperesult.equals("fail")){
					motion_score+=0;
					testfail++;
				}
			}else if(GYROSCOPE == null){
				if(accelerometerresult.equals("done")){
				    motion_score=50;
					testcompleted++;
				}else if(accelerometerresult.equals("fail")){
					motion_score=0;
					testfail++;
				}
				if(rotationresult.equals("done")){
				    motion_score+=50;
					testcompleted++;
				}else if(rotationresult.equals("fail")){
					motion_score+=0;
					testfail++;
				}
			}else{
				motion_score=0;
			}
			// Bluetooth is scored only when a default adapter exists; without one, Wi-Fi, GPS and
			// cellular give 33, 33 and 34, and with one, all four give 25.
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter == null) {
				if(wifiresult.equals("done")){
					connectivity_score+=33;
					testcompleted++;
				}else if(wifiresult.equals("fail")){
					connectivity_score+=0;
					testfail++;
				}
				if(gpsresult.equals("done")){
					connectivity_score+=33;
					testcompleted++;
				}else if(gpsresult.equals("fail")){
					connectivity_score+=0;
					testfail++;
				}
				if(cellularresult.equals("done")){
				    connectivity_score+=34;	
					testcompleted++;
				}else if(cellularresult.equals("fail")){
					connectivity_score+=0;
					testfail++;
				}
			}else if (mBluetoothAdapter!=null) {
				if(wifiresult.equals("done")){
				    connectivity_score+=25;	
					testcompleted++;
				}else if(wifiresult.equals("fail")){
					connectivity_score+=0;
					testfail++;
				}
				if(gpsresult.equals("done")){
					connectivity_score+=25;
					testcompleted++;
				}else if(gpsresult.equals("fail")){
					connectivity_score+=0;
					testfail++;
				}
				if(bluetoothresult.equals("done")){
				    connectivity_score+=25;	
					testcompleted++;
				}else if(bluetoothresult.equals("fail")){
					connectivity_score+=0;
					testfail++;
				}
				if(cellularresult.equals("done")){
				    connectivity_score+=25;	
					testcompleted++;
				}else if(cellularresult.equals("fail")){
					connectivity_score+=0;
					testfail++;
				}
			}else{
				connectivity_score=0;
			}
			
			
			Sensor LIGHT = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
			Sensor PROXIMITY = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			// LOLLIPOP_MR1 is API 22, so the fingerprint reader is considered only on API 23 and
			// later; below that the fingerprint result is never scored.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
				FingerprintManager mFingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
				// A missing FingerprintManager counts the same as no detected hardware.
				boolean hardwareDetected = mFingerprintManager != null && mFingerprintManager.isHardwareDetected();
				// With all three present, six tests share the points as 17, 16, 17, 17, 16 and 17,
				// which add up to 100.
				if (LIGHT != null && PROXIMITY != null && hardwareDetected) {
					if(lightresult.equals("done")){
						environment_score=17;
						testcompleted++;
					}else if(lightresult.equals("fail")){
						environment_score=0;
						testfail++;
					}
					if(chargingresult.equals("done")){
						environment_score+=16;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						environment_score+=17;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						environment_score+=17;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(proximityresult.equals("done")){
						environment_score+=16;
						testcompleted++;
					}else if(proximityresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(fingerprintresult.equals("done")){
						environment_score+=17;
						testcompleted++;
					}else if(fingerprintresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
				} else if (LIGHT == null && PROXIMITY == null&& !hardwareDetected) {
					if(chargingresult.equals("done")){
						environment_score=33;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						environment_score=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						environment_score+=33;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						environment_score+=34;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
				}else if(LIGHT == null && PROXIMITY == null){
					 if(chargingresult.equals("done")){
						environment_score=25;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						environment_score=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						environment_score+=25;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						environment_score+=25;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(fingerprintresult.equals("done")){
						 environment_score+=25;
						testcompleted++;
					}else if(fingerprintresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
				}else if(LIGHT == null && !hardwareDetected){
					if(chargingresult.equals("done")){
						 environment_score=25;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						 environment_score=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						 environment_score+=25;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						 environment_score+=25;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(proximityresult.equals("done")){
						 environment_score+=25;
						testcompleted++;
					}else if(proximityresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
				}else if(PROXIMITY == null && !hardwareDetected){
					 if(lightresult.equals("done")){
						 environment_score=25;
						testcompleted++;
					}else if(lightresult.equals("fail")){
						 environment_score=0;
						testfail++;
					}
					if(chargingresult.equals("done")){
						 environment_score+=25;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						 environment_score+=25;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						 environment_score+=25;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
				}else if(LIGHT == null){
					 if(chargingresult.equals("done")){
						 environment_score=20;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						 environment_score=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						 environment_score+=20;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						 environment_score+=20;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
					if(proximityresult.equals("done")){
						 environment_score+=20;
						testcompleted++;
					}else if(proximityresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
					if(fingerprintresult.equals("done")){
						environment_score+=20;
						testcompleted++;
					}else if(fingerprintresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
				} else if(PROXIMITY == null){
					if(lightresult.equals("done")){
						 environment_score=20;
						testcompleted++;
					}else if(lightresult.equals("fail")){
						 environment_score=0;
						testfail++;
					}
					if(chargingresult.equals("done")){
						environment_score+=20;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						 environment_score+=20;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						 environment_score+=20;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
					if(fingerprintresult.equals("done")){
						 environment_score+=20;
						testcompleted++;
					}else if(fingerprintresult.equals("fail")){
						 environment_score+=0;
						testfail++;
					}
				}else if (!hardwareDetected) {
					if(lightresult.equals("done")){
						 environment_score=20;
						testcompleted++;
					}else if(lightresult.equals("fail")){
						 environment_score=0;
						testfail++;
					}
					if(chargingresult.equals("done")){
						 environment_score+=20;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						 environment_score+=20;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						 environment_score+=20;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(proximityresult.equals("done")){
						 environment_score+=20;
						testcompleted++;
					}else if(proximityresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					environment_score+=0;
				}else{
					 environment_score=0;
				}
			}else{
				// Both sensors present gives five tests at 20 each.
				if (LIGHT != null && PROXIMITY != null) {
					if(lightresult.equals("done")){
						 environment_score=20;
						testcompleted++;
					}else if(lightresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(chargingresult.equals("done")){
						environment_score+=20;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						environment_score+=20;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						environment_score+=20;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(proximityresult.equals("done")){
						 environment_score+=20;
						testcompleted++;
					}else if(proximityresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
				}else if (LIGHT == null && PROXIMITY == null) {
					if(chargingresult.equals("done")){
						environment_score=33;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						environment_score=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						environment_score+=33;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						environment_score+=34;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
				}else if(LIGHT == null){
					 if(chargingresult.equals("done")){
						environment_score=25;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						environment_score=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						environment_score+=25;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						environment_score+=25;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(proximityresult.equals("done")){
						 environment_score+=25;
						testcompleted++;
					}else if(proximityresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
				} else if(PROXIMITY == null){
						if(lightresult.equals("done")){
						environment_score=25;
						testcompleted++;
					}else if(lightresult.equals("fail")){
						environment_score=0;
						testfail++;
					}
					if(chargingresult.equals("done")){
						environment_score+=25;
						testcompleted++;
					}else if(chargingresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(hardwareresult.equals("done")){
						environment_score+=25;
						testcompleted++;
					}else if(hardwareresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					if(vibrationresult.equals("done")){
						environment_score+=25;
						testcompleted++;
					}else if(vibrationresult.equals("fail")){
						environment_score+=0;
						testfail++;
					}
					environment_score+=0;
				}else{
					environment_score=0;
				}
			}
			// The flashlight test is scored only when the device reports the camera flash feature.
			boolean flashlightAv = getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA_FLASH);
			if(!flashlightAv) {
				// Without a flash, the front and back cameras give 50 each; a front pass with a
				// back fail gives 50.
				if(frontcameraresult.equals("done")){
						camera_score=50;	
					testcompleted++;
				}else if(frontcameraresult.equals("fail")){
					testfail++;
				}
				if(backcameraresult.equals("done")){
						camera_score+=50;	
					testcompleted++;
				}else if(backcameraresult.equals("fail")){
					camera_score+=0;
					testfail++;
				}
			}else if(flashlightAv){
				// With a flash, the points are 33, 33 and 34 for front camera, back camera and
				// flashlight.
				if(frontcameraresult.equals("done")){
						camera_score=33;	
					testcompleted++;
				}else if(frontcameraresult.equals("fail")){
					testfail++;
				}
				if(backcameraresult.equals("done")){
						camera_score+=33;	
					testcompleted++;
				}else if(backcameraresult.equals("fail")){
					camera_score+=0;
					testfail++;
				}
				if(flashlightresult.equals("done")){
						camera_score+=34;	
					testcompleted++;
				}else if(flashlightresult.equals("fail")){
					camera_score+=0;
					testfail++;
				}
			}else{
				camera_score=0;
			}
			// Integer division truncates: 7 completed of 21 tests gives 700 / 21 = 33; a zero test
			// count makes this division throw ArithmeticException.
			percentage=(100*testcompleted)/total_no_of_tests;
			// The same computed values are written either way; only the existence of today's row
			// picks update or insert.
			if(todayRecordExists==true){
				dbHelp.updateTestRecord(date,date,touchscreen_score,touchscreenresult,audio_score,speakerresult,earpieceresult,microphoneresult,
				headphoneresult, motion_score,accelerometerresult,rotationresult,gyroscoperesult,connectivity_score,wifiresult,bluetoothresult,
				cellularresult,gpsresult,environment_score,lightresult,chargingresult,hardwareresult,vibrationresult,proximityresult,fingerprintresult,
				camera_score,frontcameraresult,backcameraresult,flashlightresult,total_no_of_tests,testcompleted,testfail,percentage);
				}else{
				    dbHelp.insertTestRecord(date,touchscreen_score,touchscreenresult,audio_score,speakerresult,earpieceresult,microphoneresult,
				headphoneresult, motion_score,accelerometerresult,rotationresult,gyroscoperesult,connectivity_score,wifiresult,bluetoothresult,
				cellularresult,gpsresult,environment_score,lightresult,chargingresult,hardwareresult,vibrationresult,proximityresult,fingerprintresult,
				camera_score,frontcameraresult,backcameraresult,flashlightresult,total_no_of_tests,testcompleted,testfail,percentage);
			}
		}
	}
	
	/**
	 * The fail path runs only on the second press in a row; the first press shows a warning and
	 * arms backpress.
	 */
	@Override
	public void onBackPressed(){
		if(backpress==true){
			// Both branches take the same fail steps: close the start screen, open
			// ResultTestActivity with "Test fail", show the fail views in CameraTestActivity,
			// store the fail and rescore.
			if(!testfrontcamera) {
			StartFrontCameraTestActivity.startFrontCameraTestActivity.finish();
			Bungee.slideLeft(FrontCameraTestActivity.this);
			final Intent intent = new Intent(FrontCameraTestActivity.this,ResultTestActivity.class);
			intent.putExtra("Activity","Frontcamera");
			intent.putExtra("Result","Test fail");
			intent.putExtra("Test mode",testmode);
			startActivity(intent);
			Bungee.slideRight(FrontCameraTestActivity.this);
			if(CameraTestActivity.cameraTestActivity!=null){
				CameraTestActivity.imageViewTestFrontcameraFail.setVisibility(View.VISIBLE);
				CameraTestActivity.frontcameraResultPass.setVisibility(View.INVISIBLE);
				CameraTestActivity.frontcameraResultFail.setVisibility(View.VISIBLE);
			}
				// The fail is saved before databaseRecord, so the front camera counts as failed in
				// today's totals.
				TestPreference.setFrontcameraTestBoolean("FRONTCAMERA_BOOLEAN",false,FrontCameraTestActivity.this);
				TestPreference.setFrontcameraTest("FRONTCAMERA","fail",FrontCameraTestActivity.this);
				databaseRecord();
			}else if(testfrontcamera){
			StartFrontCameraTestActivity.startFrontCameraTestActivity.finish();
			Bungee.slideLeft(FrontCameraTestActivity.this);
			final Intent intent = new Intent(FrontCameraTestActivity.this,ResultTestActivity.class);
			intent.putExtra("Activity","Frontcamera");
			intent.putExtra("Result","Test fail");
			intent.putExtra("Test mode",testmode);
			startActivity(intent);
			Bungee.slideRight(FrontCameraTestActivity.this);
			if(CameraTestActivity.cameraTestActivity!=null){
				CameraTestActivity.imageViewTestFrontcameraFail.setVisibility(View.VISIBLE);
				CameraTestActivity.frontcameraResultPass.setVisibility(View.INVISIBLE);
				CameraTestActivity.frontcameraResultFail.setVisibility(View.VISIBLE);
			}
				TestPreference.setFrontcameraTestBoolean("FRONTCAMERA_BOOLEAN",false,FrontCameraTestActivity.this);
				TestPreference.setFrontcameraTest("FRONTCAMERA","fail",FrontCameraTestActivity.this);
				databaseRecord();
			}
			// The flag is cleared and the camera released before this screen finishes, whichever
			// branch ran.
			backpress=false;
			releaseCamera();
			finish();
			Bungee.slideLeft(FrontCameraTestActivity.this);
			super.onBackPressed();
		}else{
			// This press only arms backpress; the test fails only if the next press comes while it
			// is still set.
			QuaranorClass.ShowInfoToast(FrontCameraTestActivity.this,"Press 'Back' to stop this test!");
			backpress=true;
		}
	}
}
