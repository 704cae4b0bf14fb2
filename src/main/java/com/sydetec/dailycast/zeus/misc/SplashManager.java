/*
 * Downloads the welcome-screen background named by the online config and caches it as
 * bg_screen.jpg in the app's external files directory. downloadSplashImage compares the configured
 * URL with the last one saved in ConfigPrefs. Only when they differ does it hand work to a
 * background scheduler, which builds a size-qualified URL and enqueues an OkHttp request. The
 * response callback overwrites the file, and records the URL as downloaded only after the whole
 * body has been written, so a failed transfer is tried again on the next sync.
 */
package com.sydetec.dailycast.zeus.misc;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sydetec.dailycast.DailyCastApplication;
import com.sydetec.dailycast.module.base.async.Schedulers;
import com.sydetec.dailycast.zeus.utils.DimensionUtils;
import com.sydetec.dailycast.zeus.utils.StreamUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashManager {
    public static File getBgScreenFile() {
        return new File(DailyCastApplication.getAppContext().getExternalFilesDir(null), "bg_screen.jpg");
    }

    public static String getBgWelcomeUrl() {
        return OnlineConfig.getString2("v5_bg_welcome_screen", "");
    }

    public static String getLastSplashUrl() {
        return ConfigPrefs.sharedPreferences()
                .getString("last_splash_url", "");
    }

    public static void setLastSplashUrl(String url) {
        SharedPreferences.Editor editor = ConfigPrefs.sharedPreferences()
                .edit();
        editor.putString("last_splash_url", url);
        editor.apply();
    }

    /**
     * Downloads the welcome screen image sized to the display when its URL has changed.
     */
    public static void downloadSplashImage() {
        // Returns early when no URL is configured or when it matches the last successful download,
        // so syncing the same URL twice downloads it once.
        if (TextUtils.isEmpty(getBgWelcomeUrl()) || TextUtils.equals(getLastSplashUrl(), getBgWelcomeUrl()))
            return;
        Schedulers.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics displayMetrics = DailyCastApplication.getAppContext().getResources().getDisplayMetrics();
                int w = displayMetrics.widthPixels;
                // The requested height is the display height less the value DimensionUtils returns
                // for 100 dp.
                int h = displayMetrics.heightPixels - DimensionUtils.dpToPx(DailyCastApplication.getAppContext(), 100.0F);
                // Read again on the worker and captured, so the URL saved on success is the one
                // actually requested.
                final String bgUrl = getBgWelcomeUrl();
                // Appends the width and height as a path-style query, e.g.
                // "?imageView2/1/w/1080/h/" followed by the computed height.
                String url = bgUrl + "?imageView2/1/w/" + w + "/h/" + h;
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                Request request = new Request.Builder().url(url).build();

                OkHttpClient okHttpClient = builder.build();

                Call call = okHttpClient
                        .newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // A non-success status closes the body and leaves both the file and the
                        // recorded URL untouched.
                        if (!response.isSuccessful()) {
                            response.body().close();
                            return;
                        }
                        FileOutputStream fos = null;
                        try {
                            InputStream is = response.body().byteStream();
                            File file = getBgScreenFile();
                            // The old image is deleted before writing, so it is gone even if the
                            // copy later fails.
                            if (file.exists()) {
                                file.delete();
                            }
                            file.createNewFile();
                            fos = new FileOutputStream(file);
                            byte[] iobuffer = new byte[10240];
                            int len = 0;
                            while ((len = is.read(iobuffer)) != -1) {
                                fos.write(iobuffer, 0, len);
                            }
                            StreamUtil.closeQuietly((Closeable) is);
                            StreamUtil.closeQuietly(fos);
                            // Reached only after the full copy; an IOException skips it, so the
                            // download is retried.
                            setLastSplashUrl(bgUrl);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block closes the file stream on the error path and
                            // always closes the response body.
                            if (fos != null) {
                                StreamUtil.closeQuietly(fos);
                            }
                            response.body().close();
                        }
                    }
                });
            }
        });
    }
}
