package com.sydetec.dailycast.zeus.utils;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * File utility class
 */
public class FileUtil {

    /**
     * Check if file exists
     */
    public static boolean fileExists(String filePath) {
        // A null or empty path returns false without touching the file system.
        return !TextUtils.isEmpty(filePath) && (new File(filePath)).exists();
    }

    /**
     * Copy file
     */
    public static boolean copyFile(File source, File target) {
        boolean ret = false;
        // Returns false without copying when the source is missing or not a regular file, or when
        // the target is a directory.
        if (source.exists() && source.isFile() && !target.isDirectory()) {
            if (target.exists()) {
                // The existing target is removed before the copy starts, so if an IOException
                // occurs below, the method returns false and the old content is already gone.
                target.delete();
            }

            BufferedInputStream bi = null;
            BufferedOutputStream bo = null;
            try {
                bi = new BufferedInputStream(new FileInputStream(source));
                bo = new BufferedOutputStream(new FileOutputStream(target));
                StreamUtil.copyStream(bi, bo);
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                StreamUtil.closeQuietly(bi);
                StreamUtil.closeQuietly(bo);
            }
        }
        return ret;
    }

    /**
     * Append source file data to target file
     *
     * @param sourceFile file to be appended
     * @param targetFile file to append
     */
    public static void appendFile(File sourceFile, File targetFile) {
        if (sourceFile != null && targetFile != null && sourceFile.exists()) {
            try {
                // copyStreamToFile closes the input stream it is given. Any failure is only
                // printed, never returned to the caller.
                StreamUtil.copyStreamToFile(new FileInputStream(sourceFile), targetFile, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read the first line content of a file
     *
     * @param sourceFilePath the path of file to read
     * @return The first line of the file
     */
    public static String readFirstLine(String sourceFilePath) {
        BufferedReader reader = null;
        String line = "";
        try {
            reader = new BufferedReader(new FileReader(sourceFilePath));
            // Returns null for an empty file, and "" when the file cannot be opened or read.
            line = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(reader);
        }
        return line;
    }

    /**
     * Read the first line content of a stream
     *
     * @param sourceStream the stream to read
     * @return the first line of the stream
     */
    public static String readFirstLine(InputStream sourceStream) {
        BufferedReader reader = null;
        String line = "";
        try {
            reader = new BufferedReader(new InputStreamReader(sourceStream));
            // Closing the reader also closes sourceStream, so the caller cannot read from it
            // afterwards.
            line = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtil.closeQuietly(reader);
        }
        return line;
    }

    /**
     * Set the file permission
     *
     * @param filePath    The path of the file to set permission
     * @param permissions The target permission to set
     */
    public static void setFilePermissions(String filePath, int permissions) {
        ReflectUtil.invokeStatic("android.os.FileUtils",
                "setPermissions",
                filePath,
                permissions,
                -1,
                -1
        );
    }

}
