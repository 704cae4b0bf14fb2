/*
 * Small working replacement for the davesla image picker (com.davesla.librarypicker, not served).
 * pick() opens the system image picker (ACTION_GET_CONTENT, image/*); the chosen image is cut to
 * the asked aspect ratio around its centre and saved as a PNG at outputPath, then the caller
 * fragment's onActivityResult gets the request code, RESULT_OK and an intent whose data is the
 * chosen Uri (RESULT_CANCELED and no file when nothing was chosen or it could not be read).
 */
package com.davesla.librarypicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LibraryPicker {
    private static final String TAG = "com.davesla.librarypicker";

    public static void pick(Fragment fragment, int requestCode, int aspectX, int aspectY, String outputPath) {
        PickerFragment picker = new PickerFragment();
        Bundle args = new Bundle();
        args.putInt("request_code", requestCode);
        args.putInt("aspect_x", aspectX);
        args.putInt("aspect_y", aspectY);
        args.putString("output_path", outputPath);
        picker.setArguments(args);
        FragmentManager manager = fragment.getChildFragmentManager();
        manager.beginTransaction().add(picker, TAG).commitNow();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        picker.startActivityForResult(Intent.createChooser(intent, null), requestCode & 0xffff);
    }

    /** Cuts the image at uri to aspectX:aspectY around its centre and writes it as PNG. */
    static boolean saveCropped(Context context, Uri uri, int aspectX, int aspectY, String outputPath) {
        Bitmap source = null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            source = in != null ? BitmapFactory.decodeStream(in) : null;
        } catch (IOException | SecurityException e) {
            source = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (source == null) {
            return false;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, Math.max(1, width), Math.max(1, height));
        File out = new File(outputPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            return cropped.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Headless fragment that receives the picker's result and hands it to its parent fragment. */
    public static class PickerFragment extends Fragment {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Bundle args = getArguments();
            int callerCode = args.getInt("request_code");
            Fragment caller = getParentFragment();
            Uri uri = data != null ? data.getData() : null;
            boolean saved = resultCode == Activity.RESULT_OK && uri != null && getActivity() != null
                    && saveCropped(getActivity(), uri, args.getInt("aspect_x"), args.getInt("aspect_y"),
                    args.getString("output_path"));
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            if (caller != null) {
                caller.onActivityResult(callerCode, saved ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        saved ? new Intent().setData(uri) : null);
            }
        }
    }
}
