/*
 * Hides the layout's icon view. It does nothing if the icon view has not been created yet.
 */
package com.adsdk.vpaid;

import android.view.View;

final class VpaidLayoutClosure8
    implements Runnable
{

    final VpaidLayout layout;

    VpaidLayoutClosure8(VpaidLayout vpaidlayout)
    {
        layout = vpaidlayout;
    }

    @Override
    public final void run()
    {
        if (layout.iconView != null)
            layout.iconView.setVisibility(View.GONE);
    }
}
