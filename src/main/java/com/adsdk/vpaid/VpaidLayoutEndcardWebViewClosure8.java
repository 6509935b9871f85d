/*
 * Handles closing the end card: it stops the web view loading, adds a tracking parameter whose
 * name is built from STRING_DATA with value 1, and asks the layout to refresh after close using
 * the ad config's close refresh time. The trace call runs only when one of these steps throws,
 * because the normal path returns first.
 */
package com.adsdk.vpaid;

import org.apache.http.message.BasicNameValuePair;

final class VpaidLayoutEndcardWebViewClosure8
    implements Runnable
{

    private static int stringSeed = 220;
    private static final byte STRING_DATA[] = {
        125, 113, 106, -64, 5, -14, -5, -6, 13, -18, 
        -37, 37, -1, 0, -18
    };
    final VpaidLayout.EndcardWebView webView;

    VpaidLayoutEndcardWebViewClosure8(VpaidLayout.EndcardWebView view)
    {
        webView = view;
    }

    @Override
    public final void run()
    {
        try
        {
            webView.stopLoading();
            byte lengthByte = STRING_DATA[13];
            // The tracking name comes from decode, using two table entries as its arguments.
            webView.vpaidLayout.trackingParams.add(new BasicNameValuePair(decode(STRING_DATA[12], lengthByte, lengthByte).intern(), "1"));
            // refreshAfterClose receives both the web view and the configured close refresh time.
            webView.vpaidLayout.refreshAfterClose(webView, webView.vpaidLayout.adConfig.getCloseRefreshTime());
            return;
        }
        catch (Exception exception)
        {
            // a failed close is only traced below
        }
        DebugLog.trace();
    }

    // decodes an embedded string from STRING_DATA
    private static String decode(int start, int half, int key)
    {
        // The output length is 2 * half + 12 bytes. The first byte comes from key, and each later
        // byte is the previous value plus the next table entry plus 4.
        int value = 101 - key * 4;
        int length = 2 * half + 12;
        int index = start + 4;
        byte[] data = STRING_DATA;
        byte[] chars = new byte[length];
        int last = length - 1;
        int pos;
        if (data == null)
        {
            value = value + last + 4;
            pos = 0;
        } else
        {
            pos = 0;
        }
        while (true)
        {
            chars[pos] = (byte)value;
            if (pos == last)
            {
                // new String(bytes, 0) sets each char's high byte to zero and takes its low byte
                // from the array.
                return new String(chars, 0);
            }
            index++;
            byte delta = data[index];
            pos++;
            value = value + delta + 4;
        }
    }
}
