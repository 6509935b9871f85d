/*
 * Loads an ad icon image and wires it into the layout's icon view. launchNewHttpTask marks the
 * icon ready and starts an ImageLoadTask with this object as callback. onTaskComplete gets the
 * bitmap and, on the layout's handler, adds a click listener, sets the image and stores the offset
 * and display time that decide when the icon appears. A click opens the click URL, sends click
 * tracking, stops playback and schedules a refresh.
 */
package com.adsdk.vpaid;

import android.graphics.Bitmap;
import android.view.View;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

final class VpaidLayoutClosure6
    implements TaskCallback
{

    final VpaidLayout layout;
    final String clickUrl;
    final XmlParser.IconParser iconParser;
    final String offset;
    final String duration;
    final String imageUrl;

    VpaidLayoutClosure6(VpaidLayout vpaidlayout, String url, XmlParser.IconParser parser, String iconOffset, String iconDuration, String iconImageUrl)
    {
        layout = vpaidlayout;
        clickUrl = url;
        iconParser = parser;
        offset = iconOffset;
        duration = iconDuration;
        imageUrl = iconImageUrl;
    }

    @Override
    public final void launchNewHttpTask()
    {
        // iconReady is set before the download starts and is put back to false in onTaskComplete
        // if no bitmap arrives.
        layout.iconReady = true;
        new ImageLoadTask(imageUrl, this).execute();
    }

    @Override
    public final void onTaskComplete(Object obj)
    {
        final Bitmap bitmap = (Bitmap)obj;
        try
        {
            // A null bitmap means the load failed, so no image or listener is set and the icon
            // stays as it was.
            if (bitmap == null)
            {
                layout.iconReady = false;
                return;
            }
            // All view changes are posted to the layout's handler and run on that handler's
            // thread, not on the thread that delivered the task result.
            layout.handler.post(new Runnable() {

                @Override
                public final void run()
                {
                    try
                    {
                        // With a null or empty click URL no listener is set here, so tapping the
                        // icon has no effect from this code.
                        if (clickUrl != null && !clickUrl.isEmpty())
                            layout.iconView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public final void onClick(View view)
                                {
                                    try
                                    {
                                        UrlOpener.openUrl(layout.activity, clickUrl);
                                        // Click tracking is sent only for a non-empty set: the
                                        // URLs are copied into an array sized to the set, and an
                                        // iconClick=1 parameter is added to the layout's tracking
                                        // params.
                                        Set<String> tracking = iconParser.getIconClickTracking();
                                        if (tracking != null && !tracking.isEmpty())
                                        {
                                            String[] urls = new String[tracking.size()];
                                            tracking.toArray(urls);
                                            DebugLog.debug("Sending icon click tracking: ");
                                            layout.trackingParams.add(new BasicNameValuePair("iconClick", "1"));
                                            VpaidLayout.access$1800(layout, urls);
                                        }
                                    }
                                    catch (Exception exception)
                                    {
                                        // A failure while opening the URL or sending tracking is
                                        // only logged, and the playback stop and refresh below
                                        // still run.
                                        DebugLog.error("Icon clicked failed:" + exception.getMessage());
                                    }
                                    if (layout.videoView != null)
                                        if (layout.playing || layout.paused)
                                            layout.videoView.stopPlayback();
                                    layout.scheduleRefresh(layout.adConfig.getClickRefreshTime());
                                }
                            });
                        layout.iconView.setImageBitmap(bitmap);
                        layout.iconReady = true;
                        DebugLog.trace();
                        // An offset counts only if it contains a colon. parseTime's result is
                        // divided by 1000 as integers, so a result of 5500 gives an offset of 5
                        // seconds, which the playback check compares against the position.
                        if (offset != null && offset.contains(":"))
                        {
                            // with an offset the icon is shown later by the playback check
                            layout.iconOffsetSeconds = VpaidLayout.parseTime(offset) / 1000L;
                            // When an offset is set, the icon is not made visible here, and the
                            // duration is only stored in iconDelayMillis.
                            if (duration != null && duration.contains(":"))
                            {
                                layout.iconDelayMillis = VpaidLayout.parseTime(duration);
                                return;
                            }
                        } else
                        {
                            // With no usable offset the icon is shown at once. If the duration
                            // fails to parse, the icon has already been made visible and the error
                            // is only logged.
                            if (duration != null && duration.contains(":"))
                            {
                                try
                                {
                                    layout.iconView.setVisibility(View.VISIBLE);
                                    layout.iconDelayMillis = VpaidLayout.parseTime(duration);
                                    return;
                                }
                                catch (Exception exception)
                                {
                                    DebugLog.errorException("Exception in icon time delay: duration", exception);
                                    return;
                                }
                            }
                            // With neither a usable offset nor a usable duration, the icon is
                            // shown with no stored delay.
                            layout.iconView.setVisibility(View.VISIBLE);
                        }
                        return;
                    }
                    catch (Exception exception)
                    {
                        DebugLog.errorException("Exception in icon time delay", exception);
                    }
                }
            });
            return;
        }
        catch (Exception exception)
        {
            DebugLog.errorException("FormatIcon issue", exception);
        }
    }
}
