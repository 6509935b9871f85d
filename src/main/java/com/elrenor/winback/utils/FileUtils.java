/*
 * Writes text, bytes or any input stream to a file and reads a file back as a string. writeText
 * and writeBytes wrap their data in an in-memory stream and pass it to writeStream. writeStream
 * buffers both sides, copies the data through StreamUtils and hands both streams to
 * StreamUtils.close, so all three writes take the same copy-and-close path.
 */
package com.elrenor.winback.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("WeakerAccess")
public class FileUtils {

    private static final String tag = "a";

    private FileUtils() {
    }

     public static String readFile(File file) throws IOException {
        return StreamUtils.readString(new FileInputStream(file));
    }

    /**
     * The target file is truncated and overwritten, not appended to, because FileOutputStream is
     * opened with its single-argument constructor.
     */
    public static void writeStream(InputStream pInputStream, File pOutputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(pInputStream);
            outputStream = new BufferedOutputStream(new FileOutputStream(pOutputFile));

            StreamUtils.copy(inputStream, outputStream);
        } finally {
            // The closes run in finally, so they are attempted even when the copy throws;
            // outputStream is still null here if opening the file threw.
            StreamUtils.close(inputStream);
            StreamUtils.close(outputStream);
        }
    }

    public static void writeText(String pText, File pOutputFile) throws IOException {
        // getBytes() with no argument encodes with the platform default charset, so the file's
        // encoding follows the device setting.
        InputStream inputStream = new ByteArrayInputStream(pText.getBytes());
        writeStream(inputStream, pOutputFile);
    }

    public static void writeBytes(byte[] pBytes, File pOutputFile) throws IOException {
        InputStream inputStream = new ByteArrayInputStream(pBytes);
        writeStream(inputStream, pOutputFile);
    }
}
