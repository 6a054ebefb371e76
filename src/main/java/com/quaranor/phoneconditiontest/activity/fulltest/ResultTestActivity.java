/*
 * Shows the result screen for one hardware test of the phone-condition suite and then sends the
 * user on. onCreate reads three string extras: which test ran, whether it passed, and the test
 * mode. It uses them to pick a pass or fail icon, heading and message, and to hide or keep the Try
 * again and Next buttons. The same onCreate probes sensors, Bluetooth, camera flash and, on API 23
 * and above, fingerprint hardware. Those results decide both which buttons stay visible and which
 * start screen Next opens, so tests the device cannot run are skipped. onResume runs the
 * ad-consent check and banner load, and onDestroy clears the static references that onCreate
 * published.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.activity.QuaranorHelper;

import spencerstudios.com.bungeelib.Bungee;

/**
 * Started with string extras "Activity", "Result" and "Test mode". onCreate reads them, and both
 * click listeners branch on the same "Activity" value. Adding a test therefore needs a matching
 * case in onCreate, in the Try again listener and in the Next listener. Every comparison uses
 * String.equals, so the extra values must match the literals exactly, including case.
 */
public class ResultTestActivity extends AppCompatActivity {

    /**
     * Name of the test that produced this result, such as "Speaker" or "Backcamera". It is set
     * once in onCreate and read again later by both click listeners. A value that matches none of
     * the cases leaves the screen as the layout defines it, and makes both buttons only close this
     * screen.
     */
    String activity;
    /**
     * Only "Test pass" and "Test fail" change anything. Any other value leaves the icon, heading
     * and message untouched, and also skips every visibility change, because each mode check tests
     * the result again.
     */
    String testresult;
    /**
     * One of "Single", "Group" or "Full". It decides which buttons stay visible. Both listeners
     * forward it unchanged to the start screen they open, so the chosen mode carries from one test
     * to the next.
     */
    String testmode;
    /**
     * Retry control. It is hidden after a pass in every mode, so it stays visible only after a
     * fail or an unrecognised result.
     */
    TextView textViewTryAgain;
    /**
     * Control that moves to the next test. Whether it stays visible depends on the mode, the test
     * and the hardware probed in onCreate. For a Flashlight result it is hidden in every mode.
     */
    RelativeLayout relativeNextTest;
    /**
     * Endless pulse shared by every branch; only the result icon runs it.
     */
    Animation anim_image_left;
    /**
     * Public and static so other classes can reach the message view of the result screen that is
     * currently alive. onDestroy sets it back to null only when that instance is the one still
     * stored.
     */
    public static TextView result;
    /**
     * Points at the latest created result screen. AdMobConsent passes it to the consent process,
     * and onDestroy compares against it before clearing.
     */
    public static Activity test_result_activity;
    ImageView imageViewResult, imageClose;
    /**
     * Heading that shows "Congratulations !" or "Sorry !" with a shimmer sweep across the text.
     */
    ShimmerTextView testInfo;
    /**
     * Replaced with a fresh Shimmer in whichever result branch runs. It is only ever started,
     * never stopped, in this class.
     */
    Shimmer shimmer;
    /**
     * The launching intent, cached so the click listeners can read "Test mode" again later without
     * calling getIntent.
     */
    Intent in;
    /**
     * Null when the device has no Bluetooth adapter. After the Wifi result, Next uses this to go
     * to Cellular instead of Bluetooth.
     */
    BluetoothAdapter adapter;
    /**
     * Whether the camera-flash feature exists. It controls Next visibility for Backcamera in Group
     * mode, and whether Next after Backcamera opens the Flashlight test.
     */
    boolean hasFlash;
    SensorManager sensorManager;
    /**
     * Each is null when the device lacks that sensor type. They are looked up once in onCreate, so
     * the visibility rules and the Next routing both see the same device state.
     */
    Sensor sensor_acc,sensor_rot,sensor_gyr,sensor_lgt,sensor_pro;
    /**
     * Container around the banner. It is looked up again each time it is needed, then shown only
     * when an ad is requested and hidden otherwise.
     */
    RelativeLayout rel_ad_layout;
    AdView ad_mob_banner_view;
    /**
     * Built in LoadAd either with or without the non-personalised-ads extra.
     */
    AdRequest banner_adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before setContentView and the view lookups, as the Activity
        // lifecycle requires.
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first; every findViewById below returns null before this.
        setContentView(R.layout.activity_result_test);
        // Published before any view work, so other code sees this instance as the current result
        // screen as early as possible. onDestroy later checks identity against this value.
        test_result_activity = this;
        // These casts assume the layout ids hold the matching widget types; a different type would
        // throw ClassCastException here.
        textViewTryAgain = (TextView)findViewById(R.id.home_lbl_try_again);
        relativeNextTest = (RelativeLayout)findViewById(R.id.relativelayout_next_test);
        imageClose = (ImageView)findViewById(R.id.imageView_close);
        // Also stored in the static field, so it remains reachable from outside while this screen
        // lives.
        result = (TextView)findViewById(R.id.text_info);
        // A ShimmerTextView is required, because Shimmer.start is later called on it.
        testInfo = (ShimmerTextView)findViewById(R.id.text_information);
        imageViewResult = (ImageView)findViewById(R.id.imageView_test);

        // Scales from 1.0 to 0.9 on both axes around the view's centre, since both pivots are 0.5
        // relative to the view itself. With 500 ms per pass and REVERSE mode, the icon shrinks for
        // half a second and grows back for half a second: a 1 s pulse.
        anim_image_left = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim_image_left.setDuration(500);
        anim_image_left.setInterpolator(new LinearInterpolator());
        // INFINITE repeats mean the pulse never ends on its own; it keeps running while the icon
        // is shown.
        anim_image_left.setRepeatCount(Animation.INFINITE);
        anim_image_left.setRepeatMode(Animation.REVERSE);

        // One SensorManager serves all five lookups below. getDefaultSensor returns null for any
        // type the device does not have.
        sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer probe is used only by the Next routing after a Headphone result, to
        // decide whether the Accelerometer test comes next.
        sensor_acc = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Rotation-vector and gyroscope presence change Group-mode visibility for the
        // Accelerometer and Rotation results, and the routing after Headphone and Accelerometer.
        sensor_rot = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        sensor_gyr = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        // getDefaultAdapter returns null on devices without Bluetooth; that null is the signal the
        // Wifi routing checks.
        adapter = BluetoothAdapter.getDefaultAdapter();
        // The light sensor probe is only consulted when routing Next after GPS.
        sensor_lgt = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        // Proximity presence, together with fingerprint hardware, decides what follows the
        // Vibration test.
        sensor_pro = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        // Queried through the application context's PackageManager. No flash means Backcamera is
        // treated as the last test of its run in Group mode.
        hasFlash = getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        in = getIntent();
        // getStringExtra returns null when the extra is missing, and the equals call below would
        // then throw a NullPointerException. Every caller must supply "Activity".
        activity = in.getStringExtra("Activity");   //Result comes from whichever activity
        // Each test branch below has the same two steps. First it shows pass or fail visuals with
        // a test-specific message. Then it reads the mode and hides buttons. The result must be
        // read before the mode checks, because those checks test testresult again.
        if(activity.equals("TouchScreen")){
            // A missing "Result" extra gives null, and the equals call on the next line throws.
            testresult = in.getStringExtra("Result");   //Is result of touchscreen pass or fail

            // Pass visuals: the pass icon with its pulse, the heading with a 2 s shimmer sweep,
            // and the message in the shared result view.
            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                // Starts the pulse right away. The same Animation object is reused across all
                // branches, but only one branch runs per screen.
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                // A new Shimmer is made in each branch. setDuration(2000) makes one sweep last 2
                // s, and start attaches the shimmer to the heading view.
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                // Written through the static result field, which points at this screen's view
                // since onCreate set it above.
                result.setText("You have passed Touch Screen Test successfully");
            }else if(testresult.equals("Test fail")){
                // Fail visuals mirror the pass case: a different icon, the "Sorry !" heading and a
                // failure message.
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Touch Screen Test unsuccessfully.");
            }
            // Read only after the visuals are set. A missing "Test mode" extra throws on the
            // equals call below.
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }

        }else if(activity.equals("Speaker")){
            // Speaker, Earpiece, Microphone, Wifi, Bluetooth, Cellular, Light, Charger,
            // Hardwarebutton and Frontcamera all use this same pattern. Single hides Next, while
            // Group and Full keep Next and hide Try again only on a pass.
            testresult = in.getStringExtra("Result");    //Is result of speaker test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Speaker Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Speaker Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            // Only Single mode hides Next for Speaker. A Speaker result in Group or Full can
            // always move on to Earpiece.
            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Earpiece")){
            // Earpiece follows the Speaker rules exactly. Next after it opens the Microphone test.
            testresult = in.getStringExtra("Result");    //Is result of earpiece test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Earpiece Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Earpiece Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Microphone")){
            // Microphone uses the same button rules as Speaker. Next after it leads to the
            // Headphone test.
            testresult = in.getStringExtra("Result");    //Is result of mic test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Microphone Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Microphone Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Headphone")){
            // Headphone uses the same visuals as the others. Its Group rules differ, though: there
            // Next is hidden as in Single mode.
            testresult = in.getStringExtra("Result");    //Is result of headphone test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Headphone Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Headphone Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Accelerometer")){
            // The Accelerometer buttons depend on the rotation-vector and gyroscope sensors probed
            // in onCreate. These are the two tests the Next routing could open after this one.
            testresult = in.getStringExtra("Result");  //Is result of accelerometer test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Accelerometer Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Accelerometer Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            // Both later sensors present: the usual rules apply, and Group keeps Next so the run
            // can continue to Rotation.
            if(sensor_rot != null && sensor_gyr != null){
                if(testmode.equals("Single")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Group")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }else if(testmode.equals("Full")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }
            }else if(sensor_rot == null && sensor_gyr == null){
                if(testmode.equals("Single")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Group")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Full")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }
            }else if(sensor_rot == null){
                if(testmode.equals("Single")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Group")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }else if(testmode.equals("Full")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }
            }else if(sensor_gyr == null){
                if(testmode.equals("Single")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Group")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }else if(testmode.equals("Full")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }
            }
        }else if(activity.equals("Rotation")){
            // The Rotation buttons depend on the gyroscope, because the Gyroscope test is the one
            // Next opens after Rotation when that sensor exists.
            testresult = in.getStringExtra("Result");    //Is result of rotation test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Rotation Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Rotation Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            // Both sensors present: Group keeps Next so the run can reach the Gyroscope test.
            if(sensor_rot != null && sensor_gyr != null){
                if(testmode.equals("Single")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Group")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }else if(testmode.equals("Full")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }
            }else if(sensor_gyr == null){
                if(testmode.equals("Single")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Group")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Full")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }
            }
        }else if(activity.equals("Gyroscope")){
            // Gyroscope is handled without any hardware checks. Group mode always hides Next here.
            testresult = in.getStringExtra("Result");    //Is result of gyro test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Gyroscope Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Gyroscope Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Wifi")){
            // Wifi uses the common pattern. Whether Bluetooth or Cellular follows is decided only
            // when Next is clicked.
            testresult = in.getStringExtra("Result");    //Is result of wifi test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Wifi Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Wifi Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Bluetooth")){
            // Bluetooth uses the common pattern. Its Next always opens Cellular.
            testresult = in.getStringExtra("Result");    //Is result of bluetooth test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Bluetooth Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Bluetooth Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Cellular")){
            // Cellular uses the common pattern. Its Next always opens GPS.
            testresult = in.getStringExtra("Result");    //Is result of cellular test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Cellular Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Cellular Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Gps")){
            // GPS shares the visuals, but in Group mode it hides Next like Headphone and
            // Gyroscope.
            testresult = in.getStringExtra("Result");      //Is result of GPS test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed GPS Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed GPS Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Light")){
            // Light uses the common pattern. It can only be reached by Next when a light sensor
            // was found.
            testresult = in.getStringExtra("Result");    //Is result of light test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Light Sensor Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Light Sensor Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Charger")){
            // Charger uses the common pattern. Its Next opens the hardware-button test.
            testresult = in.getStringExtra("Result");    //Is result of charger test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Charger Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Charger Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Hardwarebutton")){
            // Hardwarebutton uses the common pattern. Its Next opens Vibration.
            testresult = in.getStringExtra("Result");    //Is result of hardware button test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Hardware Buttons Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Hardware Buttons Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Vibration")){
            // The Vibration buttons depend on the proximity sensor and fingerprint hardware, the
            // two tests that Next can open after Vibration.
            testresult = in.getStringExtra("Result");    //Is result of vibration test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Vibration Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Vibration Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            // FingerprintManager exists only from API 23 (M). Below that, only the proximity
            // sensor is considered, in the else branch.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                // getSystemService may return null here, so the check on the next line tests for
                // null before asking about hardware.
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                // A missing manager counts the same as no fingerprint hardware.
                boolean hardware_detected = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                // Both follow-up tests are available: the usual rules apply, and Group keeps Next.
                if(sensor_pro != null && hardware_detected){
                    if(testmode.equals("Single")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Group")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }else if(testmode.equals("Full")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }
                }else if(sensor_pro == null && !hardware_detected){
                    if(testmode.equals("Single")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Group")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Full")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }
                }else if(sensor_pro != null){
                    if(testmode.equals("Single")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Group")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }else if(testmode.equals("Full")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }
                }else if(hardware_detected){
                    if(testmode.equals("Single")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Group")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }else if(testmode.equals("Full")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }
                }else if(sensor_pro == null){
                    if(testmode.equals("Single")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Group")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }else if(testmode.equals("Full")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }
                }else if(!hardware_detected){
                    if(testmode.equals("Single")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Group")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Full")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }
                }
            }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                if(sensor_pro != null){
                    if(testmode.equals("Single")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Group")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }else if(testmode.equals("Full")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }
                }else if(sensor_pro == null){
                    if(testmode.equals("Single")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Group")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Full")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }
                }
            }

        }else if(activity.equals("Proximity")){
            // For Proximity, only fingerprint hardware matters, because Fingerprint is the only
            // test that can follow it before the cameras.
            testresult = in.getStringExtra("Result");    //Is result of proximity sensor test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Proximity Sensor Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Proximity Sensor Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            // The same API 23 guard as for Vibration, because FingerprintManager is unavailable
            // below M.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                boolean hardware_detected = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                // Fingerprint hardware present: Group keeps Next so the run reaches the
                // Fingerprint test.
                if(hardware_detected){
                    if(testmode.equals("Single")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Group")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }else if(testmode.equals("Full")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }
                }else if(!hardware_detected){
                    if(testmode.equals("Single")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Group")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                            relativeNextTest.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){
                            relativeNextTest.setVisibility(View.GONE);
                        }
                    }else if(testmode.equals("Full")){
                        if(testresult.equals("Test pass")){
                            textViewTryAgain.setVisibility(View.GONE);
                        }else if(testresult.equals("Test fail")){

                        }
                    }
                }
            }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                if(testmode.equals("Single")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Group")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Full")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }
            }
        }else if(activity.equals("Fingerprint")){
            // Fingerprint is handled without hardware checks. Group mode always hides Next after
            // it.
            testresult = in.getStringExtra("Result");     //Is result of fingerprint test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Fingerprint Test successfully.");

            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Fingerprint Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }


        }else if(activity.equals("Frontcamera")){
            // Frontcamera uses the common pattern. Its Next always opens Backcamera.
            testresult = in.getStringExtra("Result");    //Is result of front camera test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Front Camera Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Front Camera Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){

                }
            }
        }else if(activity.equals("Backcamera")){
            // The Backcamera buttons depend on hasFlash, because the Flashlight test is the only
            // one Next can open after it.
            testresult = in.getStringExtra("Result");     //Is result of back camera test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Back Camera Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Back Camera Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            // No flash: Group hides Next on both outcomes, and Full keeps Next visible.
            if(hasFlash == false){
                if(testmode.equals("Single")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Group")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Full")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }
            }else if(hasFlash == true){
                if(testmode.equals("Single")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                        relativeNextTest.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){
                        relativeNextTest.setVisibility(View.GONE);
                    }
                }else if(testmode.equals("Group")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }else if(testmode.equals("Full")){
                    if(testresult.equals("Test pass")){
                        textViewTryAgain.setVisibility(View.GONE);
                    }else if(testresult.equals("Test fail")){

                    }
                }
            }
        }else if(activity.equals("Flashlight")){
            // Flashlight hides Next in every mode. The Next listener has no Flashlight case, so
            // nothing follows this test.
            testresult = in.getStringExtra("Result");      //Is result of flashlight test pass or fail

            if(testresult.equals("Test pass")){
                imageViewResult.setImageResource(R.drawable.test_pass);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Congratulations !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have passed Flashlight Test successfully.");
            }else if(testresult.equals("Test fail")){
                imageViewResult.setImageResource(R.drawable.test_fail);
                imageViewResult.startAnimation(anim_image_left);
                testInfo.setText("Sorry !");
                shimmer = new Shimmer();
                shimmer.setDuration(2000);
                shimmer.start(testInfo);
                result.setText("You have failed Flashlight Test unsuccessfully.");
            }
            testmode = in.getStringExtra("Test mode");   //Get test mode

            if(testmode.equals("Single")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Group")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }else if(testmode.equals("Full")){
                if(testresult.equals("Test pass")){
                    textViewTryAgain.setVisibility(View.GONE);
                    relativeNextTest.setVisibility(View.GONE);
                }else if(testresult.equals("Test fail")){
                    relativeNextTest.setVisibility(View.GONE);
                }
            }
        }


        // Try again restarts the same test. It closes this screen, then opens that test's start
        // screen with the same mode.
        textViewTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks the activity to close. It stays usable for the rest of this
                // click, so startActivity below still runs from it.
                finish();
                // Sets a slide transition for this screen closing. slideRight after startActivity
                // sets the transition for the screen being opened.
                Bungee.slideLeft(ResultTestActivity.this);

                // Branches on the activity field captured in onCreate, not on a fresh read of the
                // intent.
                if(activity.equals("TouchScreen")){
                    // In this statement, "in" is still the activity's cached intent field. The
                    // local variable of the same name is only declared on a later line.
                    testmode = in.getStringExtra("Test mode");  //Get test mode

                    //set global variable
                    QuaranorHelper.is_come_from_home = false;

                    // Only the TouchScreen retry clears QuaranorHelper.is_come_from_home before
                    // starting. The other retry branches leave that flag alone. From here on, "in"
                    // is the new local Intent, which hides the field.
                    Intent in = new Intent(ResultTestActivity.this,StartTouchScreenTestActivity.class);

                    // The mode read back from the original intent is passed on, so the retried
                    // test runs in the same mode.
                    in.putExtra("Test mode",testmode);    //Pass tescase mode
                    startActivity(in);
                    // Applied after startActivity so the new screen slides in.
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Speaker")){
                    // Speaker retry: same shape as TouchScreen, but without touching the global
                    // flag.
                    testmode = in.getStringExtra("Test mode");   //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartSpeakerTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass tescase mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Earpiece")){
                    testmode = in.getStringExtra("Test mode");    //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartEarpieceTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass tescase mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Microphone")){
                    // Microphone retry: the Microphone start screen with the original mode.
                    testmode = in.getStringExtra("Test mode");   //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartMicrophoneTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass tescase mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Headphone")){
                    testmode = in.getStringExtra("Test mode");   //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartHeadphoneTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass tescase mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Accelerometer")){
                    // The Accelerometer retry does not recheck sensors; it reopens the same start
                    // screen.
                    testmode = in.getStringExtra("Test mode");    //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartAccelerometerTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass tescase mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Rotation")){
                    testmode = in.getStringExtra("Test mode");   //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartRotationTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass tescase mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Gyroscope")){
                    testmode = in.getStringExtra("Test mode");      //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartGyroscopeTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass tescase mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Wifi")){
                    testmode = in.getStringExtra("Test mode");   //Get testmode

                    Intent in = new Intent(ResultTestActivity.this,StartWifiTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Bluetooth")){
                    // Bluetooth retry: the same test again, with no adapter check.
                    testmode = in.getStringExtra("Test mode");    //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartBluetoothTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Cellular")){
                    testmode = in.getStringExtra("Test mode");   //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartCellularTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass testmode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Gps")){
                    testmode = in.getStringExtra("Test mode");   //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartGpsTestActivity.class);

                    in.putExtra("Test mode",testmode);       //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Light")){
                    testmode = in.getStringExtra("Test mode");   //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartLightTestActivity.class);

                    in.putExtra("Test mode",testmode);   //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Charger")){
                    // Charger retry: the Charger start screen with the original mode.
                    testmode = in.getStringExtra("Test mode");   //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartChargerTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass testmode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Hardwarebutton")){
                    testmode = in.getStringExtra("Test mode");     //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartHardwareButtonTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass testmode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Vibration")){
                    testmode = in.getStringExtra("Test mode");    //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartVibrationTestActivity.class);

                    in.putExtra("Test mode",testmode);     //Pass testmode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Proximity")){
                    testmode = in.getStringExtra("Test mode");    //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartProximityTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass testmode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Fingerprint")){
                    // Fingerprint retry: no hardware check is needed to repeat a test that already
                    // ran.
                    testmode = in.getStringExtra("Test mode");     //Get Test Mode

                    Intent in = new Intent(ResultTestActivity.this,StartFingerprintTestActivity.class);

                    in.putExtra("Test mode",testmode);   //Pass testmode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Frontcamera")){
                    testmode = in.getStringExtra("Test mode");      //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartFrontCameraTestActivity.class);

                    in.putExtra("Test mode",testmode);  //Pass testmode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Backcamera")){
                    testmode = in.getStringExtra("Test mode");    //Get test mode

                    Intent in = new Intent(ResultTestActivity.this,StartBackCameraTestActivity.class);

                    in.putExtra("Test mode",testmode);   //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Flashlight")){
                    // Flashlight retry: the last case here; any other test name leaves this
                    // listener having only finished the screen.
                    testmode = in.getStringExtra("Test mode");    //Get testmode

                    Intent in = new Intent(ResultTestActivity.this,StartFlashlightTestActivity.class);

                    in.putExtra("Test mode",testmode);      //Pass testmode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }
            }
        });

        // Next follows a fixed order. TouchScreen, Speaker, Earpiece, Microphone, Headphone, the
        // motion sensors, Wifi, Bluetooth, Cellular, GPS, Light, Charger, Hardwarebutton,
        // Vibration, Proximity, Fingerprint, Frontcamera, Backcamera, Flashlight. Steps whose
        // hardware was not found in onCreate are skipped.
        relativeNextTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with Try again, finish comes first, and the new screen is started from the
                // finishing activity.
                finish();
                Bungee.slideLeft(ResultTestActivity.this);

                // TouchScreen always leads to Speaker.
                if(activity.equals("TouchScreen")){
                    testmode = in.getStringExtra("Test mode");   //Get test mode

                    // The local Intent hides the cached field from here on, just as in the retry
                    // listener.
                    Intent in = new Intent(ResultTestActivity.this,StartSpeakerTestActivity.class);

                    in.putExtra("Test mode",testmode);   //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Speaker")){
                    testmode = in.getStringExtra("Test mode");     //Get test mode

                    // Speaker always leads to Earpiece.
                    Intent in = new Intent(ResultTestActivity.this,StartEarpieceTestActivity.class);

                    in.putExtra("Test mode",testmode);     //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Earpiece")){
                    testmode = in.getStringExtra("Test mode");     //Get test mode

                    // Earpiece always leads to Microphone.
                    Intent in = new Intent(ResultTestActivity.this,StartMicrophoneTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Microphone")){
                    testmode = in.getStringExtra("Test mode");     //Get test mode

                    // Microphone always leads to Headphone.
                    Intent in = new Intent(ResultTestActivity.this,StartHeadphoneTestActivity.class);

                    in.putExtra("Test mode",testmode);     //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Headphone")){
                    testmode = in.getStringExtra("Test mode");       //Get test mode

                    // The first motion sensor present wins, in the order accelerometer, rotation
                    // vector, gyroscope. If none exist, the run goes to Wifi. Example: a device
                    // with only a gyroscope fails this test and the next two, then matches the
                    // gyroscope check and opens the Gyroscope test.
                    if(sensor_acc == null && sensor_rot == null && sensor_gyr == null){
                        Intent in = new Intent(ResultTestActivity.this,StartWifiTestActivity.class);

                        in.putExtra("Test mode",testmode);    //Pass test mode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_acc != null){
                        Intent in = new Intent(ResultTestActivity.this,StartAccelerometerTestActivity.class);

                        in.putExtra("Test mode",testmode);   //Pass testmode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_rot != null){
                        Intent in = new Intent(ResultTestActivity.this,StartRotationTestActivity.class);

                        in.putExtra("Test mode",testmode);    //Pass testmode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_gyr != null){
                        Intent in = new Intent(ResultTestActivity.this,StartGyroscopeTestActivity.class);

                        in.putExtra("Test mode",testmode);    //Pass test mode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_acc == null){
                        Intent in = new Intent(ResultTestActivity.this,StartRotationTestActivity.class);

                        in.putExtra("Test mode",testmode);   //Pass testmode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_rot == null){
                        Intent in = new Intent(ResultTestActivity.this,StartGyroscopeTestActivity.class);

                        in.putExtra("Test mode",testmode);   //Pass testmode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_gyr == null){
                        Intent in = new Intent(ResultTestActivity.this,StartWifiTestActivity.class);

                        in.putExtra("Test mode",testmode);     //Pass testmode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }
                }else if(activity.equals("Accelerometer")){
                    testmode = in.getStringExtra("Test mode");      //Get test mode

                    // After Accelerometer, Rotation is preferred, then Gyroscope. With neither
                    // sensor the run goes to Wifi, which matches the case where Group mode hid
                    // Next.
                    if(sensor_rot == null && sensor_gyr == null){
                        Intent in = new Intent(ResultTestActivity.this,StartWifiTestActivity.class);

                        in.putExtra("Test mode",testmode);  //Pass test mode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_rot != null){
                        Intent in = new Intent(ResultTestActivity.this,StartRotationTestActivity.class);

                        in.putExtra("Test mode",testmode);    //Pass testmode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_gyr != null){
                        Intent in = new Intent(ResultTestActivity.this,StartGyroscopeTestActivity.class);

                        in.putExtra("Test mode",testmode);     //Pass testmode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_rot == null){
                        Intent in = new Intent(ResultTestActivity.this,StartGyroscopeTestActivity.class);

                        in.putExtra("Test mode",testmode);   //Pass testmode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_gyr == null){
                        Intent in = new Intent(ResultTestActivity.this,StartWifiTestActivity.class);

                        in.putExtra("Test mode",testmode);      //Pass test mode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }
                }else if(activity.equals("Rotation")){
                    testmode = in.getStringExtra("Test mode");    //Get test mode

                    // After Rotation, the Gyroscope test is opened only when the device has one;
                    // otherwise the run goes to Wifi.
                    if(sensor_gyr != null){
                        Intent in = new Intent(ResultTestActivity.this,StartGyroscopeTestActivity.class);

                        in.putExtra("Test mode",testmode);   //Pass test mode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_gyr == null){
                        Intent in = new Intent(ResultTestActivity.this,StartWifiTestActivity.class);

                        in.putExtra("Test mode",testmode);     //Pass test mode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }
                }else if(activity.equals("Gyroscope")){
                    testmode = in.getStringExtra("Test mode");      //Get test mode

                    // Gyroscope always leads to Wifi.
                    Intent in = new Intent(ResultTestActivity.this,StartWifiTestActivity.class);

                    in.putExtra("Test mode",testmode);    //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Wifi")){
                    testmode = in.getStringExtra("Test mode");    //Get test mode

                    // Without a Bluetooth adapter, the Bluetooth test is skipped and Cellular
                    // opens instead.
                    if(adapter == null){
                        Intent in = new Intent(ResultTestActivity.this,StartCellularTestActivity.class);

                        in.putExtra("Test mode",testmode);    //Pass test mode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(adapter != null){
                        Intent in = new Intent(ResultTestActivity.this,StartBluetoothTestActivity.class);

                        in.putExtra("Test mode",testmode);      //Pass test mode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }
                }else if(activity.equals("Bluetooth")){
                    testmode = in.getStringExtra("Test mode");   //Get test mode

                    // Bluetooth always leads to Cellular.
                    Intent in = new Intent(ResultTestActivity.this,StartCellularTestActivity.class);

                    in.putExtra("Test mode",testmode);       //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Cellular")){
                    testmode = in.getStringExtra("Test mode");   //Get test mode

                    // Cellular always leads to GPS.
                    Intent in = new Intent(ResultTestActivity.this,StartGpsTestActivity.class);

                    in.putExtra("Test mode",testmode);   //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Gps")){
                    testmode = in.getStringExtra("Test mode");     //Get test mode

                    // With no light sensor, the Light test is skipped and Charger opens directly.
                    if(sensor_lgt == null){
                        Intent in = new Intent(ResultTestActivity.this,StartChargerTestActivity.class);

                        in.putExtra("Test mode",testmode);    //Pass test mode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }else if(sensor_lgt != null){
                        Intent in = new Intent(ResultTestActivity.this,StartLightTestActivity.class);

                        in.putExtra("Test mode",testmode);   //Pass test mode
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }
                }else if(activity.equals("Light")){
                    testmode = in.getStringExtra("Test mode");    //Get test mode

                    // Light always leads to Charger.
                    Intent in = new Intent(ResultTestActivity.this,StartChargerTestActivity.class);

                    in.putExtra("Test mode",testmode);     //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Charger")){
                    testmode = in.getStringExtra("Test mode");    //Get test mode

                    // Charger always leads to the hardware-button test.
                    Intent in = new Intent(ResultTestActivity.this,StartHardwareButtonTestActivity.class);

                    in.putExtra("Test mode",testmode);  //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Hardwarebutton")){
                    testmode = in.getStringExtra("Test mode");     //Get testmode

                    // Hardwarebutton always leads to Vibration.
                    Intent in = new Intent(ResultTestActivity.this,StartVibrationTestActivity.class);

                    in.putExtra("Test mode",testmode);     //Pass testmode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Vibration")){
                    testmode = in.getStringExtra("Test mode");     //Get testmode

                    // After Vibration, Proximity is preferred, then Fingerprint. Frontcamera opens
                    // when neither is available. Fingerprint can only be considered from API 23
                    // (M).
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        // As in onCreate, a null manager is treated as no fingerprint hardware.
                        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                        boolean hardware_detected = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                        // Neither follow-up exists, so the run jumps to the front camera.
                        if(sensor_pro == null && !hardware_detected){
                            Intent in = new Intent(ResultTestActivity.this,StartFrontCameraTestActivity.class);

                            in.putExtra("Test mode",testmode);    //Pass test mode
                            startActivity(in);
                            Bungee.slideRight(ResultTestActivity.this);
                        }else if(sensor_pro != null){
                            Intent in = new Intent(ResultTestActivity.this,StartProximityTestActivity.class);

                            in.putExtra("Test mode",testmode);      //Pass test mode
                            startActivity(in);
                            Bungee.slideRight(ResultTestActivity.this);
                        }else if(hardware_detected){
                            Intent in = new Intent(ResultTestActivity.this,StartFingerprintTestActivity.class);

                            in.putExtra("Test mode",testmode);      //Pass test mode
                            startActivity(in);
                            Bungee.slideRight(ResultTestActivity.this);
                        }else if(sensor_pro == null){
                            Intent in = new Intent(ResultTestActivity.this,StartFingerprintTestActivity.class);

                            in.putExtra("Test mode",testmode);      //Pass test mode
                            startActivity(in);
                            Bungee.slideRight(ResultTestActivity.this);
                        }else if(!hardware_detected){
                            Intent in = new Intent(ResultTestActivity.this,StartFrontCameraTestActivity.class);

                            in.putExtra("Test mode",testmode);      //Pass test mode
                            startActivity(in);
                            Bungee.slideRight(ResultTestActivity.this);
                        }
                    }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        if(sensor_pro == null){
                            Intent in = new Intent(ResultTestActivity.this,StartFrontCameraTestActivity.class);

                            in.putExtra("Test mode",testmode);       //Pass testmode
                            startActivity(in);
                            Bungee.slideRight(ResultTestActivity.this);
                        }else if(sensor_pro != null){
                            Intent in = new Intent(ResultTestActivity.this,StartProximityTestActivity.class);

                            in.putExtra("Test mode",testmode);     //Pass testmode
                            startActivity(in);
                            Bungee.slideRight(ResultTestActivity.this);
                        }
                    }
                }else if(activity.equals("Proximity")){
                    testmode = in.getStringExtra("Test mode");    //Get testmode

                    // After Proximity, Fingerprint runs only on API 23 and above with hardware
                    // detected; otherwise Frontcamera opens.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                        boolean hardware_detected = fingerprintManager != null && fingerprintManager.isHardwareDetected();
                        if(hardware_detected){
                            Intent in = new Intent(ResultTestActivity.this,StartFingerprintTestActivity.class);

                            in.putExtra("Test mode",testmode);   //Pass test mode
                            startActivity(in);
                            Bungee.slideRight(ResultTestActivity.this);
                        }else if(!hardware_detected){
                            Intent in = new Intent(ResultTestActivity.this,StartFrontCameraTestActivity.class);

                            in.putExtra("Test mode",testmode);     //Pass test mode
                            startActivity(in);
                            Bungee.slideRight(ResultTestActivity.this);
                        }
                    }else if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                        Intent in = new Intent(ResultTestActivity.this,StartFrontCameraTestActivity.class);

                        in.putExtra("Test mode",testmode);
                        startActivity(in);
                        Bungee.slideRight(ResultTestActivity.this);
                    }
                }else if(activity.equals("Fingerprint")){
                    // This branch and the two after it do not read the intent again. They pass the
                    // testmode field already set in onCreate, which holds the same value.
                    Intent in = new Intent(ResultTestActivity.this,StartFrontCameraTestActivity.class);

                    in.putExtra("Test mode",testmode);  //Pass test mode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Frontcamera")){
                    // Frontcamera always leads to Backcamera.
                    Intent in = new Intent(ResultTestActivity.this,StartBackCameraTestActivity.class);

                    in.putExtra("Test mode",testmode);   //Pass testmode
                    startActivity(in);
                    Bungee.slideRight(ResultTestActivity.this);
                }else if(activity.equals("Backcamera")){
                    // Flashlight opens only when the device has a flash. Without one, nothing is
                    // started and the click only closes this screen.
                    if(hasFlash == true){
                        if(hasFlash == true){
                            Intent in = new Intent(ResultTestActivity.this,StartFlashlightTestActivity.class);

                            in.putExtra("Test mode",testmode);    //Pass test mode
                            startActivity(in);
                            Bungee.slideRight(ResultTestActivity.this);
                        }
                    }
                }
            }
        });

        // The close icon leaves the way back does, through BackScreen, without starting another
        // test.
        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackScreen();
            }
        });
    }

    /**
     * The ad check runs on every resume, not only once, so returning to this screen repeats the
     * consent check and banner request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, once the views from onCreate exist.
        AdMobConsent();
    }

    /**
     * Decides whether to show a banner. Ads off or no connection hides the ad container. A user
     * flagged as EEA without stored consent goes to the consent process. Everyone else gets
     * LoadAd. The flags are read from FastSave each time, so changes elsewhere take effect on the
     * next resume.
     */
    private void AdMobConsent() {
        // A stored REMOVE_ADS flag skips every network check and simply hides the ad area.
        if(!FastSave.getInstance().getBoolean("REMOVE_ADS")){
            // Without a connection no request is made, and the container is hidden so no empty
            // space remains.
            if(QuaranorClass.isOnline(this)){
                // Consent is only checked for users flagged as EEA. Others load ads straight away.
                if(FastSave.getInstance().getBoolean("EEA_USER")){
                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){
                        LoadAd();
                    }else{
                        // Both arguments refer to this screen, because onCreate stored this
                        // instance in the static field.
                        QuaranorClass.DoConsentProcess(this, test_result_activity);
                    }
                }else{
                    LoadAd();
                }
            }else{
                rel_ad_layout = (RelativeLayout)findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);
            }
        }else{
            rel_ad_layout = (RelativeLayout)findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a banner request and loads it into the layout's AdView. The exception handler keeps
     * an ad failure, such as a missing view, from closing the screen.
     */
    private void LoadAd() {
        try{
            Bundle extras = new Bundle();
            // "npa" set to "1" is the AdMob network extra that asks for non-personalised ads. It
            // is only attached when the stored preference asks for it.
            extras.putString("npa", "1");

            // A stored preference picks between a request that carries the non-personalised extra
            // and a plain request.
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }else{
                banner_adRequest = new AdRequest.Builder()
                        .build();
            }
            // The container is made visible here, so the banner area only shows once a request is
            // actually made.
            rel_ad_layout = (RelativeLayout)findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView)findViewById(R.id.banner_ad);
            // Loading runs asynchronously in the Mobile Ads SDK; this call only starts the
            // request.
            ad_mob_banner_view.loadAd(banner_adRequest);
        }catch (Exception e){
            // Any exception from building or loading is printed and otherwise ignored, leaving the
            // container visible.
            e.printStackTrace();
        }
    }

    /**
     * super.onBackPressed runs the default back handling first. BackScreen then finishes the
     * screen and applies the same left slide as the close icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * The shared exit path: close this screen with a slide-left transition, without starting
     * another test.
     */
    private void BackScreen(){
        finish();
        Bungee.slideLeft(this);
    }

    /**
     * Clears the static references so they do not keep a destroyed activity and its view alive.
     */
    @Override
    protected void onDestroy() {
        // The identity check matters when a newer result screen has already replaced the stored
        // instance. Without it, destroying the older screen would wipe the newer screen's
        // references.
        if (test_result_activity == this) {
            test_result_activity = null;
            result = null;
        }
        super.onDestroy();
    }
}
