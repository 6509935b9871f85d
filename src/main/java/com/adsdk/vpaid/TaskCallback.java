package com.adsdk.vpaid;

/**
 * Starts a background load and takes its result.
 */
interface TaskCallback
{

    void launchNewHttpTask();

    /**
     * ImageLoadTask passes a Bitmap here, or null when the load failed.
     */
    void onTaskComplete(Object result);
}
