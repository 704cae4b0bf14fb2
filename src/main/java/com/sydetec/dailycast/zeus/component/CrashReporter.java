/*
 * When installed as the default uncaught-exception handler, writes a crash report to crash.txt
 * under the app storage directory and then passes the crash on to the handler that was in place
 * before. A report holds a timestamp, app and OS versions, device and memory figures, and the
 * stack trace. Earlier reports are kept by copying the old file aside and merging it back after
 * the new report is written. When the innermost cause is an OutOfMemoryError, a heap dump is saved
 * beside it.
 */
package com.sydetec.dailycast.zeus.component;

import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;

import com.sydetec.dailycast.zeus.misc.StoragePaths;
import com.sydetec.dailycast.zeus.utils.DateUtils2;
import com.sydetec.dailycast.zeus.utils.FileUtil;
import com.sydetec.dailycast.zeus.utils.SystemUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 崩溃监听器
 */

public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private Context context;

    /**
     * install sets the handler only while this flag is true.
     */
    private static boolean enabled = false;

    private static final String crashDir = StoragePaths.appDir;

    /**
     * Captured at construction, before install replaces it, so crashes still reach the earlier
     * handler.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashReporter(Context context) {
        // Keeping the application context means the handler, which lives for the whole process,
        // holds no Activity.
        this.context = context.getApplicationContext();

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static void install(Context context) {
        if (enabled) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(context));
        }
    }


    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        // A null throwable is ignored and not passed on. Saving failures, Errors included, are
        // caught as Throwable so the earlier handler still runs.
        if (null != throwable) {
            try {
                saveCrashLog(throwable);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (null != defaultHandler) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }

    private void saveCrashLog(Throwable t) {
        String sdStatus = Environment.getExternalStorageState();
        // Nothing is written unless external storage is mounted.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }

        File dir = new File(crashDir);

        // The report is written when the directory is missing, in which case it is created first,
        // or when the path is already a directory. If the path exists as a plain file, nothing is
        // saved.
        if (!dir.exists() || dir.isDirectory()) {

            if (!dir.exists()) {
                dir.mkdirs();
            }
            File logFile = new File(dir, "crash.txt");
            File tmp = null;
            // FileWriter with append set to false truncates crash.txt, so any existing log is
            // first copied to crash.tmp. A stale crash.tmp is deleted beforehand so the copy
            // starts fresh.
            if (logFile.exists()) {
                tmp = new File(dir, "crash.tmp");
                if (tmp.exists()) {
                    tmp.delete();
                }
                FileUtil.copyFile(logFile, tmp);
            }
            PrintWriter writer;
            try {
                writer = new PrintWriter(
                        new BufferedWriter(new FileWriter(logFile, false)));
                writer.println("************* START " + DateUtils2.formatDateTime(System.currentTimeMillis()) + " *******************");
                writeDeviceInfo(writer);
                writer.println();
                t.printStackTrace(writer);

                writer.println("************************* END ***************************");
                writer.println();

                writer.close();

            } catch (Exception ex) {
            } finally {
                // The finally step merges the saved copy back into crash.txt and deletes it, even
                // when writing the new report failed.
                if (null != tmp) {
                    FileUtil.appendFile(tmp, logFile);
                    tmp.delete();
                }
            }

            Throwable cause = rootCause(t);

            // Example: a RuntimeException caused by an OutOfMemoryError has that error as its root
            // cause, so crash.hprof is dumped. An OutOfMemoryError thrown directly is its own root
            // and triggers the dump too.
            if (null != cause && cause instanceof OutOfMemoryError) {
                final File heapDumpFile = new File(dir, "crash.hprof");
                try {
                    Debug.dumpHprofData(heapDumpFile.getAbsolutePath());
                } catch (Exception e) {
                    // can’t do much about
                }
            }
        }
    }

    /**
     * Follows getCause until it returns null and returns the last throwable reached. With no
     * cause, t itself comes back.
     */
    private Throwable rootCause(Throwable t) {
        Throwable result = t;
        Throwable cause = result.getCause();

        while (null != cause) {
            result = cause;
            cause = result.getCause();
        }

        return result;
    }

    private void writeDeviceInfo(PrintWriter pw) {
        pw.println(DateUtils2.formatDateTime(System.currentTimeMillis()));

        pw.print("App Version: ");
        pw.print(SystemUtils.getAppVersionName(context));
        pw.print('_');
        pw.println(SystemUtils.getAppVersionCode(context));

        pw.print("OS Version: ");
        pw.print(SystemUtils.getOsVersion());
        pw.print("_");
        pw.println(SystemUtils.getOsApiLevel());

        pw.print("Vendor: ");
        pw.println(Build.MANUFACTURER);

        pw.print("Model: ");
        pw.println(Build.MODEL);

        pw.print("CPU ABI: ");
        pw.println(Build.CPU_ABI);

        // The native heap figures from Debug are in bytes, while the Debug.MemoryInfo values below
        // are in kilobytes.
        pw.print("Debug.NativeHeapAllocated: ");
        pw.println(Debug.getNativeHeapAllocatedSize());

        pw.print("Debug.NativeHeapFree: ");
        pw.println(Debug.getNativeHeapFreeSize());

        pw.print("Debug.NativeHeapSize: ");
        pw.println(Debug.getNativeHeapSize());

        final Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);

        pw.print("Debug.MemInfo.dalvikPss: ");
        pw.println(memoryInfo.dalvikPss);
        pw.print("Debug.MemInfo.dalvikPrivateDirty: ");
        pw.println(memoryInfo.dalvikPrivateDirty);
        pw.print("Debug.MemInfo.dalvikSharedDirty: ");
        pw.println(memoryInfo.dalvikSharedDirty);

        pw.print("Debug.MemInfo.nativePss: ");
        pw.println(memoryInfo.nativePss);
        pw.print("Debug.MemInfo.nativePrivateDirty: ");
        pw.println(memoryInfo.nativePrivateDirty);
        pw.print("Debug.MemInfo.nativeSharedDirty: ");
        pw.println(memoryInfo.nativeSharedDirty);

        pw.print("Debug.MemInfo.otherPss: ");
        pw.println(memoryInfo.otherPss);
        pw.print("Debug.MemInfo.otherPrivateDirty: ");
        pw.println(memoryInfo.otherPrivateDirty);
        pw.print("Debug.MemInfo.otherSharedDirty: ");
        pw.println(memoryInfo.otherSharedDirty);

        pw.print("Debug.MemInfo.totalPss: ");
        pw.println(memoryInfo.getTotalPss());
        pw.print("Debug.MemInfo.totalPrivateDirty: ");
        pw.println(memoryInfo.getTotalPrivateDirty());
        pw.print("Debug.MemInfo.totalSharedDirty: ");
        pw.println(memoryInfo.getTotalSharedDirty());
    }


}
