/*
 * Hides the overlay and spinner views. Any exception, such as one from a view that is not yet
 * created, is swallowed without logging.
 */
package com.adsdk.vpaid;

import android.view.View;

final class VpaidLayoutClosure7
    implements Runnable
{

    final VpaidLayout layout;

    VpaidLayoutClosure7(VpaidLayout vpaidlayout)
    {
        layout = vpaidlayout;
    }

    @Override
    public final void run()
    {
        try
        {
            layout.overlayView.setVisibility(View.GONE);
            layout.spinnerView.setVisibility(View.GONE);
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
