/*
 * Reads the bundled asset duAdJson.txt into a String in 4096-byte chunks.
 */
package com.sydetec.dailycast.zeus.ad;

import android.content.Context;
import android.util.Log;

import com.sydetec.dailycast.zeus.utils.StreamUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;

public class AdJsonReader {
    public static String readAdJson(Context context) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        BufferedInputStream bfr = null;
        try {
            bfr = new BufferedInputStream(context.getAssets().open("duAdJson.txt"));

            byte[] buf = new byte[4096];
            int count;
            while ((count = bfr.read(buf)) > 0) {
                os.write(buf, 0, count);
            }
        } catch (IOException ignored) {
            // On an IOException the bytes read so far are kept, so the caller gets a partial or
            // empty string instead of an exception.
            Log.e("", "IOException :" + ignored.getMessage());

        } finally {
            StreamUtil.closeQuietly((Closeable) bfr);
        }
        return os.toString();
    }
}
