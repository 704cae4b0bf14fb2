/*
 * Fixed storage locations computed once when the class loads: the app folder and image folder on
 * external storage, and the app's external cache path, which is empty when the platform returns no
 * external cache directory.
 */
package com.sydetec.dailycast.zeus.misc;

import android.os.Environment;

import com.sydetec.dailycast.DailyCastApplication;

public class StoragePaths {

    public static final String externalStoragePath = Environment.getExternalStorageDirectory().getPath();
    public static final String appDir = externalStoragePath + "/sampleapp/";

    public static final String externalCacheDir =
            DailyCastApplication.getAppContext().getExternalCacheDir() != null
                    ? DailyCastApplication.getAppContext().getExternalCacheDir().getPath()
                    : "";

    public static final String imageDir = appDir + "SampleappImage/";
}
