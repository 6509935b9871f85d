package com.elrenor.winback;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elrenor.winback.utils.Logger;
import com.elrenor.winback.utils.UrlUtils;
import com.elrenor.winback.utils.io.Request;

/**
 * The EULA view: a web page with a loading view over it until the page has loaded.
 */
public class AdView2 extends FrameLayout {

  static final String TAG = "v";

  public interface Listener {
    void onPageStarted(AdView2 view);

    void onPageLoaded(AdView2 view);

    void onPageError(AdView2 view);
  }

  final AesUrlCipher cipher = AesUrlCipher.getInstance();
  final WebView contentView;
  final View loadingView;
  final PreferencesStore preferencesStore;
  boolean pageLoaded;
  long timeout;
  Listener listener;

  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Reports an error only when the page has not finished by then; with no listener it only logs.
   */
  private final Runnable loadTimeout = new Runnable() {
    @Override
    public void run() {
      if (!pageLoaded) {
        Logger.error(TAG, "Page not loaded in %d ms", timeout);
        if (listener != null) {
          listener.onPageError(AdView2.this);
        }
      }
    }
  };

  public AdView2(Context context, PreferencesStore preferencesStore) {
    super(context);
    this.preferencesStore = preferencesStore;
    contentView = new WebView(context);
    contentView.setWebViewClient(new EulaWebViewClient(this));
    // Starts hidden; the progress bar is added after it, so it draws on top.
    contentView.setVisibility(View.INVISIBLE);
    loadingView = new ProgressBar(context);
    addView(contentView);
    addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
  }

  public void setListener(Listener listener) {
    this.listener = listener;
  }

  /**
   * A page not finished this many milliseconds after it starts is an error; 0 waits for ever.
   */
  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  public void load(Request request) {
    contentView.loadUrl(request.url);
  }

  void startLoadTimeout(long timeout) {
    // Removing first keeps a single pending timeout, so a new page start restarts the countdown
    // instead of adding a second.
    handler.removeCallbacks(loadTimeout);
    handler.postDelayed(loadTimeout, timeout);
  }

  void refreshLayout() {
    // Only the loading view follows pageLoaded here; the content view's visibility is left as it
    // is.
    loadingView.setVisibility(pageLoaded ? View.GONE : View.VISIBLE);
  }

  /**
   * Stores the acceptance; a market link is then opened in the store.
   */
  void handleEulaAccepted(Uri uri) {
    // A url without the parameter stores false, replacing an earlier acceptance.
    preferencesStore.setEulaAccepted(UrlUtils.getBooleanParam(uri, "eula_accepted", false));
    if ("market".equals(uri.getScheme())) {
      BrowserLauncher.openInBrowser(getContext(), uri);
    }
  }

  /**
   * Takes the view away when dismiss_engagement is true, and returns whether it did.
   */
  boolean handleDismiss(Uri uri) {
    if (!UrlUtils.getBooleanParam(uri, "dismiss_engagement", false)) {
      return false;
    }
    // Cancelled first so the timeout cannot report an error for a view that is already removed.
    handler.removeCallbacks(loadTimeout);
    ViewGroup parent = (ViewGroup) getParent();
    if (parent != null) {
      parent.removeView(this);
    }
    return true;
  }
}
