/*
 * Small stream helpers: readString drains a stream into UTF-8 text through copy and closes the
 * input, copy moves bytes in 8 KB chunks, and close ignores null and close failures.
 */
package com.elrenor.winback.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // copy leaves both streams open; the in-memory output needs no closing.
            copy(inputStream, outputStream);
            return outputStream.toString("UTF-8");
        } finally {
            // Closing in finally releases the input even when reading throws.
            close(inputStream);
        }
    }

    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 only at the end of the stream; 20000 bytes arrive in at least three
        // passes, such as 8192, 8192 and 3616.
        while ((read = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
        // Neither stream is closed here, so the caller still owns both.
        outputStream.flush();
    }

    /**
     * Closes quietly: a null stream or a failing close is ignored.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
