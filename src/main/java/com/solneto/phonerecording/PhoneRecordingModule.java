/*
 * A single shared object that sets up the package's recording dependencies. onApplicationCreate
 * must run once at startup, before either dependency is used: it keeps the context, initialises
 * PhoneRecordingDatabase, then initialises RecordManager.
 */
package com.solneto.phonerecording;

import android.app.Application;
import android.content.Context;

import cafe.adriel.androidaudiorecorder.RecordManager;

import com.solneto.phonerecording.database.PhoneRecordingDatabase;

public class PhoneRecordingModule {
    private static final String TAG = "PhoneRecordingModule";

    private static PhoneRecordingModule instance;

    private Context context;

    /**
     * The instance is created lazily, and the check and creation happen under the class lock so
     * two threads cannot create two instances.
     */
    public static PhoneRecordingModule getInstance() {
        synchronized (PhoneRecordingModule.class) {
            if (instance == null) {
                instance = new PhoneRecordingModule();
            }
        }
        return instance;
    }

    public void onApplicationCreate(Context context) {
        this.context = context;

        PhoneRecordingDatabase.init(context);
        // The cast needs the Application object itself; passing an Activity or another Context
        // throws ClassCastException here, after the database is already initialised.
        RecordManager.getInstance().init((Application) context, false);
    }
}
