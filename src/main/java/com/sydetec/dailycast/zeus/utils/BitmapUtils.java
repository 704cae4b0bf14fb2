/*
 * Bitmap helpers for decoding, rotating, measuring, cropping and saving images and GIFs, plus
 * reading the system wallpaper. decodeSampledBitmap reads only the bounds first, picks a sample
 * size, decodes, and then applies the EXIF rotation. The save methods write to a path and return
 * it, or null on failure. The timestamped variants first make sure the shared image directory
 * exists, and the async variants run those saves on the Rx io scheduler and deliver the path on
 * the Android main thread. cropToRatio serves the wallpaper helper but is also public.
 */
package com.sydetec.dailycast.zeus.utils;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;

import com.sydetec.dailycast.zeus.misc.StoragePaths;

public class BitmapUtils {

    public BitmapUtils() {

    }

    /**
     * PNG is lossless, so the quality argument 0 is ignored; flag 0 is Base64.DEFAULT, whose
     * output contains line breaks.
     */
    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        return Base64.encodeToString(byteArray, 0);
    }

    /**
     * Returns null when ImageUtils rejects the path, when decoding fails, or when the decoded
     * bitmap measures zero bytes.
     */
    public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        if (!ImageUtils.isImage(filePath)) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap != null && BitmapUtils.getBitmapSize(bitmap) > 0) {
            // EXIF orientations other than 90, 180 or 270 give 0, and the rotation then leaves the
            // image unchanged.
            int rotation = readExifRotation(filePath);
            Bitmap rotateBitmap = rotateBitmap(bitmap, rotation);
            ByteArrayOutputStream stream = null;
            try {
                stream = new ByteArrayOutputStream();
                rotateBitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
            } finally {
                if (stream != null){
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return rotateBitmap;
        }
        return null;
    }

    /**
     * 得到照片的拍摄角度
     */
    private static int readExifRotation(String path) {
        // Defaults to 0 when the tag is missing or the file cannot be read as EXIF.
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    /**
     * 把图片旋转角度
     */
    private static Bitmap rotateBitmap(Bitmap bmp, int rotate) {
        if (bmp == null)
            return null;
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // Create a new bitmap and draw the original bitmap
        // into it, using the rotation transformation matrix
        // established above.
        Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix, true);
        return rotatedBitmap;
    }

    /**
     * Picks the larger of the two rounded ratios, so the more oversized side decides the factor.
     * Example: 4000x3000 with a 1000x1000 request gives widthRatio 4 and heightRatio 3, so the
     * result is 4. Because of rounding, a 2400-wide image against 1000 gets 2 and stays 1200 wide.
     * An image already within the request keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }


    /**
     * Gets the size of a bitmap in bytes.
     *
     * @param bitmap the bitmap to measure
     * @return the size in bytes
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static int getBitmapSize(Bitmap bitmap) {
        // Before API 12 getByteCount is not available, so the size is derived from bytes per row
        // times the row count.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
        return bitmap.getByteCount();
    }

    /**
     * 保存图片
     */
    public static String saveBitmap(Bitmap bitmap, String path, int quality) {
        String fileName = null;

        if (bitmap != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(path));
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fileName = path;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                fileName = null;
            } catch (java.lang.OutOfMemoryError e) {
                fileName = null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return fileName;
    }

    /**
     * Writes the bytes from resource.getData() unchanged, truncating any existing file. Returns null on
     * a null resource, null bytes or any failure.
     */
    public static String saveGif(com.bumptech.glide.load.resource.gif.GifDrawable resource, String path) {
        if (resource == null) {
            return null;
        }

        byte[] bytes = resource.getData();
        if (bytes == null) {
            return null;
        }
        String fileName = null;
        BufferedOutputStream outputStream = null;

        try {
            // The buffer is sized to the whole array, so the write is a single pass; the stream is
            // closed here and again, quietly, in finally for the failure paths.
            outputStream = new BufferedOutputStream(new FileOutputStream(path, false),
                    bytes.length);
            outputStream.write(bytes);
            outputStream.flush();
            outputStream.close();
            fileName = path;
        } catch (Exception e) {
            fileName = null;
        } catch (java.lang.OutOfMemoryError e) {
            fileName = null;
        } finally {
            if (outputStream != null) {
                StreamUtil.closeQuietly(outputStream);
            }
        }
        return fileName;
    }

    public static String saveBitmapWithTimestamp(Bitmap bitmap) {
        String imageDir = StoragePaths.imageDir;
        File imageFolder = new File(imageDir);
        // A plain file sitting at the directory path is removed so that mkdirs can create the
        // folder.
        if (imageFolder.exists() && !imageFolder.isDirectory()) {
            imageFolder.delete();
        }
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }
        // In Android DateFormat, kk is the hour from 1 to 24; two saves in the same second get the
        // same name, and the later one overwrites the earlier.
        CharSequence formatName = DateFormat.format("yyyyMMdd_kkmmss",
                System.currentTimeMillis());
        // The directory string is joined without a separator, so imageDir is expected to end with
        // one.
        String path = imageDir + formatName + ".jpg";
        return saveBitmap(bitmap, path, 100);
    }

    public static String saveGifWithTimestamp(com.bumptech.glide.load.resource.gif.GifDrawable resource) {
        String imageDir = StoragePaths.imageDir;
        File imageFolder = new File(imageDir);
        if (imageFolder.exists() && !imageFolder.isDirectory()) {
            imageFolder.delete();
        }
        if (!imageFolder.exists()) {
            imageFolder.mkdirs();
        }
        CharSequence formatName = DateFormat.format("yyyyMMdd_kkmmss",
                System.currentTimeMillis());
        String path = imageDir + formatName + ".gif";
        return saveGif(resource, path);
    }

    /**
     * Emits the saved path, or null on failure, through the returned Observable chain.
     */
    public static Observable<String> saveBitmapAsync(Bitmap bitmap) {
        // The raw Func1 receives the bitmap as Object, and the save runs only once something
        // subscribes.
        return Observable.just(bitmap).map(new rx.functions.Func1() {
            @Override
            public Object call(Object o) {
                return toPath((Bitmap) o);
            }

            public String toPath(Bitmap bitmap) {
                return BitmapUtils.saveBitmapWithTimestamp(bitmap);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static void scanFile(Context context, File file) {
        if (file != null && file.exists()) {
            // Asks the media scanner to index the file so other apps can see it; a null or missing
            // file sends nothing.
            context.sendBroadcast(
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    public static Observable<String> saveGifAsync(com.bumptech.glide.load.resource.gif.GifDrawable resource) {
        // Same chain as saveBitmapAsync, but it saves a GIF through saveGifWithTimestamp.
        return Observable.just(resource).map(new rx.functions.Func1() {
            @Override
            public Object call(Object o) {
                return toPath((com.bumptech.glide.load.resource.gif.GifDrawable) o);
            }

            public String toPath(com.bumptech.glide.load.resource.gif.GifDrawable resource) {
                return BitmapUtils.saveGifWithTimestamp(resource);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    public static Drawable getWallpaper(Context context) {
        return WallpaperManager.getInstance(context).getDrawable();
    }

    /**
     * Only a BitmapDrawable wallpaper with a live bitmap is used, and the wallpaper's bitmap is
     * not recycled. Any other drawable, or a recycled bitmap, gives null.
     */
    public static Bitmap getWallpaperBitmap(Context context, int width, int height) {
        Drawable d = getWallpaper(context);
        Bitmap bitmap = null;
        if (d != null && (d instanceof BitmapDrawable)) {
            bitmap = ((BitmapDrawable) d).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap = cropToRatio(bitmap, width, height, false);
            } else {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Crops the top-left part of the bitmap to the aspect ratio of width and height.
     */
    public static Bitmap cropToRatio(Bitmap src, int width, int height, boolean recycle) {
        if (src == null) {
            return null;
        }
        int dw = 0;
        int dh = 0;
        int sw = src.getWidth();
        int sh = src.getHeight();
        int w = width;
        int h = height;
        if ((float) sw / sh > (float) w / h) {
            h = Math.min(h, sh);
            w = h * width / height;
        } else {
            w = Math.min(w, sw);
            h = w * height / width;
        }
        // The offset stays 0 on both axes, so the crop is anchored at the top-left corner.
        dw = 0;
        dh = 0;

        if (dw + w <= sw && dh + h <= sh) {
            Bitmap result = null;
            try {
                // src is recycled only after the crop succeeds. An exception or OutOfMemoryError
                // leaves result null, and null is returned.
                result = Bitmap.createBitmap(src, dw, dh, w, h);
                if (recycle) {
                    src.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {

            }
            return result;
        } else {
            // When the computed box does not fit inside the source, a bitmap of the whole source
            // is returned instead.
            return Bitmap.createBitmap(src);
        }
    }
}
