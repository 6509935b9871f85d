/*
 * Runs when the end card web view returns a value: it launches the stored URL, then builds a
 * string from STRING_DATA and passes it to the web view through its accessor. This closure takes
 * no name for the URL. Any exception is logged and triggers the web view's failure handler.
 */
package com.adsdk.vpaid;

import android.webkit.ValueCallback;

final class VpaidLayoutEndcardWebViewClosure5
    implements ValueCallback
{

    private static int stringSeed = 219;
    /**
     * onReceiveValue reads this table at fixed positions and in sequence. Its entries and the
     * arithmetic over them together fix the resulting string.
     */
    private static final byte STRING_DATA[] = {
        56, 96, 4, 6, 10, -9, 0, -1, 18, -13, 
        -32, 31, 12, 1
    };
    final VpaidLayout.EndcardWebView webView;
    final String url;

    VpaidLayoutEndcardWebViewClosure5(VpaidLayout.EndcardWebView view, String clickUrl)
    {
        webView = view;
        url = clickUrl;
    }

    @Override
    public final void onReceiveValue(Object obj)
    {
        try
        {
            UrlOpener.launchUrl(webView.getContext(), url);
            VpaidLayout.EndcardWebView view = webView;
            // decodes an embedded string from STRING_DATA
            byte valueByte = STRING_DATA[6];
            byte indexByte = STRING_DATA[7];
            byte lengthByte = STRING_DATA[6];
            int index = indexByte + 4;
            int length = 11 - lengthByte * 3;
            int value = 3 * valueByte + 101;
            byte[] data = STRING_DATA;
            byte[] chars = new byte[length];
            int last = length - 1;
            int pos;
            // The static table is never null, so the else branch always runs and building starts
            // at position 0.
            if (data == null)
            {
                value = last + index - 1;
                pos = 0;
            } else
            {
                pos = 0;
            }
            // One byte is written per pass, and the loop returns once the last slot is filled.
            // Each next value adds the table entry at the incremented index, minus one.
            while (true)
            {
                index++;
                chars[pos] = (byte)value;
                int following = pos + 1;
                if (pos == last)
                {
                    // The bytes become chars with a zero high byte, and the interned string is
                    // handed to the web view's accessor.
                    VpaidLayout.EndcardWebView.access$2000(view, new String(chars, 0).intern());
                    return;
                }
                value = value + data[index] - 1;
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
