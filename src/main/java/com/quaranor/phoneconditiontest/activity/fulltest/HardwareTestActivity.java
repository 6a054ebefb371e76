/*
 * Builds the hardware-test menu screen. For each of six tests it finds a card, a pass button, a
 * fail button and a fail icon, reads that test's saved result, and checks which sensors the device
 * reports. That check picks one branch, which disables the cards of missing hardware, shows their
 * not-supported overlays and restores the saved pass or fail markers of the other tests. Each card
 * and each result button opens its own test screen in single mode, and the group button opens the
 * first available test in group mode. Leaving the screen may first show an interstitial ad, and
 * ads are loaded again on every resume according to saved flags.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.activity.QuaranorHelper;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.classes.TestPreference;

import cyd.awesome.material.AwesomeButton;

import spencerstudios.com.bungeelib.Bungee;

/**
 * All view references and sensor probes are fields, not locals, because the click listeners made
 * at the end of onCreate run later and must still reach them, especially the group listener, which
 * rechecks the two sensor fields.
 */
public class HardwareTestActivity extends AppCompatActivity {
	
	/**
	 * Set at the start of onCreate and later passed to the consent routine next to the activity
	 * itself. Because it is static, it points at whichever instance ran onCreate last, until that
	 * instance is destroyed.
	 */
	public static Activity hardwareTestActivity;
	Typeface font_type;
	/**
	 * Each test has one card that the user taps. The three not-supported cards are overlays that
	 * stay hidden unless the matching hardware is found missing in onCreate.
	 */
	CardView cardViewLightTest, cardViewChargerTest, cardViewHardwarebuttonTest, cardViewVibrationTest, cardViewProximityTest,cardViewFingerprintTest, cardViewLightNotSupportedTest, cardViewProximityNotSupportedTest, cardViewFingerprintNotSupportedTest;
	RelativeLayout relativeStartGroupTest;
	
	/**
	 * Public static fields, so code outside this class can reach them. Each onCreate replaces them
	 * with the newest instance's views.
	 */
	public static ImageView imageViewTestLightFail, imageViewTestChargerFail, imageViewTestHardwarebuttonFail, imageViewTestVibrationFail, imageViewTestProximityFail, imageViewTestFingerprintFail;
	/**
	 * Each test has a pass and a fail button. At most one of the pair is made visible, and both
	 * open the same test screen as the card.
	 */
	public static AwesomeButton lightResultPass, lightResultFail, chargerResultPass, chargerResultFail, hardwarebuttonResultPass, hardwarebuttonResultFail, vibrationResultPass, vibrationResultFail, proximityResultPass, proximityResultFail, fingerprintResultPass, fingerprintResultFail;
	
	/**
	 * Saved result strings, one per test. Only "done" and "fail" change the display; any other
	 * value, for example one for a test never run, leaves the layout's default visibility in
	 * place.
	 */
	String checklight, checkcharger, checkhardwarebutton, checkvibration, checkproximity, checkfingerprint;
	
	ActionBar actionBar;
	TextView txt_actionTitle;
	
	/**
	 * A probe is null when the device has no sensor of the requested type. Those null checks
	 * decide which cards are disabled here and which screen the group test opens first.
	 */
	Sensor sensor_lgt, sensor_pro;
	SensorManager sensorManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout has to be inflated before any findViewById call below, or each lookup would
		// return null.
		setContentView(R.layout.activity_hardware_test);
		
		hardwareTestActivity = HardwareTestActivity.this;

		// The typeface must exist before setUpActionBar runs, because that method applies it to
		// the toolbar title.
		font_type = Typeface.createFromAsset(getAssets(), PhoneConditionTestAppHelper.pompadour_font_path);
		cardViewLightTest = (CardView) findViewById(R.id.cardview_lightsensor);
		cardViewChargerTest = (CardView) findViewById(R.id.cardview_charger);
		cardViewHardwarebuttonTest = (CardView) findViewById(R.id.cardview_hardwarebutton);
		cardViewVibrationTest = (CardView) findViewById(R.id.cardview_vibration);
		cardViewProximityTest = (CardView) findViewById(R.id.cardview_proximitysensor);
		cardViewFingerprintTest = (CardView) findViewById(R.id.cardview_fingerprint);
		
		// These overlays are only ever made visible in the branches below; nothing in this class
		// hides them again.
		cardViewLightNotSupportedTest = (CardView) findViewById(R.id.cardview_lightsensor_not_supported);
		cardViewProximityNotSupportedTest = (CardView) findViewById(R.id.cardview_proximitysensor_not_supported);
		cardViewFingerprintNotSupportedTest = (CardView) findViewById(R.id.cardview_fingerprint_not_supported);
		
		relativeStartGroupTest = (RelativeLayout) findViewById(R.id.relativelayout_start_group_test);
		
		imageViewTestLightFail = (ImageView)findViewById(R.id.imageview_lightsensor_fail);
		lightResultPass = (AwesomeButton)findViewById(R.id.awesomebutton_lightsensor_pass);
		lightResultFail = (AwesomeButton)findViewById(R.id.awesomebutton_lightsensor_fail);
		
		imageViewTestChargerFail = (ImageView)findViewById(R.id.imageview_charger_fail);
		chargerResultPass = (AwesomeButton)findViewById(R.id.awesomebutton_charger_pass);
		chargerResultFail = (AwesomeButton)findViewById(R.id.awesomebutton_charger_fail);
		
		imageViewTestHardwarebuttonFail = (ImageView)findViewById(R.id.imageview_hardwarebutton_fail);
		hardwarebuttonResultPass = (AwesomeButton)findViewById(R.id.awesomebutton_hardwarebutton_pass);
		hardwarebuttonResultFail = (AwesomeButton)findViewById(R.id.awesomebutton_hardwarebutton_fail);
		
		imageViewTestVibrationFail = (ImageView)findViewById(R.id.imageview_vibration_fail);
		vibrationResultPass = (AwesomeButton)findViewById(R.id.awesomebutton_vibration_pass);
		vibrationResultFail = (AwesomeButton)findViewById(R.id.awesomebutton_vibration_fail);
		
		imageViewTestProximityFail = (ImageView)findViewById(R.id.imageview_proximitysensor_fail);
		proximityResultPass = (AwesomeButton)findViewById(R.id.awesomebutton_proximitysensor_pass);
		proximityResultFail = (AwesomeButton)findViewById(R.id.awesomebutton_proximitysensor_fail);
		
		imageViewTestFingerprintFail = (ImageView)findViewById(R.id.imageview_fingerprint_fail);
		fingerprintResultPass = (AwesomeButton)findViewById(R.id.awesomebutton_fingerprint_pass);
		fingerprintResultFail = (AwesomeButton)findViewById(R.id.awesomebutton_fingerprint_fail);

		// Runs after font_type is set and after the views are bound, since it reads both.
		setUpActionBar();
		
		// The results are read only here. onResume does not read them again, so a result saved
		// while this screen is in the back stack is not reflected until onCreate runs again.
		checklight = TestPreference.getLightTest("LIGHT", HardwareTestActivity.this);
		checkcharger = TestPreference.getChargerTest("CHARGER", HardwareTestActivity.this);
		checkhardwarebutton = TestPreference.getHardwareButtonTest("HARDWAREBUTTON", HardwareTestActivity.this);
		checkvibration = TestPreference.getVibrationTest("VIBRATION", HardwareTestActivity.this);
		checkproximity = TestPreference.getProximityTest("PROXIMITY", HardwareTestActivity.this);
		checkfingerprint = TestPreference.getFingerprintTest("FINGERPRINT", HardwareTestActivity.this);
		
		// getDefaultSensor returns null when no sensor of the given type code exists. Both results
		// are kept as fields for the group-test listener.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor_lgt = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		sensor_pro = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		
		// FingerprintManager is only used on API 23 and above. Below that, the else branch treats
		// fingerprint as unsupported and never touches the service.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
			// Whether fingerprint hardware is present. Together with the two sensor nulls, this
			// gives eight possible cases.
			boolean isFingerprint_available = fingerprintManager != null && fingerprintManager.isHardwareDetected();
			
			// The chain has one branch for each of the eight present/missing cases, and order
			// matters: the three-missing case is tested before the two-missing cases, which come
			// before the single-missing ones. For example, light and proximity missing with no
			// fingerprint matches the second branch, not the third, even though the third's
			// condition is also true.
			if( sensor_lgt != null && sensor_pro != null && isFingerprint_available){
				//Supported all test
				if(checklight.equals("done")){
					imageViewTestLightFail.setVisibility(View.INVISIBLE);
					lightResultFail.setVisibility(View.INVISIBLE);
					lightResultPass.setVisibility(View.VISIBLE);
				}else if(checklight.equals("fail")){
					imageViewTestLightFail.setVisibility(View.VISIBLE);
					lightResultPass.setVisibility(View.INVISIBLE);
					lightResultFail.setVisibility(View.VISIBLE);
				}
				if(checkcharger.equals("done")){
					imageViewTestChargerFail.setVisibility(View.INVISIBLE);
					chargerResultFail.setVisibility(View.INVISIBLE);
					chargerResultPass.setVisibility(View.VISIBLE);
				}else if(checkcharger.equals("fail")){
					imageViewTestChargerFail.setVisibility(View.VISIBLE);
					chargerResultPass.setVisibility(View.INVISIBLE);
					chargerResultFail.setVisibility(View.VISIBLE);
				}
				if(checkhardwarebutton.equals("done")){
					imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
					hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
					hardwarebuttonResultPass.setVisibility(View.VISIBLE);
				}else if(checkhardwarebutton.equals("fail")){
					imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
					hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
					hardwarebuttonResultFail.setVisibility(View.VISIBLE);
				}
				if(checkvibration.equals("done")){
					imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
					vibrationResultFail.setVisibility(View.INVISIBLE);
					vibrationResultPass.setVisibility(View.VISIBLE);
				}else if(checkvibration.equals("fail")){
					imageViewTestVibrationFail.setVisibility(View.VISIBLE);
					vibrationResultPass.setVisibility(View.INVISIBLE);
					vibrationResultFail.setVisibility(View.VISIBLE);
				}
				if(checkproximity.equals("done")){
					imageViewTestProximityFail.setVisibility(View.INVISIBLE);
					proximityResultFail.setVisibility(View.INVISIBLE);
					proximityResultPass.setVisibility(View.VISIBLE);
				}else if(checkproximity.equals("fail")){
					imageViewTestProximityFail.setVisibility(View.VISIBLE);
					proximityResultPass.setVisibility(View.INVISIBLE);
					proximityResultFail.setVisibility(View.VISIBLE);
				}
				if(checkfingerprint.equals("done")){
					imageViewTestFingerprintFail.setVisibility(View.INVISIBLE);
					fingerprintResultFail.setVisibility(View.INVISIBLE);
					fingerprintResultPass.setVisibility(View.VISIBLE);
				}else if(checkfingerprint.equals("fail")){
					imageViewTestFingerprintFail.setVisibility(View.VISIBLE);
					fingerprintResultPass.setVisibility(View.INVISIBLE);
					fingerprintResultFail.setVisibility(View.VISIBLE);
				}
			}else if(sensor_lgt == null && sensor_pro == null && !isFingerprint_available){
				//Lights sensor, Proximity, Fingerprint not supported
				cardViewLightTest.setEnabled(false);
				cardViewLightNotSupportedTest.setVisibility(View.VISIBLE);
					if(checkcharger.equals("done")){
						imageViewTestChargerFail.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.INVISIBLE);
						chargerResultPass.setVisibility(View.VISIBLE);
					}else if(checkcharger.equals("fail")){
						imageViewTestChargerFail.setVisibility(View.VISIBLE);
						chargerResultPass.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.VISIBLE);
					}
					if(checkhardwarebutton.equals("done")){
						imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultPass.setVisibility(View.VISIBLE);
					}else if(checkhardwarebutton.equals("fail")){
						imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
						hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.VISIBLE);
					}
					if(checkvibration.equals("done")){
						imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.INVISIBLE);
						vibrationResultPass.setVisibility(View.VISIBLE);
					}else if(checkvibration.equals("fail")){
						imageViewTestVibrationFail.setVisibility(View.VISIBLE);
						vibrationResultPass.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.VISIBLE);
					}
				cardViewProximityTest.setEnabled(false);
				cardViewProximityNotSupportedTest.setVisibility(View.VISIBLE);
				cardViewFingerprintTest.setEnabled(false);
				cardViewFingerprintNotSupportedTest.setVisibility(View.VISIBLE);
			}else if(sensor_lgt == null && sensor_pro == null){
				//Lights sensor, Proximity sensor not supported
				cardViewLightTest.setEnabled(false);
				cardViewLightNotSupportedTest.setVisibility(View.VISIBLE);
					if(checklight.equals("done")){
						imageViewTestLightFail.setVisibility(View.INVISIBLE);
						lightResultFail.setVisibility(View.INVISIBLE);
						lightResultPass.setVisibility(View.VISIBLE);
					}else if(checklight.equals("fail")){
						imageViewTestLightFail.setVisibility(View.VISIBLE);
						lightResultPass.setVisibility(View.INVISIBLE);
						lightResultFail.setVisibility(View.VISIBLE);
					}
					if(checkcharger.equals("done")){
						imageViewTestChargerFail.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.INVISIBLE);
						chargerResultPass.setVisibility(View.VISIBLE);
					}else if(checkcharger.equals("fail")){
						imageViewTestChargerFail.setVisibility(View.VISIBLE);
						chargerResultPass.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.VISIBLE);
					}
					if(checkhardwarebutton.equals("done")){
						imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultPass.setVisibility(View.VISIBLE);
					}else if(checkhardwarebutton.equals("fail")){
						imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
						hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.VISIBLE);
					}
					if(checkvibration.equals("done")){
						imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.INVISIBLE);
						vibrationResultPass.setVisibility(View.VISIBLE);
					}else if(checkvibration.equals("fail")){
						imageViewTestVibrationFail.setVisibility(View.VISIBLE);
						vibrationResultPass.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.VISIBLE);
					}
				cardViewProximityTest.setEnabled(false);
				cardViewProximityNotSupportedTest.setVisibility(View.VISIBLE);
					if(checkfingerprint.equals("done")){
						imageViewTestFingerprintFail.setVisibility(View.INVISIBLE);
						fingerprintResultFail.setVisibility(View.INVISIBLE);
						fingerprintResultPass.setVisibility(View.VISIBLE);
					}else if(checkfingerprint.equals("fail")){
						imageViewTestFingerprintFail.setVisibility(View.VISIBLE);
						fingerprintResultPass.setVisibility(View.INVISIBLE);
						fingerprintResultFail.setVisibility(View.VISIBLE);
					}
			}else if(sensor_lgt == null && !isFingerprint_available){
				//Lights sensor, Fingerprint not supported
				cardViewLightTest.setEnabled(false);
				cardViewLightNotSupportedTest.setVisibility(View.VISIBLE);
					if(checkcharger.equals("done")){
						imageViewTestChargerFail.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.INVISIBLE);
						chargerResultPass.setVisibility(View.VISIBLE);
					}else if(checkcharger.equals("fail")){
						imageViewTestChargerFail.setVisibility(View.VISIBLE);
						chargerResultPass.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.VISIBLE);
					}
					if(checkhardwarebutton.equals("done")){
						imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultPass.setVisibility(View.VISIBLE);
					}else if(checkhardwarebutton.equals("fail")){
						imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
						hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.VISIBLE);
					}
					if(checkvibration.equals("done")){
						imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.INVISIBLE);
						vibrationResultPass.setVisibility(View.VISIBLE);
					}else if(checkvibration.equals("fail")){
						imageViewTestVibrationFail.setVisibility(View.VISIBLE);
						vibrationResultPass.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.VISIBLE);
					}
					if(checkproximity.equals("done")){
						imageViewTestProximityFail.setVisibility(View.INVISIBLE);
						proximityResultFail.setVisibility(View.INVISIBLE);
						proximityResultPass.setVisibility(View.VISIBLE);
					}else if(checkproximity.equals("fail")){
						imageViewTestProximityFail.setVisibility(View.VISIBLE);
						proximityResultPass.setVisibility(View.INVISIBLE);
						proximityResultFail.setVisibility(View.VISIBLE);
					}
				cardViewFingerprintTest.setEnabled(false);
				cardViewFingerprintNotSupportedTest.setVisibility(View.VISIBLE);
			}else if(sensor_pro == null && !isFingerprint_available){
				//Proximity sensor, Fingerprint not supported
					if(checklight.equals("done")){
						imageViewTestLightFail.setVisibility(View.INVISIBLE);
						lightResultFail.setVisibility(View.INVISIBLE);
						lightResultPass.setVisibility(View.VISIBLE);
					}else if(checklight.equals("fail")){
						imageViewTestLightFail.setVisibility(View.VISIBLE);
						lightResultPass.setVisibility(View.INVISIBLE);
						lightResultFail.setVisibility(View.VISIBLE);
					}
					if(checkcharger.equals("done")){
						imageViewTestChargerFail.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.INVISIBLE);
						chargerResultPass.setVisibility(View.VISIBLE);
					}else if(checkcharger.equals("fail")){
						imageViewTestChargerFail.setVisibility(View.VISIBLE);
						chargerResultPass.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.VISIBLE);
					}
					if(checkhardwarebutton.equals("done")){
						imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultPass.setVisibility(View.VISIBLE);
					}else if(checkhardwarebutton.equals("fail")){
						imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
						hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.VISIBLE);
					}
					if(checkvibration.equals("done")){
						imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.INVISIBLE);
						vibrationResultPass.setVisibility(View.VISIBLE);
					}else if(checkvibration.equals("fail")){
						imageViewTestVibrationFail.setVisibility(View.VISIBLE);
						vibrationResultPass.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.VISIBLE);
					}
				cardViewProximityTest.setEnabled(false);
				cardViewProximityNotSupportedTest.setVisibility(View.VISIBLE);
				cardViewFingerprintTest.setEnabled(false);
				cardViewFingerprintNotSupportedTest.setVisibility(View.VISIBLE);
			}else if (sensor_lgt == null){
				//Lights sensor not supported
				cardViewLightTest.setEnabled(false);
				cardViewLightNotSupportedTest.setVisibility(View.VISIBLE);
					if(checkcharger.equals("done")){
						imageViewTestChargerFail.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.INVISIBLE);
						chargerResultPass.setVisibility(View.VISIBLE);
					}else if(checkcharger.equals("fail")){
						imageViewTestChargerFail.setVisibility(View.VISIBLE);
						chargerResultPass.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.VISIBLE);
					}
					if(checkhardwarebutton.equals("done")){
						imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultPass.setVisibility(View.VISIBLE);
					}else if(checkhardwarebutton.equals("fail")){
						imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
						hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.VISIBLE);
					}
					if(checkvibration.equals("done")){
						imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.INVISIBLE);
						vibrationResultPass.setVisibility(View.VISIBLE);
					}else if(checkvibration.equals("fail")){
						imageViewTestVibrationFail.setVisibility(View.VISIBLE);
						vibrationResultPass.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.VISIBLE);
					}
					if(checkproximity.equals("done")){
						imageViewTestProximityFail.setVisibility(View.INVISIBLE);
						proximityResultFail.setVisibility(View.INVISIBLE);
						proximityResultPass.setVisibility(View.VISIBLE);
					}else if(checkproximity.equals("fail")){
						imageViewTestProximityFail.setVisibility(View.VISIBLE);
						proximityResultPass.setVisibility(View.INVISIBLE);
						proximityResultFail.setVisibility(View.VISIBLE);
					}
					if(checkfingerprint.equals("done")){
						imageViewTestFingerprintFail.setVisibility(View.INVISIBLE);
						fingerprintResultFail.setVisibility(View.INVISIBLE);
						fingerprintResultPass.setVisibility(View.VISIBLE);
					}else if(checkfingerprint.equals("fail")){
						imageViewTestFingerprintFail.setVisibility(View.VISIBLE);
						fingerprintResultPass.setVisibility(View.INVISIBLE);
						fingerprintResultFail.setVisibility(View.VISIBLE);
					}
			}else if (sensor_pro == null){
				//Proximity sensor not supported
					if(checklight.equals("done")){
						imageViewTestLightFail.setVisibility(View.INVISIBLE);
						lightResultFail.setVisibility(View.INVISIBLE);
						lightResultPass.setVisibility(View.VISIBLE);
					}else if(checklight.equals("fail")){
						imageViewTestLightFail.setVisibility(View.VISIBLE);
						lightResultPass.setVisibility(View.INVISIBLE);
						lightResultFail.setVisibility(View.VISIBLE);
					}
					if(checkcharger.equals("done")){
						imageViewTestChargerFail.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.INVISIBLE);
						chargerResultPass.setVisibility(View.VISIBLE);
					}else if(checkcharger.equals("fail")){
						imageViewTestChargerFail.setVisibility(View.VISIBLE);
						chargerResultPass.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.VISIBLE);
					}
					if(checkhardwarebutton.equals("done")){
						imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultPass.setVisibility(View.VISIBLE);
					}else if(checkhardwarebutton.equals("fail")){
						imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
						hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.VISIBLE);
					}
					if(checkvibration.equals("done")){
						imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.INVISIBLE);
						vibrationResultPass.setVisibility(View.VISIBLE);
					}else if(checkvibration.equals("fail")){
						imageViewTestVibrationFail.setVisibility(View.VISIBLE);
						vibrationResultPass.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.VISIBLE);
					}
				cardViewProximityTest.setEnabled(false);
				cardViewProximityNotSupportedTest.setVisibility(View.VISIBLE);
					if(checkfingerprint.equals("done")){
						imageViewTestFingerprintFail.setVisibility(View.INVISIBLE);
						fingerprintResultFail.setVisibility(View.INVISIBLE);
						fingerprintResultPass.setVisibility(View.VISIBLE);
					}else if(checkfingerprint.equals("fail")){
						imageViewTestFingerprintFail.setVisibility(View.VISIBLE);
						fingerprintResultPass.setVisibility(View.INVISIBLE);
						fingerprintResultFail.setVisibility(View.VISIBLE);
					}
			}else if (!isFingerprint_available) {
				//Fingerprint not supported
					if(checklight.equals("done")){
						imageViewTestLightFail.setVisibility(View.INVISIBLE);
						lightResultFail.setVisibility(View.INVISIBLE);
						lightResultPass.setVisibility(View.VISIBLE);
					}else if(checklight.equals("fail")){
						imageViewTestLightFail.setVisibility(View.VISIBLE);
						lightResultPass.setVisibility(View.INVISIBLE);
						lightResultFail.setVisibility(View.VISIBLE);
					}
					if(checkcharger.equals("done")){
						imageViewTestChargerFail.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.INVISIBLE);
						chargerResultPass.setVisibility(View.VISIBLE);
					}else if(checkcharger.equals("fail")){
						imageViewTestChargerFail.setVisibility(View.VISIBLE);
						chargerResultPass.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.VISIBLE);
					}
					if(checkhardwarebutton.equals("done")){
						imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultPass.setVisibility(View.VISIBLE);
					}else if(checkhardwarebutton.equals("fail")){
						imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
						hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.VISIBLE);
					}
					if(checkvibration.equals("done")){
						imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.INVISIBLE);
						vibrationResultPass.setVisibility(View.VISIBLE);
					}else if(checkvibration.equals("fail")){
						imageViewTestVibrationFail.setVisibility(View.VISIBLE);
						vibrationResultPass.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.VISIBLE);
					}
					if(checkproximity.equals("done")){
						imageViewTestProximityFail.setVisibility(View.INVISIBLE);
						proximityResultFail.setVisibility(View.INVISIBLE);
						proximityResultPass.setVisibility(View.VISIBLE);
					}else if(checkproximity.equals("fail")){
						imageViewTestProximityFail.setVisibility(View.VISIBLE);
						proximityResultPass.setVisibility(View.INVISIBLE);
						proximityResultFail.setVisibility(View.VISIBLE);
					}
				cardViewFingerprintTest.setEnabled(false);
				cardViewFingerprintNotSupportedTest.setVisibility(View.VISIBLE);
			}
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// Both sensors are present. All results except fingerprint are restored, and the
			// fingerprint card is disabled and overlaid.
			if( sensor_lgt != null && sensor_pro != null){
				//Supported all test
				if(checklight.equals("done")){
					imageViewTestLightFail.setVisibility(View.INVISIBLE);
					lightResultFail.setVisibility(View.INVISIBLE);
					lightResultPass.setVisibility(View.VISIBLE);
				}else if(checklight.equals("fail")){
					imageViewTestLightFail.setVisibility(View.VISIBLE);
					lightResultPass.setVisibility(View.INVISIBLE);
					lightResultFail.setVisibility(View.VISIBLE);
				}
				if(checkcharger.equals("done")){
					imageViewTestChargerFail.setVisibility(View.INVISIBLE);
					chargerResultFail.setVisibility(View.INVISIBLE);
					chargerResultPass.setVisibility(View.VISIBLE);
				}else if(checkcharger.equals("fail")){
					imageViewTestChargerFail.setVisibility(View.VISIBLE);
					chargerResultPass.setVisibility(View.INVISIBLE);
					chargerResultFail.setVisibility(View.VISIBLE);
				}
				if(checkhardwarebutton.equals("done")){
					imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
					hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
					hardwarebuttonResultPass.setVisibility(View.VISIBLE);
				}else if(checkhardwarebutton.equals("fail")){
					imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
					hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
					hardwarebuttonResultFail.setVisibility(View.VISIBLE);
				}
				if(checkvibration.equals("done")){
					imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
					vibrationResultFail.setVisibility(View.INVISIBLE);
					vibrationResultPass.setVisibility(View.VISIBLE);
				}else if(checkvibration.equals("fail")){
					imageViewTestVibrationFail.setVisibility(View.VISIBLE);
					vibrationResultPass.setVisibility(View.INVISIBLE);
					vibrationResultFail.setVisibility(View.VISIBLE);
				}
				if(checkproximity.equals("done")){
					imageViewTestProximityFail.setVisibility(View.INVISIBLE);
					proximityResultFail.setVisibility(View.INVISIBLE);
					proximityResultPass.setVisibility(View.VISIBLE);
				}else if(checkproximity.equals("fail")){
					imageViewTestProximityFail.setVisibility(View.VISIBLE);
					proximityResultPass.setVisibility(View.INVISIBLE);
					proximityResultFail.setVisibility(View.VISIBLE);
				}
				cardViewFingerprintTest.setEnabled(false);
				cardViewFingerprintNotSupportedTest.setVisibility(View.VISIBLE);
			}else if(sensor_lgt == null && sensor_pro == null){
				//Lights sensor, Proximity sensor, Fingerprint not supported
				cardViewLightTest.setEnabled(false);
				cardViewLightNotSupportedTest.setVisibility(View.VISIBLE);
					if(checkcharger.equals("done")){
						imageViewTestChargerFail.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.INVISIBLE);
						chargerResultPass.setVisibility(View.VISIBLE);
					}else if(checkcharger.equals("fail")){
						imageViewTestChargerFail.setVisibility(View.VISIBLE);
						chargerResultPass.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.VISIBLE);
					}
					if(checkhardwarebutton.equals("done")){
						imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultPass.setVisibility(View.VISIBLE);
					}else if(checkhardwarebutton.equals("fail")){
						imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
						hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.VISIBLE);
					}
					if(checkvibration.equals("done")){
						imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.INVISIBLE);
						vibrationResultPass.setVisibility(View.VISIBLE);
					}else if(checkvibration.equals("fail")){
						imageViewTestVibrationFail.setVisibility(View.VISIBLE);
						vibrationResultPass.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.VISIBLE);
					}
				cardViewProximityTest.setEnabled(false);
				cardViewProximityNotSupportedTest.setVisibility(View.VISIBLE);
				cardViewFingerprintTest.setEnabled(false);
				cardViewFingerprintNotSupportedTest.setVisibility(View.VISIBLE);
			}else if (sensor_lgt == null){
				//Lights sensor, Fingerprint not supported
				cardViewLightTest.setEnabled(false);
				cardViewLightNotSupportedTest.setVisibility(View.VISIBLE);
					if(checkcharger.equals("done")){
						imageViewTestChargerFail.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.INVISIBLE);
						chargerResultPass.setVisibility(View.VISIBLE);
					}else if(checkcharger.equals("fail")){
						imageViewTestChargerFail.setVisibility(View.VISIBLE);
						chargerResultPass.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.VISIBLE);
					}
					if(checkhardwarebutton.equals("done")){
						imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultPass.setVisibility(View.VISIBLE);
					}else if(checkhardwarebutton.equals("fail")){
						imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
						hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.VISIBLE);
					}
					if(checkvibration.equals("done")){
						imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.INVISIBLE);
						vibrationResultPass.setVisibility(View.VISIBLE);
					}else if(checkvibration.equals("fail")){
						imageViewTestVibrationFail.setVisibility(View.VISIBLE);
						vibrationResultPass.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.VISIBLE);
					}
					if(checkproximity.equals("done")){
						imageViewTestProximityFail.setVisibility(View.INVISIBLE);
						proximityResultFail.setVisibility(View.INVISIBLE);
						proximityResultPass.setVisibility(View.VISIBLE);
					}else if(checkproximity.equals("fail")){
						imageViewTestProximityFail.setVisibility(View.VISIBLE);
						proximityResultPass.setVisibility(View.INVISIBLE);
						proximityResultFail.setVisibility(View.VISIBLE);
					}
				cardViewFingerprintTest.setEnabled(false);
				cardViewFingerprintNotSupportedTest.setVisibility(View.VISIBLE);
			}else if (sensor_pro == null){
				//Proximity sensor, Fingerprint not supported
					if(checklight.equals("done")){
						imageViewTestLightFail.setVisibility(View.INVISIBLE);
						lightResultFail.setVisibility(View.INVISIBLE);
						lightResultPass.setVisibility(View.VISIBLE);
					}else if(checklight.equals("fail")){
						imageViewTestLightFail.setVisibility(View.VISIBLE);
						lightResultPass.setVisibility(View.INVISIBLE);
						lightResultFail.setVisibility(View.VISIBLE);
					}
					if(checkcharger.equals("done")){
						imageViewTestChargerFail.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.INVISIBLE);
						chargerResultPass.setVisibility(View.VISIBLE);
					}else if(checkcharger.equals("fail")){
						imageViewTestChargerFail.setVisibility(View.VISIBLE);
						chargerResultPass.setVisibility(View.INVISIBLE);
						chargerResultFail.setVisibility(View.VISIBLE);
					}
					if(checkhardwarebutton.equals("done")){
						imageViewTestHardwarebuttonFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.INVISIBLE);
						hardwarebuttonResultPass.setVisibility(View.VISIBLE);
					}else if(checkhardwarebutton.equals("fail")){
						imageViewTestHardwarebuttonFail.setVisibility(View.VISIBLE);
						hardwarebuttonResultPass.setVisibility(View.INVISIBLE);
						hardwarebuttonResultFail.setVisibility(View.VISIBLE);
					}
					if(checkvibration.equals("done")){
						imageViewTestVibrationFail.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.INVISIBLE);
						vibrationResultPass.setVisibility(View.VISIBLE);
					}else if(checkvibration.equals("fail")){
						imageViewTestVibrationFail.setVisibility(View.VISIBLE);
						vibrationResultPass.setVisibility(View.INVISIBLE);
						vibrationResultFail.setVisibility(View.VISIBLE);
					}
				cardViewProximityTest.setEnabled(false);
				cardViewProximityNotSupportedTest.setVisibility(View.VISIBLE);
				cardViewFingerprintTest.setEnabled(false);
				cardViewFingerprintNotSupportedTest.setVisibility(View.VISIBLE);
			}
		}
		
		// Every test has three click targets: its pass button, its fail button and its card. All
		// three open the same screen with the "Test mode" extra set to "Single", followed by a
		// slide-right transition. So a retest can start from whichever marker is visible.
		lightResultPass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartLightTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		lightResultFail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartLightTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		// The listener is attached even to cards disabled above. The earlier setEnabled(false) is
		// what stops them from responding to taps, since setting a listener does not enable a view
		// again.
		cardViewLightTest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartLightTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		chargerResultPass.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartChargerTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		chargerResultFail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartChargerTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		cardViewChargerTest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartChargerTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		hardwarebuttonResultPass.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartHardwareButtonTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		hardwarebuttonResultFail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartHardwareButtonTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		cardViewHardwarebuttonTest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartHardwareButtonTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		vibrationResultPass.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartVibrationTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		vibrationResultFail.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartVibrationTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		cardViewVibrationTest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartVibrationTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		proximityResultPass.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartProximityTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		proximityResultFail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartProximityTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		cardViewProximityTest.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartProximityTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		fingerprintResultPass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartFingerprintTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		fingerprintResultFail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartFingerprintTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		cardViewFingerprintTest.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				Intent i = new Intent(HardwareTestActivity.this, StartFingerprintTestActivity.class);
				i.putExtra("Test mode", "Single");
				startActivity(i);
                Bungee.slideRight(HardwareTestActivity.this);
			}
		});
		
		// Starts the chained test run in "Group" mode. Which screen opens first depends on the
		// same hardware checks used for the cards, so the run never starts on a missing light
		// sensor.
		relativeStartGroupTest.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fingerprint hardware is checked again at click time, while the two sensor
				// fields are reused from onCreate. The branch order matches the display chain
				// above, so exactly one branch fires.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
					boolean isFingerprint_available = fingerprintManager != null && fingerprintManager.isHardwareDetected();
					
					if( sensor_lgt != null && sensor_pro != null && isFingerprint_available){
						//Supported all test
						Intent i = new Intent(HardwareTestActivity.this, StartLightTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
		                Bungee.slideRight(HardwareTestActivity.this);
					}else if(sensor_lgt == null && sensor_pro == null && !isFingerprint_available){
						//Lights sensor, Proximity, Fingerprint not supported
						Intent i = new Intent(HardwareTestActivity.this, StartChargerTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
		                Bungee.slideRight(HardwareTestActivity.this);
					}else if(sensor_lgt == null && sensor_pro == null){
						//Lights sensor, Proximity sensor not supported
						Intent i = new Intent(HardwareTestActivity.this, StartChargerTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
			            Bungee.slideRight(HardwareTestActivity.this);
					}else if(sensor_lgt == null && !isFingerprint_available){
						//Lights sensor, Fingerprint not supported
						Intent i = new Intent(HardwareTestActivity.this, StartChargerTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
			            Bungee.slideRight(HardwareTestActivity.this);
					}else if(sensor_pro == null && !isFingerprint_available){
						//Proximity sensor, Fingerprint not supported
						Intent i = new Intent(HardwareTestActivity.this, StartLightTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
		                Bungee.slideRight(HardwareTestActivity.this);
					}else if (sensor_lgt == null){
						//Lights sensor not supported
						Intent i = new Intent(HardwareTestActivity.this, StartChargerTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
			            Bungee.slideRight(HardwareTestActivity.this);
					}else if (sensor_pro == null){
						//Proximity sensor not supported
						Intent i = new Intent(HardwareTestActivity.this, StartLightTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
		                Bungee.slideRight(HardwareTestActivity.this);
					}else if (!isFingerprint_available) {
						//Fingerprint not supported
						Intent i = new Intent(HardwareTestActivity.this, StartLightTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
		                Bungee.slideRight(HardwareTestActivity.this);
					}
				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					if( sensor_lgt != null && sensor_pro != null){
						//Supported all test
						Intent i = new Intent(HardwareTestActivity.this, StartLightTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
		                Bungee.slideRight(HardwareTestActivity.this);
					}else if(sensor_lgt == null && sensor_pro == null){
						//Lights sensor, Proximity sensor, Fingerprint not supported
						Intent i = new Intent(HardwareTestActivity.this, StartChargerTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
		                Bungee.slideRight(HardwareTestActivity.this);
					}else if (sensor_lgt == null){
						//Lights sensor, Fingerprint not supported
						Intent i = new Intent(HardwareTestActivity.this, StartChargerTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
		                Bungee.slideRight(HardwareTestActivity.this);
					}else if (sensor_pro == null){
						//Proximity sensor, Fingerprint not supported
						Intent i = new Intent(HardwareTestActivity.this, StartLightTestActivity.class);
						i.putExtra("Test mode", "Group");
						startActivity(i);
		                Bungee.slideRight(HardwareTestActivity.this);
					}
				}
			}
		});
		
	}
	
	//for setup actionbar 
		private void setUpActionBar(){
			
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
			
			txt_actionTitle = (TextView) findViewById(R.id.toolbar_title);
			txt_actionTitle.setTypeface(font_type);
			txt_actionTitle.setText("Hardware Test");
			
			// setSupportActionBar must come before getSupportActionBar, which would otherwise
			// return null and fail on the next call.
			setSupportActionBar(toolbar);
			actionBar = getSupportActionBar();
			// The built-in title is hidden so that only the custom TextView's text shows.
			actionBar.setDisplayShowTitleEnabled(false);
			
			// Turns on the up arrow with a custom drawable. Its taps arrive in
			// onOptionsItemSelected as android.R.id.home.
			actionBar.setDisplayHomeAsUpEnabled(true);
		    actionBar.setHomeAsUpIndicator(R.drawable.back);
		}

		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// The toolbar is given an empty menu resource. Returning true makes the menu display.
			getMenuInflater().inflate(R.menu.blank_menu, menu);
			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			
			// The up arrow leaves the screen the same way back does: through the interstitial when
			// ads are enabled, otherwise straight to BackScreen.
			if (item.getItemId() == android.R.id.home) {
				if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
					
					ShowInterstitialAd();
				} else {
					BackScreen();
				}
			}
			// Always returns the superclass result, for the home item as well as any other item.
			return super.onOptionsItemSelected(item);
		}
		
		@Override
		public void onBackPressed() {

			// The ad-or-exit logic decides how the screen closes.

			if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
				ShowInterstitialAd();
			} else {
				BackScreen();
			}
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			
			// Ad loading runs on every resume, not only on the first start. Each run replaces the
			// banner request and the interstitial built last time.
			AdMobConsent();
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			if (hardwareTestActivity == this) {
				hardwareTestActivity = null;
				imageViewTestLightFail = imageViewTestChargerFail = imageViewTestHardwarebuttonFail = imageViewTestVibrationFail = imageViewTestProximityFail = imageViewTestFingerprintFail = null;
				lightResultPass = lightResultFail = chargerResultPass = chargerResultFail = hardwarebuttonResultPass = hardwarebuttonResultFail = null;
				vibrationResultPass = vibrationResultFail = proximityResultPass = proximityResultFail = fingerprintResultPass = fingerprintResultFail = null;
			}
		}
		
		
		/** AdMob Consent Implementation */

		AdView ad_mob_banner_view;
		/**
		 * Interstitial shown on the way out. It stays null until LoadAd succeeds at least once,
		 * and ShowInterstitialAd checks for that.
		 */
		InterstitialAd ad_mob_interstitial;
		AdRequest banner_adRequest, interstitial_adRequest;
		/**
		 * Container of the banner. It is hidden when ads are removed or the device is offline.
		 */
		RelativeLayout rel_ad_layout;

		/**
		 * Decides whether to load ads, based on saved flags. If ads are removed or there is no
		 * connection, the banner area is hidden and nothing loads, so the interstitial may stay
		 * null.
		 */
		private void AdMobConsent() {
			if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
				if (QuaranorClass.isOnline(HardwareTestActivity.this)) {
					// Users flagged as EEA get ads only after the consent flag is set. Everyone
					// else loads ads right away.
					if (FastSave.getInstance().getBoolean("EEA_USER")) {
						if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
							LoadAd();
						} else {
							// The consent routine receives both this activity and the static
							// reference, which point to the same instance once onCreate has run.
							QuaranorClass.DoConsentProcess(HardwareTestActivity.this, hardwareTestActivity);
						}
					} else {
						LoadAd();
					}
				} else {
					// The ad layout is looked up here, on demand, because LoadAd does not use it
					// and onCreate never binds it.
					rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
					rel_ad_layout.setVisibility(View.GONE);
				}
			} else {
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.GONE);
			}
		}

		
		/** Load AdMob Ad */
		
		private void LoadAd() {

			try {

				// The extras bundle is always built, but it is attached to the requests only when
				// the non-personalized flag is set.
				Bundle extras = new Bundle();
				extras.putString("npa", "1");

				// The banner and the interstitial get matching request types, so both follow the
				// same personalization choice.
				if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
					banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
					interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
				} else {
					banner_adRequest = new AdRequest.Builder().build();
					interstitial_adRequest = new AdRequest.Builder().build();
				}

				// The banner view comes from the layout and starts loading at once with its
				// request.
				rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
				rel_ad_layout.setVisibility(View.VISIBLE);
				ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
				ad_mob_banner_view.loadAd(banner_adRequest);

				// A new interstitial is created on every call and replaces the reference to the
				// old one. Its unit id comes from a shared helper constant.
				ad_mob_interstitial = new InterstitialAd(HardwareTestActivity.this);
				ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
				ad_mob_interstitial.loadAd(interstitial_adRequest);
				// The listener is set after loadAd is called, but it is registered before any
				// close event can happen, since closing needs the ad to be shown first.
				ad_mob_interstitial.setAdListener(new AdListener() {
					@Override
					public void onAdClosed() {
						// Closing the ad finishes the screen. This is how the exit completes after
						// ShowInterstitialAd has shown the ad instead of calling BackScreen
						// itself.
						super.onAdClosed();
						BackScreen();
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
					}

					// A failed load does nothing here. isLoaded then stays false, and
					// ShowInterstitialAd exits without showing an ad.
					@Override
					public void onAdFailedToLoad(int errorCode) {
					}

					@Override
					public void onAdLoaded() {
					}
				});
			} catch (Exception e) {
				// Any exception while building requests or loading ads is printed and swallowed,
				// so the screen keeps working without ads.
				e.printStackTrace();
			}
		}
		
		/** AdMob Interstitial Call */
		
		private void ShowInterstitialAd() {

			// Exactly one exit path always runs: showing the ad, where the close callback later
			// finishes, or calling BackScreen at once when the ad is null or not loaded yet.
			if (ad_mob_interstitial != null) {
				if (ad_mob_interstitial.isLoaded()) {
					ad_mob_interstitial.show();
				} else {
					BackScreen();
				}
			} else {
				BackScreen();
			}
		}
		
		private void BackScreen() {
			
			// finish() comes before the slide-left transition call, which sets the animation for
			// this closing activity.
			finish();
			Bungee.slideLeft(HardwareTestActivity.this);
		}

}
