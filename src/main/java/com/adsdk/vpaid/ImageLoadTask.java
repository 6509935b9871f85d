/*
 * Fetches an image over HTTP on an AsyncTask worker thread and decodes it into a Bitmap. It then
 * hands the result to the TaskCallback on the main thread through onPostExecute. A failure is
 * logged and passed on as a null bitmap rather than thrown.
 */
package com.adsdk.vpaid;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads and decodes a bitmap off the main thread and hands it, or null when that fails, to the
 * callback.
 */
final class ImageLoadTask
    extends AsyncTask<Void, Void, Bitmap>
{

    final String url;
    final TaskCallback callback;

    ImageLoadTask(String imageUrl, TaskCallback taskCallback)
    {
        url = imageUrl;
        callback = taskCallback;
    }

    @Override
    protected final Bitmap doInBackground(Void... params)
    {
        // Any failure here, whether a malformed URL, a connection error or a read error, is caught
        // below and becomes a null result.
        try
        {
            HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
            try
            {
                InputStream in = connection.getInputStream();
                // The nested finally blocks close the stream and then disconnect, even when
                // decoding throws.
                try
                {
                    // decodeStream returns null for data it cannot decode, so the callback can get
                    // null without any exception.
                    return BitmapFactory.decodeStream(in);
                }
                finally
                {
                    in.close();
                }
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (Exception exception)
        {
            DebugLog.errorException("Image load failed: " + url, exception);
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Bitmap bitmap)
    {
        // Runs on the main thread; the callback must accept a null bitmap.
        callback.onTaskComplete(bitmap);
    }
}
