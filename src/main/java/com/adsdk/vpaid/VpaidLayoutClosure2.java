/*
 * Removes the close button image from the activity's root content frame, finding it by a fixed
 * view id inside that FrameLayout. A missing frame or button is skipped, and any failure, such as
 * a failed cast, is logged rather than thrown.
 */
package com.adsdk.vpaid;

import android.widget.FrameLayout;
import android.widget.ImageView;

final class VpaidLayoutClosure2
    implements Runnable
{

    final VpaidLayout layout;

    VpaidLayoutClosure2(VpaidLayout vpaidlayout)
    {
        layout = vpaidlayout;
    }

    @Override
    public final void run()
    {
        try
        {
            DebugLog.trace();
            FrameLayout framelayout = (FrameLayout)layout.activity.findViewById(android.R.id.content);
            if (framelayout != null)
            {
                // the close button is found by its fixed view id
                ImageView imageview = (ImageView)framelayout.findViewById(439759797);
                // Removing the button only when it is found makes a second run, after the button
                // is gone, do nothing.
                if (imageview != null)
                    framelayout.removeView(imageview);
                DebugLog.trace();
            }
        }
        catch (Exception exception)
        {
            DebugLog.errorException("RemoveClose error", exception);
        }
    }
}
