/*
 * Shows the introduction screen for the Bluetooth test and only lets the test start when Bluetooth
 * is ready. Start opens BluetoothTestActivity only when the default adapter exists, is enabled and
 * has at least one bonded device; otherwise one of two custom dialogs explains what is missing.
 * Skip finishes this screen and, in Full or Group mode, opens the cellular start screen with the
 * same test mode. This screen has no onResume and never reads or changes the ad layout.
 */
package com.quaranor.phoneconditiontest.activity.fulltest;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaranor.phoneconditiontest.R;

import java.util.Set;

import spencerstudios.com.bungeelib.Bungee;

public class StartBluetoothTestActivity extends AppCompatActivity {

    /**
     * Static handle set to the latest instance in onCreate; nothing in this class reads it.
     */
    public static Activity startBlutoothTestActivity;

    ImageView imageClose, imageTest;
    TextView result,textInfo,textViewSkip;
    RelativeLayout relativeStartTest;

    /**
     * Mode string from the "Test mode" extra; it picks what skip opens and is passed on to the
     * next screen.
     */
    String testmode;
    AdView ad_mob_banner_view;
    AdRequest banner_adRequest;
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_test);
        // Uses the same start-test layout as the other start screens; the lines below swap in the
        // Bluetooth image and texts.
        startBlutoothTestActivity = this;

        relativeStartTest=(RelativeLayout)findViewById(R.id.relativelayout_start_test);

        textViewSkip=(TextView)findViewById(R.id.home_lbl_skip);
        imageClose=(ImageView)findViewById(R.id.imageView_close);
        imageTest=(ImageView)findViewById(R.id.imageView_test);
        result=(TextView)findViewById(R.id.text_information);
        textInfo=(TextView)findViewById(R.id.text_info);

        imageTest.setImageResource(R.drawable.bluetooth_test);
        result.setText("Bluetooth Test");
        textInfo.setText(getResources().getString(R.string.bluetoothtestinfo));


        //Receive test mode from activity
        testmode = getIntent().getStringExtra("Test mode");


        /*
        * Bluetooth test Start button action
        * */

        relativeStartTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // getDefaultAdapter returns null on a device without Bluetooth, so the null check
                // sends such devices to the turn-on dialog instead of crashing.
                BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


                if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){


                    // With Bluetooth enabled, the test needs at least one paired device; with
                    // none, the no-paired-device dialog is shown instead.
                    if(isDeviceBluetooth()){

                        // Go to  Bluetooth Test
                        Intent intent = new Intent(StartBluetoothTestActivity.this, BluetoothTestActivity.class);
                        intent.putExtra("Test mode", testmode);
                        startActivity(intent);
                        Bungee.slideRight(StartBluetoothTestActivity.this);

                    }
                    else
                    {

                        bluetooth_Dialog();

                    }


                }

                else{

                    bluetoothDialog();

                }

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
                Bungee.slideLeft(StartBluetoothTestActivity.this);



                // Full and Group both chain to the cellular start screen, while Single opens
                // nothing and skip only closes this screen.
                if(testmode.equals("Full")){

                    // Go to cellular test
                    Intent intent = new Intent(StartBluetoothTestActivity.this, StartCellularTestActivity.class);
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartBluetoothTestActivity.this);


                }
                else if(testmode.equals("Single")){


                }
                else if(testmode.equals("Group")){

                    // Go to cellular test
                    Intent intent = new Intent(StartBluetoothTestActivity.this, StartCellularTestActivity.class);
                    intent.putExtra("Test mode", testmode);
                    startActivity(intent);
                    Bungee.slideRight(StartBluetoothTestActivity.this);


                }




            }
        });


        /*
         * Close button action
         * */

        imageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close leaves without opening any further test, whatever the mode.
                finish();
                Bungee.slideLeft(StartBluetoothTestActivity.this);
            }
        });




    }

    // Check bluetooth devices paired or not
    private  boolean isDeviceBluetooth() {
        // Returns true only when the adapter is enabled and reports at least one bonded device;
        // for example two bonded devices give true and an empty set gives false.
        final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();
        boolean isBlue = false;
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {

            if (pairedDevices.size() > 0) {
                isBlue=true;
            }else{
                isBlue=false;

            }
        }else{
            isBlue=false;
        }
        return isBlue;
    }
    // Turn on Bluetooth Dialog
    private void bluetoothDialog() {

        // Non-cancelable, so a tap outside or the back key cannot dismiss it and only the two
        // buttons close it; the transparent window background leaves only the custom layout
        // visible.
        final Dialog dialog = new Dialog(StartBluetoothTestActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_app_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText("Bluetooth is not enabled. Please turn on bluetooth to apply this test.");

        TextView dialogButtonCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        TextView dialogButtonSettings = (TextView) dialog.findViewById(R.id.dialogButtonSettings);

        dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogButtonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Sends the user to the system Bluetooth settings; on return the user must tap
                // start again, because nothing here re-checks the adapter automatically.
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
            }
        });

        dialog.show();


    }
    // No paired bluetooth device dialog
    private void bluetooth_Dialog() {

        // Builds the same custom dialog as bluetoothDialog but shows it as a single-button notice
        // about having no paired device.
        final Dialog dialog = new Dialog(StartBluetoothTestActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_app_dialog);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText("Bluetooth is not connected to any trusted bluetooth device. Please connect to one bluetooth device to apply this test.");

        // Reuses the cancel button as the only button, relabelled OK, and hides the settings
        // button.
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
    public void onBackPressed() {

        // Adds the slide-left exit after the default back handling.
        super.onBackPressed();
        finish();
        Bungee.slideLeft(StartBluetoothTestActivity.this);

    }


}
