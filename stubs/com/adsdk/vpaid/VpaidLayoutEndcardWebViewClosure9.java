/*
 * Stand-in for the end card's closure of the SDK's video-ad renderer, which is not rebuilt here: it
 * only holds the end card that VpaidLayoutEndcardWebViewClosure9x1 and 9x2 read.
 */
package com.adsdk.vpaid;

final class VpaidLayoutEndcardWebViewClosure9
{

    final VpaidLayout.EndcardWebView webView;

    VpaidLayoutEndcardWebViewClosure9(VpaidLayout.EndcardWebView view)
    {
        webView = view;
    }
}
