/*
 * Posted task that calls addClose on the parent closure's end card web view. It does the same work
 * as its sibling Runnable.
 */
package com.adsdk.vpaid;

final class VpaidLayoutEndcardWebViewClosure9x2
    implements Runnable
{

    final VpaidLayoutEndcardWebViewClosure9 closure;

    VpaidLayoutEndcardWebViewClosure9x2(VpaidLayoutEndcardWebViewClosure9 parent)
    {
        closure = parent;
    }

    @Override
    public final void run()
    {
        closure.webView.addClose();
    }
}
