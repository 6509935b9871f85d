package com.adsdk.vpaid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

/**
 * Opens an ad's URLs, each with a VIEW intent.
 */
final class UrlOpener
{

    static void openUrl(Context context, String url)
    {
        // Without FLAG_ACTIVITY_NEW_TASK this needs an Activity context; launchUrl is the variant
        // for other contexts.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The name tells the browser which window to reuse.
     */
    static void openUrlWithName(Context context, String url, String name)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, name);
        context.startActivity(intent);
    }

    /**
     * Opens the URL in a task of its own.
     */
    static void launchUrl(Context context, String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Lets a non-Activity context, such as the application context, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
