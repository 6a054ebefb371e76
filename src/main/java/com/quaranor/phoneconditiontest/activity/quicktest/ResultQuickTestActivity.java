/*
 * Shows the final Quick Test result: a pulsing pass image, a shimmering "Success" label and fixed
 * completion text, with the try-again and next-test controls hidden. Leaving through the close
 * icon or back key shows an interstitial ad unless REMOVE_ADS is set. If the ad is loaded, the
 * screen closes when the ad is dismissed; otherwise it closes at once. Each resume repeats the
 * consent check that decides whether banner and interstitial requests are made. onDestroy clears
 * the static references only while they still point to this instance.
 */
package com.quaranor.phoneconditiontest.activity.quicktest;

import android.app.Activity;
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.activity.QuaranorClass;
import com.quaranor.phoneconditiontest.activity.QuaranorHelper;

import spencerstudios.com.bungeelib.Bungee;

public class ResultQuickTestActivity extends AppCompatActivity {
  public static Activity result_quick_activity;
  RelativeLayout relativeNextTest, rel_ad_layout;
  /**
   * Public and static so code outside this class can reach the text; it is reset to null in
   * onDestroy.
   */
  public static TextView result;
  ImageView imageClose, imageViewResult;
  Animation anim_image_left;
  TextView textViewTryAgain;
  Shimmer shimmer;
  ShimmerTextView testInfo;

  AdView ad_mob_banner_view;
  AdRequest banner_adRequest, interstitial_adRequest;
  InterstitialAd ad_mob_interstitial;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_result_test);
    result_quick_activity = this;
    textViewTryAgain = (TextView) findViewById(R.id.home_lbl_try_again);
    relativeNextTest = (RelativeLayout) findViewById(R.id.relativelayout_next_test);
    imageClose = (ImageView) findViewById(R.id.imageView_close);
    result = (TextView) findViewById(R.id.text_info);
    testInfo = (ShimmerTextView) findViewById(R.id.text_information);
    imageViewResult = (ImageView) findViewById(R.id.imageView_test);
    // Scales from 100% to 90% around the image centre. With 500 ms, infinite repeat (-1) and
    // REVERSE, the image shrinks and grows back once a second.
    anim_image_left = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);
    anim_image_left.setDuration(500);
    anim_image_left.setInterpolator(new LinearInterpolator());
    anim_image_left.setRepeatCount(-1);
    anim_image_left.setRepeatMode(Animation.REVERSE);
    imageViewResult.setImageResource(R.drawable.test_pass);
    imageViewResult.startAnimation(anim_image_left);
    testInfo.setText("Success");
    shimmer = new Shimmer();
    shimmer.setDuration(2000);
    shimmer.start(testInfo);

    result.setText("You have completed Quick Test.");

    textViewTryAgain.setVisibility(View.GONE);

    relativeNextTest.setVisibility(View.GONE);

    imageClose.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        // With ads removed the screen closes directly; otherwise the interstitial path decides
        // when it closes.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
          ShowInterstitialAd();
        } else {
          BackScreen();
        }
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    AdMobConsent();
  }

  @Override protected void onDestroy() {
    // A newer instance's onCreate may already have replaced these fields, so they are cleared only
    // if they still refer to this one.
    if (result_quick_activity == this) {
      result_quick_activity = null;
      result = null;
    }
    super.onDestroy();
  }

  //This function using to check ad consent
  private void AdMobConsent() {
    // The decision order is the same as elsewhere: no ads, offline, EEA without consent (consent
    // flow), otherwise load.
    if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
      if (QuaranorClass.isOnline(this)) {
        if (FastSave.getInstance().getBoolean("EEA_USER")) {
          if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET")) {
            LoadAd();
          } else {
            QuaranorClass.DoConsentProcess(this, result_quick_activity);
          }
        } else {
          LoadAd();
        }
      } else {
        rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
      }
    } else {
      rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
      rel_ad_layout.setVisibility(View.GONE);
    }
  }

  //This function using to load banner and interstitial ads
  private void LoadAd() {
    try {
      Bundle extras = new Bundle();
      extras.putString("npa", "1");
      if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS")) {
        banner_adRequest =
            new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        // The interstitial gets the same non-personalized extras as the banner.
        interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
      } else {
        banner_adRequest = new AdRequest.Builder().build();
        interstitial_adRequest = new AdRequest.Builder().build();
      }
      rel_ad_layout = (RelativeLayout) findViewById(R.id.ad_layout);
      rel_ad_layout.setVisibility(View.VISIBLE);
      ad_mob_banner_view = (AdView) findViewById(R.id.banner_ad);
      ad_mob_banner_view.loadAd(banner_adRequest);

      //Interstitial ad load
      ad_mob_interstitial = new InterstitialAd(this);
      // A fresh interstitial is created and loaded on every resume that reaches LoadAd, replacing
      // the previous one.
      ad_mob_interstitial.setAdUnitId(QuaranorHelper.ad_mob_interstitial_id);
      ad_mob_interstitial.loadAd(interstitial_adRequest);
      // Only onAdClosed acts: dismissing the ad finishes the screen. A failed load does nothing
      // here; ShowInterstitialAd then sees isLoaded false and closes directly.
      ad_mob_interstitial.setAdListener(new AdListener() {
        @Override public void onAdLoaded() {

        }

        @Override public void onAdFailedToLoad(int errorCode) {

        }

        @Override public void onAdOpened() {
          super.onAdOpened();
        }

        @Override public void onAdClosed() {
          super.onAdClosed();
          BackScreen();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * super is not called, so the back key never finishes the screen on its own; exit always goes
   * through ShowInterstitialAd or BackScreen.
   */
  @Override public void onBackPressed() {
    if (!FastSave.getInstance().getBoolean("REMOVE_ADS")) {
      ShowInterstitialAd();
    } else {
      BackScreen();
    }
  }

  /**
   * There are three cases. If no interstitial exists (LoadAd never ran, e.g. offline or consent
   * pending), it closes now. If one is loaded, it is shown and closing waits for onAdClosed. If
   * one exists but is not loaded, it closes now.
   */
  private void ShowInterstitialAd() {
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

  /**
   * Finishes with a slide-left transition; this is reached directly or after the interstitial is
   * dismissed.
   */
  private void BackScreen() {
    finish();
    Bungee.slideLeft(this);
  }
}
