/*
 * Hosts a menu screen whose three tiles open the test, phone-info and battery-info activities,
 * and, unless the FastSave flag REMOVE_ADS is set, schedules two daily broadcast alarms from
 * onCreate. Each onResume may run a Dexter permission request, gated by
 * QuaranorHelper.is_ad_closed, which the permission listener clears; it then always runs the
 * ad-consent decision that either hides the ad area or loads a native ad into it. Back press opens
 * a custom exit dialog that loads its own native ad. The screen ad and the dialog ad are tracked
 * in separate fields, so a newer load destroys only the earlier ad of the same kind. Permission
 * results are stored as "granted" or "denied" strings in static fields of
 * PhoneConditionTestAppHelper.
 */
package com.quaranor.phoneconditiontest.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.quaranor.phoneconditiontest.R;
import com.quaranor.phoneconditiontest.classes.PhoneConditionTestAppHelper;
import com.quaranor.phoneconditiontest.firebase.EveningReceiver;
import com.quaranor.phoneconditiontest.firebase.MorningReceiver;

import java.util.Calendar;
import java.util.List;

import spencerstudios.com.bungeelib.Bungee;

public class StartActivity extends AppCompatActivity
{
    /**
     * Reused by both ad loaders: each load overwrites this field with a freshly built request
     * before calling loadAd.
     */
    AdRequest native_ad_request;
    /**
     * The ad currently shown on the screen and the one shown in the exit dialog; each is destroyed
     * only when a replacement of its own kind arrives.
     */
    UnifiedNativeAd current_native_ad, current_exit_native_ad;
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy, and passed to
     * QuaranorClass.DoConsentProcess as its second argument.
     */
    public static Activity start_activity;

    /**
     * rel_native_ad is only looked up on the paths that hide the ad area, and rel_dialog_native_ad
     * is looked up again each time the exit dialog is built.
     */
    RelativeLayout rel_native_ad, rel_dialog_native_ad, rel_perform_test, rel_phone_info, rel_battery_info;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Published before any listener or consent call can read it.
        start_activity = this;
        rel_perform_test = (RelativeLayout) findViewById(R.id.rel_perform_test);
        rel_phone_info = (RelativeLayout) findViewById(R.id.rel_phone_info);
        rel_battery_info = (RelativeLayout) findViewById(R.id.rel_battery_info);

        rel_perform_test.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The flag is set before startActivity so it is already in place when the next
                // screen starts.
                QuaranorHelper.is_direct_back = true;
                Intent go_home=new Intent(StartActivity.this, HomeActivity.class);
                startActivity(go_home);
                Bungee.slideRight(StartActivity.this);
            }
        });

        rel_phone_info.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The phone-info and battery-info tiles set the same flag, unlike the test tile,
                // which sets is_direct_back instead.
                QuaranorHelper.is_come_from_home = true;
                Intent go_phone_info=new Intent(StartActivity.this, PhoneInfoActivity.class);
                startActivity(go_phone_info);
                Bungee.slideRight(StartActivity.this);
            }
        });

        rel_battery_info.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                QuaranorHelper.is_come_from_home = true;
                Intent go_batter_info=new Intent(StartActivity.this, BatteryInfoActivity.class);
                startActivity(go_batter_info);
                Bungee.slideRight(StartActivity.this);
            }
        });

        // Alarms are scheduled only while ads are enabled, and on every onCreate. Rescheduling
        // with FLAG_UPDATE_CURRENT and the same PendingIntent replaces the earlier alarm instead
        // of adding another.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            MorningTask();  // At 9am
            EveningTask();  // At 6pm
        }
    }

    /**
     * Schedules a repeating RTC_WAKEUP broadcast to MorningReceiver at 09:00:00.000 local time,
     * repeating every AlarmManager.INTERVAL_DAY.
     */
    public void MorningTask()
    {
        // Starts from the current moment and overwrites only the time-of-day fields, so the date
        // stays today until the check below.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 00);
        // Rolls to tomorrow when 09:00 today has already passed. For example, at 10:30 the
        // candidate is 09:00 today, now is after it, so it becomes 09:00 tomorrow; at 08:15 it
        // stays 09:00 today.
        if (Calendar.getInstance().after(calendar))
        {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent myIntent = new Intent(StartActivity.this, MorningReceiver.class);
        // Request code 10000 is shared with EveningTask, but the explicit target class differs, so
        // the two PendingIntents are distinct and neither alarm replaces the other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(StartActivity.this, 10000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // setRepeating takes the first trigger time in wall-clock milliseconds; RTC_WAKEUP wakes
        // the device if it is asleep at that moment.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Same scheduling as MorningTask, but at 18:00 and targeting EveningReceiver.
     */
    public void EveningTask()
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 00);
        // At 19:00 the candidate 18:00 today is in the past and moves to 18:00 tomorrow; at 17:59
        // it stays today.
        if (Calendar.getInstance().after(calendar))
        {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent myIntent = new Intent(StartActivity.this, EveningReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(StartActivity.this, 10000, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Permissions are requested only when QuaranorHelper.is_ad_closed is set. The permission
        // listener clears this flag, so the request runs once per time the flag is raised, not on
        // every resume.
        if (QuaranorHelper.is_ad_closed)
        {
            // Runs only on API 23 and later, where runtime permissions exist; on older versions
            // the flag is left set because only the listener clears it.
            Log.e("onResume:", "Ask for permissions!");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                CheckPermission();
            }
        }
        else
        {
            Log.e("onResume:", "Don't ask for permissions!");
        }

        // Runs on every resume, so the screen ad is reloaded each time the activity returns to the
        // foreground.
        AdMobConsent();
    }

    /**************************** AdMob Ads *************************************/

    private void AdMobConsent()
    {
        // Decision order: ads disabled hides the ad area; offline hides it; an EEA user without
        // stored consent goes to the consent flow; every other case loads the native ad.
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS"))
        {
            if (QuaranorClass.isOnline(StartActivity.this))
            {
                if (FastSave.getInstance().getBoolean("EEA_USER"))
                {
                    // Once ADS_CONSENT_SET is true, EEA users load ads directly. Until then, no ad
                    // is requested from this method and the consent process is started instead.
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET"))
                    {
                        LoadUnifiedNativeAd();
                    }
                    else
                    {
                        QuaranorClass.DoConsentProcess(StartActivity.this, start_activity);
                    }
                }
                else
                {
                    LoadUnifiedNativeAd();
                }
            }
            else
            {
                // The ad container is looked up here, just before it is hidden, on the offline
                // path.
                rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
                rel_native_ad.setVisibility(View.GONE);
            }
        }
        else
        {
            rel_native_ad = (RelativeLayout) findViewById(R.id.ad_layout);
            rel_native_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Builds an AdLoader for the unified native ad unit in QuaranorHelper.ad_mob_native_ad_id and
     * sends one request. The result arrives asynchronously in the loaded listener, and failures
     * are only logged.
     */
    private void LoadUnifiedNativeAd()
    {
        AdLoader.Builder builder = new AdLoader.Builder(this, QuaranorHelper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
        {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd native_ad)
            {
                // Each new ad inflates a fresh native_ad_unified view, and the FrameLayout is
                // cleared before the view is added, so the container never holds more than one ad
                // view.
                FrameLayout frame_layout = (FrameLayout) findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView ad_view = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                // The earlier screen ad is destroyed before the field is replaced, so repeated
                // resumes do not leave old ad objects alive.
                if (current_native_ad != null)
                {
                    current_native_ad.destroy();
                }
                current_native_ad = native_ad;
                PopulateUnifiedNativeAdView(native_ad, ad_view);
                frame_layout.removeAllViews();
                frame_layout.addView(ad_view);
            }
        });

        // Video ads are set to start with sound.
        VideoOptions video_options = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions ad_options = new NativeAdOptions.Builder()
                .setVideoOptions(video_options)
                .build();
        builder.withNativeAdOptions(ad_options);

        AdLoader adLoader = builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        // The "npa" = "1" extra asks AdMob for non-personalized ads; it is attached only when
        // SHOW_NON_PERSONALIZE_ADS is true.
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
        {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else
        {
            native_ad_request = new AdRequest.Builder()
                    .build();
        }

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Binds each asset view to the UnifiedNativeAdView, fills the text, icon and rating from the
     * ad, and registers the ad last so the SDK tracks clicks on the views registered above.
     */
    private void PopulateUnifiedNativeAdView(UnifiedNativeAd native_ad, UnifiedNativeAdView ad_view)
    {
        // The registered callback only calls the base onVideoEnd.
        VideoController video_controller = native_ad.getVideoController();
        video_controller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
        {
            @Override
            public void onVideoEnd()
            {
                super.onVideoEnd();
            }
        });

        View icon_view = ad_view.findViewById(R.id.ad_app_icon);
        View headline_view = ad_view.findViewById(R.id.ad_headline);
        View body_view = ad_view.findViewById(R.id.ad_body);
        View star_ratings_view = ad_view.findViewById(R.id.ad_stars);
        View price_view = ad_view.findViewById(R.id.ad_price);
        View store_view = ad_view.findViewById(R.id.ad_store);
        View advertiser_view = ad_view.findViewById(R.id.ad_advertiser);
        View call_to_action_view = ad_view.findViewById(R.id.ad_call_to_action);

        ad_view.setIconView(icon_view);
        ad_view.setHeadlineView(headline_view);
        ad_view.setBodyView(body_view);
        ad_view.setStarRatingView(star_ratings_view);
        ad_view.setPriceView(price_view);
        ad_view.setStoreView(store_view);
        ad_view.setAdvertiserView(advertiser_view);
        ad_view.setCallToActionView(call_to_action_view);

        // Media is shown through the MediaView, and the separate ad_image view is always hidden.
        MediaView media_view = ad_view.findViewById(R.id.ad_media);
        ad_view.setMediaView(media_view);
        ImageView ad_image_view = ad_view.findViewById(R.id.ad_image);
        ad_image_view.setVisibility(View.GONE);

        ((TextView) headline_view).setText(native_ad.getHeadline());
        ((TextView) body_view).setText(native_ad.getBody());
        ((Button) call_to_action_view).setText(native_ad.getCallToAction());

        // Icon uses GONE when absent, while price, store, stars and advertiser use INVISIBLE,
        // which keeps their layout space.
        if (native_ad.getIcon() == null)
        {
            icon_view.setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) icon_view).setImageDrawable(native_ad.getIcon().getDrawable());
            icon_view.setVisibility(View.VISIBLE);
        }

        if (native_ad.getPrice() == null)
        {
            price_view.setVisibility(View.INVISIBLE);
        } else
        {
            price_view.setVisibility(View.VISIBLE);
            ((TextView) price_view).setText(native_ad.getPrice());
        }

        if (native_ad.getStore() == null)
        {
            store_view.setVisibility(View.INVISIBLE);
        }
        else
        {
            store_view.setVisibility(View.VISIBLE);
            ((TextView) store_view).setText(native_ad.getStore());
        }

        // getStarRating returns a boxed Double, which is null when the ad has no rating, so it is
        // checked before floatValue is called.
        if (native_ad.getStarRating() == null)
        {
            star_ratings_view.setVisibility(View.INVISIBLE);
        }
        else
        {
            ((RatingBar) star_ratings_view).setRating(native_ad.getStarRating().floatValue());
            star_ratings_view.setVisibility(View.VISIBLE);
        }

        if (native_ad.getAdvertiser() == null)
        {
            advertiser_view.setVisibility(View.INVISIBLE);
        }
        else
        {
            ((TextView) advertiser_view).setText(native_ad.getAdvertiser());
            advertiser_view.setVisibility(View.VISIBLE);
        }

        // These final calls override the branches above: body, stars and advertiser always end
        // VISIBLE even when their asset is null, and store and price always end GONE even when
        // present.
        body_view.setVisibility(View.VISIBLE);
        star_ratings_view.setVisibility(View.VISIBLE);
        advertiser_view.setVisibility(View.VISIBLE);
        store_view.setVisibility(View.GONE);
        price_view.setVisibility(View.GONE);
        // setNativeAd is called after all views are populated and registered.
        ad_view.setNativeAd(native_ad);
    }

    @Override
    public void onBackPressed()
    {
        // The slide-left transition is started right after the dialog is shown, and the dialog
        // stays open until a button is pressed.
        ExitDialog();
        Bungee.slideLeft(StartActivity.this);
    }

    /*********************************** Exit Dialog *************************************/

    public void ExitDialog()
    {
        // Builds a new dialog on every back press, with a transparent background style and no
        // title bar, and starts loading a native ad into it before it is shown.
        final Dialog exit_dialog = new Dialog(StartActivity.this, R.style.TransparentBackground);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        exit_dialog.setContentView(R.layout.dialog_exit);
        final Button btn_positive = (Button) exit_dialog.findViewById(R.id.dialog_conform_btn_yes);
        final Button btn_negative = (Button) exit_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView tv_header = (TextView) exit_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView tv_message = (TextView) exit_dialog.findViewById(R.id.dialog_conform_txt_message);

        // The typeface is loaded from assets each time the dialog is built and applied to all four
        // text views.
        Typeface _fontRoboto = Typeface.createFromAsset(getAssets(), QuaranorHelper.roboto_font_path);

        // The dialog's ad container is made visible up front; if the ad fails to load, the
        // container stays visible but holds no ad view.
        rel_dialog_native_ad = (RelativeLayout) exit_dialog.findViewById(R.id.rel_native_adlayout);
        rel_dialog_native_ad.setVisibility(View.VISIBLE);
        // The ad load is asynchronous, so the dialog can appear before the ad fills its
        // FrameLayout.
        DisplayExitUnifiedNativeAd(exit_dialog);

        btn_positive.setTypeface(_fontRoboto);
        btn_negative.setTypeface(_fontRoboto);
        tv_header.setTypeface(_fontRoboto);
        tv_message.setTypeface(_fontRoboto);

        tv_header.setText("Exit");
        tv_message.setText("Are you sure you want to exit from application?");
        btn_positive.setText("Exit");
        btn_negative.setText("Cancel");

        btn_positive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // finish is called first, then the dialog is dismissed so its window is not left
                // attached to the finishing activity.
                finish();
                exit_dialog.dismiss();
            }
        });

        btn_negative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                exit_dialog.dismiss();
            }
        });

        exit_dialog.show();
    }

    /**************************** Exit Dialog AdMob Ads *************************************/

    private void DisplayExitUnifiedNativeAd(final Dialog exit_dialog)
    {
        // Mirrors LoadUnifiedNativeAd, but looks up the FrameLayout inside the given dialog and
        // tracks the result in current_exit_native_ad, so screen and dialog ads never destroy each
        // other.
        AdLoader.Builder builder = new AdLoader.Builder(this, QuaranorHelper.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
        {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd native_ad)
            {
                // Looks up native_ad_layout in the dialog's own view tree, not in the activity's,
                // even though both layouts use the same id.
                FrameLayout frame_layout = (FrameLayout) exit_dialog.findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView ad_view = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_ad_unified, null);
                // Destroys the ad left over from an earlier exit dialog when a new dialog ad
                // arrives.
                if (current_exit_native_ad != null)
                {
                    current_exit_native_ad.destroy();
                }
                current_exit_native_ad = native_ad;
                PopulateExitUnifiedNativeAdView(native_ad, ad_view);
                frame_layout.removeAllViews();
                frame_layout.addView(ad_view);
            }
        });

        VideoOptions video_options = new VideoOptions.Builder()
                .setStartMuted(false)
                .build();
        NativeAdOptions ad_options = new NativeAdOptions.Builder()
                .setVideoOptions(video_options)
                .build();
        builder.withNativeAdOptions(ad_options);

        AdLoader adLoader = builder.withAdListener(new AdListener()
        {
            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        // Applies the same non-personalized choice as the screen ad, reading the current flag on
        // each load.
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS"))
        {
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        }
        else
        {
            native_ad_request = new AdRequest.Builder()
                    .build();
        }

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Same binding as PopulateUnifiedNativeAdView, except that the final overrides do not touch
     * the body view, so it stays as the layout defines it.
     */
    private void PopulateExitUnifiedNativeAdView(UnifiedNativeAd native_ad, UnifiedNativeAdView ad_view)
    {
        VideoController video_controller = native_ad.getVideoController();
        video_controller.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks()
        {
            @Override
            public void onVideoEnd()
            {
                super.onVideoEnd();
            }
        });

        View icon_view = ad_view.findViewById(R.id.ad_app_icon);
        View headline_view = ad_view.findViewById(R.id.ad_headline);
        View body_view = ad_view.findViewById(R.id.ad_body);
        View star_ratings_view = ad_view.findViewById(R.id.ad_stars);
        View price_view = ad_view.findViewById(R.id.ad_price);
        View store_view = ad_view.findViewById(R.id.ad_store);
        View advertiser_view = ad_view.findViewById(R.id.ad_advertiser);
        View call_to_action_view = ad_view.findViewById(R.id.ad_call_to_action);

        ad_view.setIconView(icon_view);
        ad_view.setHeadlineView(headline_view);
        ad_view.setBodyView(body_view);
        ad_view.setStarRatingView(star_ratings_view);
        ad_view.setPriceView(price_view);
        ad_view.setStoreView(store_view);
        ad_view.setAdvertiserView(advertiser_view);
        ad_view.setCallToActionView(call_to_action_view);

        MediaView media_view = ad_view.findViewById(R.id.ad_media);
        ad_view.setMediaView(media_view);
        ImageView ad_image_view = ad_view.findViewById(R.id.ad_image);
        ad_image_view.setVisibility(View.GONE);

        ((TextView) headline_view).setText(native_ad.getHeadline());
        ((TextView) body_view).setText(native_ad.getBody());
        ((Button) call_to_action_view).setText(native_ad.getCallToAction());

        if (native_ad.getIcon() == null)
        {
            icon_view.setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) icon_view).setImageDrawable(native_ad.getIcon().getDrawable());
            icon_view.setVisibility(View.VISIBLE);
        }

        if (native_ad.getPrice() == null)
        {
            price_view.setVisibility(View.INVISIBLE);
        }
        else
        {
            price_view.setVisibility(View.VISIBLE);
            ((TextView) price_view).setText(native_ad.getPrice());
        }

        if (native_ad.getStore() == null)
        {
            store_view.setVisibility(View.INVISIBLE);
        }
        else
        {
            store_view.setVisibility(View.VISIBLE);
            ((TextView) store_view).setText(native_ad.getStore());
        }

        if (native_ad.getStarRating() == null)
        {
            star_ratings_view.setVisibility(View.INVISIBLE);
        }
        else
        {
            ((RatingBar) star_ratings_view).setRating(native_ad.getStarRating().floatValue());
            star_ratings_view.setVisibility(View.VISIBLE);
        }

        if (native_ad.getAdvertiser() == null)
        {
            advertiser_view.setVisibility(View.INVISIBLE);
        }
        else
        {
            ((TextView) advertiser_view).setText(native_ad.getAdvertiser());
            advertiser_view.setVisibility(View.VISIBLE);
        }

        // Stars and advertiser are forced VISIBLE, and store and price are forced GONE, regardless
        // of the branches above.
        star_ratings_view.setVisibility(View.VISIBLE);
        advertiser_view.setVisibility(View.VISIBLE);
        store_view.setVisibility(View.GONE);
        price_view.setVisibility(View.GONE);
        ad_view.setNativeAd(native_ad);
    }

    /******************************* Check Permission **************************************/

    private void CheckPermission()
    {
        // Requests seven permissions in one Dexter batch. Only READ_PHONE_STATE,
        // ACCESS_COARSE_LOCATION and READ_EXTERNAL_STORAGE are written to
        // PhoneConditionTestAppHelper; the other four are requested but not recorded.
        Dexter.withActivity(StartActivity.this).withPermissions
        (
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        )
        .withListener(new MultiplePermissionsListener()
        {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report)
            {
                // Clearing the flag here keeps the next onResume from asking again until the flag
                // is raised once more.
                QuaranorHelper.is_ad_closed = false;

                // Denied responses are processed first and granted responses second. A permission
                // that is in neither list, for example because the request was cancelled, keeps
                // its previous helper value.
                for(int i = 0; i < report.getDeniedPermissionResponses().size(); i++)
                {
                    if (report.getDeniedPermissionResponses().get(i).getPermissionName().equals("android.permission.READ_PHONE_STATE"))
                    {
                        // Location status follows the coarse permission only; the fine-location
                        // result is not consulted.
                        PhoneConditionTestAppHelper.telephone = "denied";
                    }

                    if (report.getDeniedPermissionResponses().get(i).getPermissionName().equals("android.permission.ACCESS_COARSE_LOCATION"))
                    {
                        PhoneConditionTestAppHelper.location = "denied";
                    }

                    if (report.getDeniedPermissionResponses().get(i).getPermissionName().equals("android.permission.READ_EXTERNAL_STORAGE"))
                    {
                        PhoneConditionTestAppHelper.storage = "denied";
                    }
                }

                // The loop matches on the full manifest permission string, so each granted entry
                // sets at most one of the three fields.
                for (int i = 0; i < report.getGrantedPermissionResponses().size(); i++)
                {
                    if (report.getGrantedPermissionResponses().get(i).getPermissionName().equals("android.permission.READ_PHONE_STATE"))
                    {
                        PhoneConditionTestAppHelper.telephone = "granted";
                    }

                    if (report.getGrantedPermissionResponses().get(i).getPermissionName().equals("android.permission.ACCESS_COARSE_LOCATION"))
                    {
                        PhoneConditionTestAppHelper.location = "granted";
                    }

                    if (report.getGrantedPermissionResponses().get(i).getPermissionName().equals("android.permission.READ_EXTERNAL_STORAGE"))
                    {
                        PhoneConditionTestAppHelper.storage = "granted";
                    }
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
            {
                // The flag is also cleared on this path, and the request continues without showing
                // any rationale UI.
                QuaranorHelper.is_ad_closed = false;
                token.continuePermissionRequest();
            }
        }).check();
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still points to this instance, so a newer
        // StartActivity that has already replaced it is not wiped out.
        if (start_activity == this) {
            start_activity = null;
        }
        super.onDestroy();
    }
}
