package com.adsdk.vpaid;

/**
 * Runnable that hides the overlay and the spinner.
 */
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
            layout.overlayView.setVisibility(8);
            layout.spinnerView.setVisibility(8);
            return;
        }
        catch (Exception exception)
        {
            return;
        }
    }
}
