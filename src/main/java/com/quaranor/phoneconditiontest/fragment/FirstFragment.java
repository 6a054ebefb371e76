/*
 * The first slide of the intro.
 */
package com.quaranor.phoneconditiontest.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaranor.phoneconditiontest.R;

import agency.tango.materialintroscreen.SlideFragment;

/**
 * A slide shown by the intro screen; its layout is all it supplies.
 */
public class FirstFragment extends SlideFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the intro attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_first, container, false);
    }
}
