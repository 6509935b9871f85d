/*
 * Polls playback once a second until the video position reaches the icon offset. It then shows the
 * icon, adds an iconView=1 tracking parameter and sends the icon's view tracking URLs. A positive
 * display time is then passed to the layout, and any pending repost of this runnable is removed.
 */
package com.adsdk.vpaid;

import android.view.View;

import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

final class VpaidLayoutClosure9
    implements Runnable
{

    final VpaidLayout layout;

    VpaidLayoutClosure9(VpaidLayout vpaidlayout)
    {
        layout = vpaidlayout;
    }

    @Override
    public final void run()
    {
        try
        {
            // The position is cut to whole seconds to match iconOffsetSeconds. For example, 4999
            // ms gives 4, so an offset of 5 waits one more second.
            long positionSeconds = layout.videoView.getCurrentPosition() / 1000L;
            if (layout.iconOffsetSeconds > positionSeconds)
            {
                // check again in a second until the icon offset is reached
                layout.handler.postDelayed(this, 1000L);
                return;
            }
            layout.iconView.setVisibility(View.VISIBLE);
            layout.trackingParams.add(new BasicNameValuePair("iconView", "1"));
            Set<String> tracking = layout.xmlParser.getIconParser().getIconViewTracking();
            if (tracking != null && !tracking.isEmpty())
            {
                String[] urls = new String[tracking.size()];
                tracking.toArray(urls);
                DebugLog.debug("Sending icon view tracking: ");
                VpaidLayout.access$1800(layout, urls);
            }
            // A delay of zero or less is not passed on.
            if (layout.iconDelayMillis > 0L)
                VpaidLayout.access$2300(layout, layout.iconDelayMillis);
            layout.handler.removeCallbacks(this);
            return;
        }
        catch (Exception exception)
        {
            DebugLog.errorException("applyIconOffset", exception);
        }
    }
}
