/*
 * Shows the introduction screen for the cellular test and checks that a SIM is usable before
 * starting it. Start asks Dexter for READ_PHONE_STATE; once granted, it reads SIM readiness and
 * dual-SIM status from TelephonyInfo. It then either opens CellularTestActivity with the test mode
 * or shows a one-button no-SIM dialog. Skip finishes this screen and, in Full or Group mode, opens
 * the GPS start screen. Each resume checks again whether the banner ad is hidden, loaded or held
 * back for the consent process.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.classes.TelephonyInfo;

import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class StartCellularTestActivity extends AppCompatActivity {

    /**
     * Static handle set to the latest instance; AdMobConsent passes it to the consent process next
     * to this.
     */
    public static Activity startCellularTestActivity;
    ImageView imageClose, imageTest;
    TextView result,textInfo,textViewSkip;
    RelativeLayout relativeStartTest;

    /**
     * Mode string from the "Test mode" extra; it chooses what skip opens and is forwarded to the
     * test screen.
     */
    String testmode;

    /**
     * Refilled from TelephonyInfo on each granted start tap, so a SIM inserted after the screen
     * opened is seen on the next tap.
     */
    boolean isSIM1Ready,isSIM2Ready,isDualSIM;

    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_test);
        startCellularTestActivity = this;

        relativeStartTest=(RelativeLayout)findViewById(R.id.relativelayout_start_test);

        textViewSkip=(TextView)findViewById(R.id.home_lbl_skip);
        imageClose=(ImageView)findViewById(R.id.imageView_close);
        imageTest=(ImageView)findViewById(R.id.imageView_test);
        result=(TextView)findViewById(R.id.text_information);
        textInfo=(TextView)findViewById(R.id.text_info);

        //Show Cellular Test UI

        imageTest.setImageResource(R.drawable.cellular_test);
        result.setText("Cellular Test");
        textInfo.setText(getResources().getString(R.string.cellulartestinfo));

        //Receive test mode from activity
        testmode = getIntent().getStringExtra("Test mode");

        /*
        * Cellular Test start button action
        * */

        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the phone-state permission is needed, because the SIM checks below read
                // telephony state.
                Dexter.withActivity(StartCellularTestActivity.this )
                        .withPermissions(
                                Manifest.permission.READ_PHONE_STATE
                                 )
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {

                                // check all permission is granted or not

                                if (report.areAllPermissionsGranted()) {

                                    // Querying happens only after the permission is granted, since
                                    // reading SIM state needs READ_PHONE_STATE.
                                    TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(StartCellularTestActivity.this);

                                    isSIM1Ready = telephonyInfo.isSIM1Ready();
                                    isSIM2Ready = telephonyInfo.isSIM2Ready();
                                    isDualSIM = telephonyInfo.isDualSIM();

                                    // On a dual-SIM device either slot being ready is enough; for
                                    // example a phone with only slot 2 filled still starts the
                                    // test. On a single-SIM device only SIM1 counts.
                                    if (isDualSIM) {

                                        if (isSIM1Ready) {

                                            //Go to cellular test activity
                                            Intent intent = new Intent(StartCellularTestActivity.this, CellularTestActivity.class);
                                            intent.putExtra("Test mode", testmode);
                                            startActivity(intent);
                                            Bungee.slideRight(StartCellularTestActivity.this);



                                        } else if (isSIM2Ready) {

                                            //Go to cellular test activity

                                            Intent intent = new Intent(StartCellularTestActivity.this, CellularTestActivity.class);
                                            intent.putExtra("Test mode", testmode);
                                            startActivity(intent);
                                            Bungee.slideRight(StartCellularTestActivity.this);


                                        } else {

                                            // Show no SIM dialog
                                            cellularDialog("No SIM inserted. Please insert SIM to apply the test.");


                                        }
                                    }
                                    else {
                                        // For a device not reported as dual-SIM, isSIM2Ready is
                                        // ignored and only the first slot decides.
                                        if (isSIM1Ready) {


                                            //Go to cellular test activity
                                            Intent intent = new Intent(StartCellularTestActivity.this, CellularTestActivity.class);
                                            intent.putExtra("Test mode", testmode);
                                            startActivity(intent);
                                            Bungee.slideRight(StartCellularTestActivity.this);


                                        } else {

                                            // Show no SIM dialog
                                            cellularDialog("No SIM inserted. Please insert SIM to apply the test.");


                                        }

                                    }
                                }

                                else {

                                    // Any denial ends here with a toast, and the SIM state is not
                                    // read.
                                    QuaranorClass.ShowErrorToast(StartCellularTestActivity.this ,"You have to allow telephony permission to apply this test!");

                                }

                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {

                                // Lets the system permission prompt show again without a custom
                                // rationale.
                                token.continuePermissionRequest();
                            }
                        }).check();

            }
        });

        /*
        * Skip button action
        * */

        textViewSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting the next screen keeps this one off the back stack.
                finish();
                Bungee.slideLeft(StartCellularTestActivity.this);



                // Full and Group both chain to the GPS start screen; Single opens nothing, so skip
                // only closes this screen.
                if(testmode.equals("Full")){

                    // Go to GPS test activity
                    Intent intent = new Intent(StartCellularTestActivity.this, StartGpsTestActivity.class);
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartCellularTestActivity.this);




                }
                else if(testmode.equals("Single")){


                }
                else if(testmode.equals("Group")){

                    // Go to GPS test activity
                    Intent intent = new Intent(StartCellularTestActivity.this, StartGpsTestActivity.class);
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartCellularTestActivity.this);



                }


            }
        });

        /*
        * Close button action
        * */

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same exit path as the back button: finish plus the slide-left transition.
                BackScreen();
            }
        });




    }

    //No SIM Inserted dialog Method with message
    private void cellularDialog(String message) {

        // Shows a non-cancelable one-button dialog with the given message; both callers pass the
        // same no-SIM text.
        final Dialog dialog = new Dialog(StartCellularTestActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_app_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(message);

        // The layout's cancel button becomes the single OK button and the settings button is
        // hidden, since there is no settings page to offer here.
        TextView dialogButtonOk = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        TextView dialogButtonSettings = (TextView) dialog.findViewById(R.id.dialogButtonSettings);

        dialogButtonOk.setText("OK");
        dialogButtonSettings.setVisibility(View.GONE);

        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();


    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the test or consent screens re-evaluates the
        // banner.
        AdMobConsent();

    }

    /*
    * Consent show methods
    * */

    private void AdMobConsent(){

        // REMOVE_ADS or being offline hides the ad container; online EEA users without saved
        // consent are sent to the consent process; all other cases load a banner.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")){

            if (QuaranorClass.isOnline(StartCellularTestActivity.this)){

                if (FastSave.getInstance().getBoolean("EEA_USER")){

                    if(FastSave.getInstance().getBoolean("ADS_CONSENT_SET")){

                        LoadAd();

                    }else {

                        // No banner is loaded on this path; a later resume loads one once
                        // ADS_CONSENT_SET has been saved.
                        QuaranorClass.DoConsentProcess(StartCellularTestActivity.this, startCellularTestActivity);

                    }
                }else {

                    LoadAd();

                }

            }else {

                rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_ad_layout.setVisibility(View.GONE);


            }

        }else {

            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.GONE);

        }

    }

    private void LoadAd() {

        try{

            Bundle extras = new Bundle();
            // This extras bundle goes on the request only when SHOW_NON_PERSONALIZE_ADS is set;
            // otherwise a plain request is built.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")){

                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            }else {

                banner_adRequest = new AdRequest.Builder().build();

            }

            // Load banner Ad

            rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
            // The container becomes visible before the load call, whether or not an ad arrives.
            rel_ad_layout.setVisibility(View.VISIBLE);
            ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
            ad_mob_banner_view.loadAd(banner_adRequest);

        }catch (Exception exception){

            // Failures are only printed, so a missing or broken banner view never stops the
            // screen.
            exception.printStackTrace();

        }
    }

    @Override
    public void onBackPressed() {

        // BackScreen adds the slide-left exit after the default back handling.
        super.onBackPressed();
        BackScreen();

    }

    /**
     * Shared exit used by the close button and back: finishes this screen, then plays the
     * slide-left transition.
     */
    private void BackScreen(){

        finish();
        Bungee.slideLeft(StartCellularTestActivity.this);

    }
}
