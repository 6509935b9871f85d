/*
 * Stand-in for the SDK's video-ad renderer, VpaidLayout, which is not rebuilt here. It holds just
 * what the layout's closures read and call. Loading the next ad belongs to the ad service and stays
 * out: a refresh only ends the current ad's views.
 */
package com.adsdk.vpaid;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class VpaidLayout extends FrameLayout
{

    final Activity activity;
    final Handler handler = new Handler(Looper.getMainLooper());
    final ImageView iconView;
    boolean iconReady;
    final VideoView videoView;
    boolean playing;
    boolean paused;
    final View overlayView;
    final View spinnerView;
    final AdConfig adConfig;
    final List<NameValuePair> trackingParams = new ArrayList<NameValuePair>();
    long iconOffsetSeconds;
    long iconDelayMillis;
    final XmlParser xmlParser;

    VpaidLayout(Activity activity, AdConfig adConfig, XmlParser xmlParser)
    {
        super(activity);
        this.activity = activity;
        this.adConfig = adConfig;
        this.xmlParser = xmlParser;
        videoView = new VideoView(activity);
        overlayView = new View(activity);
        spinnerView = new ProgressBar(activity);
        iconView = new ImageView(activity);
        iconView.setVisibility(View.GONE);
        addView(videoView);
        addView(overlayView);
        addView(spinnerView);
        addView(iconView);
    }

    /**
     * After the delay the current ad's views end; the next ad would come from the ad service.
     */
    void scheduleRefresh(long delay)
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                videoView.stopPlayback();
                setVisibility(View.GONE);
            }
        }, delay);
    }

    void refreshAfterClose(WebView endcard, long delay)
    {
        ViewGroup parent = (ViewGroup)endcard.getParent();
        if (parent != null)
            parent.removeView(endcard);
        scheduleRefresh(delay);
    }

    /**
     * A VAST time, HH:MM:SS or HH:MM:SS.mmm, in milliseconds.
     */
    static long parseTime(String time)
    {
        String[] parts = time.trim().split(":");
        if (parts.length != 3)
            throw new IllegalArgumentException("Not a VAST time: " + time);
        long minutes = Long.parseLong(parts[0]) * 60L + Long.parseLong(parts[1]);
        return minutes * 60000L + Math.round(Double.parseDouble(parts[2]) * 1000D);
    }

    /**
     * Sends each tracking URL as an HTTP GET off the main thread.
     */
    static void access$1800(VpaidLayout layout, final String[] urls)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                for (String url : urls)
                {
                    try
                    {
                        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
                        connection.getResponseCode();
                        connection.disconnect();
                    }
                    catch (Exception exception)
                    {
                        DebugLog.errorException("Tracking failed: " + url, exception);
                    }
                }
            }
        }).start();
    }

    /**
     * Hides the icon after the delay.
     */
    static void access$2300(VpaidLayout layout, long delay)
    {
        layout.handler.postDelayed(new VpaidLayoutClosure8(layout), delay);
    }

    static final class EndcardWebView extends WebView
    {

        final VpaidLayout vpaidLayout;

        EndcardWebView(VpaidLayout layout)
        {
            super(layout.activity);
            vpaidLayout = layout;
        }

        void handleFailure()
        {
            vpaidLayout.refreshAfterClose(this, vpaidLayout.adConfig.getCloseRefreshTime());
        }

        /**
         * Puts the close button, a plain dark square, on the activity's content frame.
         */
        void addClose()
        {
            FrameLayout frame = (FrameLayout)vpaidLayout.activity.findViewById(android.R.id.content);
            ImageView close = new ImageView(getContext());
            close.setId(439759797);
            close.setImageDrawable(new ColorDrawable(Color.DKGRAY));
            close.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    new VpaidLayoutEndcardWebViewClosure8(EndcardWebView.this).run();
                }
            });
            frame.addView(close, new FrameLayout.LayoutParams(48, 48, Gravity.TOP | Gravity.RIGHT));
        }

        /**
         * Records the string as a tracking parameter set to "1".
         */
        static void access$2000(EndcardWebView view, String name)
        {
            view.vpaidLayout.trackingParams.add(new BasicNameValuePair(name, "1"));
        }
    }
}
