/*
 * Opens the FastSave store once for the whole process, before any screen, service or receiver
 * reads its flags.
 */
package com.quaranor.phoneconditiontest;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

public class PhoneConditionTestApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
    }
}
