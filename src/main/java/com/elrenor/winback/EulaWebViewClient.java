/*
 * Forwards WebView page events for an AdView2 EULA screen into that view's state and listener.
 * Each callback decrypts the URL with the view's cipher before logging it. onPageStarted clears
 * pageLoaded and may start the load timeout, onPageFinished sets pageLoaded and shows the content,
 * and onReceivedError clears pageLoaded again. shouldOverrideUrlLoading sends eula_accepted and
 * dismiss_engagement links to the view's handlers.
 */
package com.elrenor.winback;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrenor.winback.utils.Logger;

final class EulaWebViewClient extends WebViewClient {

  final AdView2 eulaView;

  EulaWebViewClient(AdView2 eulaView) {
    super();
    this.eulaView = eulaView;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    url = eulaView.cipher.decryptQuery(url);
    Logger.debug(AdView2.TAG, URLUtil.isValidUrl(url) ? "Finish loading page: %s" : "Finish loading page.", url);
    eulaView.pageLoaded = true;
    eulaView.contentView.setVisibility(View.VISIBLE);
    eulaView.refreshLayout();
    if (eulaView.listener != null) {
      eulaView.listener.onPageLoaded(eulaView);
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    url = eulaView.cipher.decryptQuery(url);
    Logger.debug(AdView2.TAG, URLUtil.isValidUrl(url) ? "Start loading page: %s" : "Start loading page.", url);
    // A timeout of zero or less disables the load timer.
    if (eulaView.timeout > 0) {
      eulaView.startLoadTimeout(eulaView.timeout);
    }
    eulaView.pageLoaded = false;
    eulaView.loadingView.setVisibility(View.VISIBLE);
    if (eulaView.listener != null) {
      eulaView.listener.onPageStarted(eulaView);
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    failingUrl = eulaView.cipher.decryptQuery(failingUrl);
    Logger.error(AdView2.TAG, URLUtil.isValidUrl(failingUrl) ? "Failed loading page: %s" : "Failed loading page.", failingUrl);
    eulaView.pageLoaded = false;
    if (eulaView.listener != null) {
      eulaView.listener.onPageError(eulaView);
    }
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (!TextUtils.isEmpty(url)) {
      Logger.debug(AdView2.TAG, "Overriding url %s", url);
      // Decrypts only when hasQueryExcluding is true for eula_accepted, so other URLs are parsed
      // as they arrive.
      if (AesUrlCipher.hasQueryExcluding(url, "eula_accepted")) {
        url = eulaView.cipher.decryptQuery(url);
      }
      url = url.replace("market://details/?", "market://details?");
      Uri uri = Uri.parse(url);
      // Returning false here lets the WebView load the URL itself.
      if (TextUtils.isEmpty(uri.getQuery())) {
        Logger.warn(AdView2.TAG, "Url %s doesn't contain any query parameters, not handling it.", url);
        return false;
      }
      // Both markers can be handled on the same URL. Acceptance alone still returns false, so the
      // page keeps loading; only a dismiss that handleDismiss reports as handled returns true.
      if (url.contains("eula_accepted")) {
        eulaView.handleEulaAccepted(uri);
      }
      if (url.contains("dismiss_engagement")) {
        if (eulaView.handleDismiss(uri)) {
          return true;
        }
      }
    }
    return false;
  }
}
