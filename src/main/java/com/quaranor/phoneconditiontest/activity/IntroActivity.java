/*
 * Presents a three-slide introduction. When the user finishes it, the screen either simply closes
 * or, on the first run, records that the intro was seen and opens StartActivity. The first-run
 * flag is read and written through TestPreference.
 */
package com.quaranor.phoneconditiontest.activity;

import agency.tango.materialintroscreen.MaterialIntroActivity;
import agency.tango.materialintroscreen.animations.IViewTranslation;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.view.View;

import com.quaranor.phoneconditiontest.classes.TestPreference;
import com.quaranor.phoneconditiontest.fragment.FirstFragment;
import com.quaranor.phoneconditiontest.fragment.SecondFragment;
import com.quaranor.phoneconditiontest.fragment.ThirdFragment;

import spencerstudios.com.bungeelib.Bungee;

public class IntroActivity extends MaterialIntroActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableLastSlideAlphaExitTransition(true); // Fade out when leaving the last slide

        getBackButtonTranslationWrapper() // Change alpha of back button on entering
                .setEnterTranslation(new IViewTranslation() {
                    @Override
                    public void translate(View view, @FloatRange(from = 0,to = 1) float percentage) {
                        // Alpha follows the enter progress, e.g. 0.5 shows the back button half
                        // transparent and 1 fully opaque.
                        view.setAlpha(percentage);
                    }
                });

        // Fragments
        addSlide(new FirstFragment());
        // Slides appear in the order added, so this one follows FirstFragment and precedes
        // ThirdFragment.
        addSlide(new SecondFragment());
        addSlide(new ThirdFragment());

    }

    // On the first run, mark the intro as seen and open StartActivity
    @Override
    public void onFinish() {
        super.onFinish();
        // Once the stored flag is true, every later finish takes this first branch and only closes
        // the screen.
        boolean intro_booleanValue = TestPreference.getIntroSeen("FIRSTTIME_BOOLEAN",IntroActivity.this);
        if(intro_booleanValue) {
            finish();
            Bungee.slideLeft(IntroActivity.this);
        }
        else {
            TestPreference.setIntroSeen("FIRSTTIME_BOOLEAN", true, IntroActivity.this);
            startActivity(new Intent(IntroActivity.this, StartActivity.class));
            // This branch does not call finish itself; it starts the next screen with a
            // slide-right transition.
            Bungee.slideRight(IntroActivity.this);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the intro on back with the slide-left transition and leaves the first-run flag
        // unchanged.
        super.onBackPressed();
        finish();
        Bungee.slideLeft(IntroActivity.this);
    }

}
