/*
 * Runs when the end card web view returns a value: it opens the stored URL under the given name,
 * then builds a string from STRING_DATA and passes it to the web view through its accessor. If any
 * step throws, the exception is logged and the web view's failure handler runs.
 */
package com.adsdk.vpaid;

import android.webkit.ValueCallback;

final class VpaidLayoutEndcardWebViewClosure4
    implements ValueCallback
{

    private static int stringSeed = 92;
    /**
     * onReceiveValue reads this table. The table and the arithmetic over it together fix the
     * string that is produced, so changing either one alone changes that string.
     */
    private static final byte STRING_DATA[] = {
        77, 12, 100, -112, -5, 14, 5, 6, -13, 18, 
        21, -22, -2
    };
    final VpaidLayout.EndcardWebView webView;
    final String url;
    final String name;

    VpaidLayoutEndcardWebViewClosure4(VpaidLayout.EndcardWebView view, String clickUrl, String urlName)
    {
        webView = view;
        url = clickUrl;
        name = urlName;
    }

    @Override
    public final void onReceiveValue(Object obj)
    {
        try
        {
            UrlOpener.openUrlWithName(webView.getContext(), url, name);
            VpaidLayout.EndcardWebView view = webView;
            // decodes an embedded string from STRING_DATA
            int start = STRING_DATA[12] + 1;
            int next = start + 1;
            int index = start + 4;
            byte[] data = STRING_DATA;
            int value = 2 * next + 101;
            int length = next * 4 + 10;
            byte[] chars = new byte[length];
            int last = length - 1;
            int pos;
            // STRING_DATA is a non-null static array, so only the else branch runs and pos starts
            // at 0.
            if (data == null)
            {
                value = index + -last + 4;
                pos = 0;
            } else
            {
                pos = 0;
            }
            // Each pass writes one byte and stops once index last is written. The next byte's
            // value is formed from the previous one and the table entry at the incremented index.
            while (true)
            {
                index++;
                chars[pos] = (byte)value;
                int following = pos + 1;
                if (pos == last)
                {
                    // new String(bytes, 0) uses the high-byte constructor: each char takes its low
                    // byte from the array and a zero high byte.
                    VpaidLayout.EndcardWebView.access$2000(view, new String(chars, 0).intern());
                    return;
                }
                value = value + -data[index] + 4;
                pos = following;
            }
        }
        catch (Exception exception)
        {
            DebugLog.debugException("Exception", exception);
            webView.handleFailure();
            return;
        }
    }
}
