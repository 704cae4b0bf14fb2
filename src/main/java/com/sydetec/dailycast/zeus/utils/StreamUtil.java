package com.sydetec.dailycast.zeus.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Stream utility class
 */
public class StreamUtil {

    /**
     * Read a string from input stream
     */
    public static String readString(InputStream inputStream) throws IOException {
        return readString(inputStream, "utf-8");
    }

    /**
     * Read a string from input stream
     * @param charsetName character encoding
     */
    public static String readString(InputStream inputStream, String charsetName) throws IOException {
        String encodedContent = null;
        Writer writer = new StringWriter();
        try {
            copyStreamToWriter(inputStream, writer, charsetName);
            encodedContent = writer.toString();
        } finally {
            // The input stream is closed even when reading fails, so the caller must not close or
            // reuse it afterwards.
            StreamUtil.closeQuietly(inputStream);
            StreamUtil.closeQuietly(writer);
        }

        return encodedContent;
    }

    /**
     * Copy stream
     *
     * @return the number of bytes copied
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // Neither stream is closed or flushed here; the caller owns both. The count is a long so
        // inputs over 2 GB do not overflow it.
        byte[] buffer = new byte[1024 * 8];
        long count = 0L;
        int n;
        while (-1 != (n = inputStream.read(buffer))) {
            outputStream.write(buffer, 0, n);
            count += n;
        }

        return count;
    }

    /**
     * Write an InputStream to a writer
     */
    public static void copyStreamToWriter(InputStream inputStream, Writer writer, String charsetName) throws IOException {
        // A null charset falls back to UTF-8. Neither the stream nor the writer is closed here.
        if (charsetName == null) {
            charsetName = "utf-8";
        }

        // copy the contents
        InputStreamReader reader = new InputStreamReader(inputStream, charsetName);
        char[] buffer = new char[1024 * 8];
        int n;
        while (-1 != (n = reader.read(buffer))) {
            writer.write(buffer, 0, n);
        }
    }

    /**
     * Write a string to output stream
     */
    public static void writeString(String content, OutputStream output) throws IOException {
        writeString(content, output, "utf-8");
    }

    /**
     * Write string to output stream
     *
     * @param charsetName character encoding charset name
     */
    public static void writeString(String content, OutputStream output, String charsetName) throws IOException {
        try {
            PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(output, charsetName));
            printWriter.write(content);
            // PrintWriter reports errors only through checkError, so output.flush() is the call
            // here that can throw.
            printWriter.flush();
            output.flush();
        } finally {
            // The output stream is closed even though the caller passed it in.
            closeQuietly(output);
        }

    }

    /**
     * Write a string to a file
     */
    public static void writeString(String content, File file) throws IOException {
        // Truncates an existing file. The stream is closed by writeString.
        StreamUtil.writeString(content, new FileOutputStream(file));
    }

    /**
     * Write an input stream to a file
     *
     * @param append      whether to append in the target file or not
     */
    public static void copyStreamToFile(InputStream inputStream, File targetFile, boolean append) throws IOException {
        OutputStream outputStream = null;
        try {
            // With append false the target is truncated first. Both streams are closed in the
            // finally, even on failure.
            outputStream = new FileOutputStream(targetFile, append);
            byte[] buffer = new byte[1024 * 8];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
            outputStream.flush();
        } finally {
            StreamUtil.closeQuietly(inputStream);
            StreamUtil.closeQuietly(outputStream);
        }
    }

    /**
     * Close a data stream quietly
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                // Close failures are only printed, never thrown. A null stream is ignored.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
