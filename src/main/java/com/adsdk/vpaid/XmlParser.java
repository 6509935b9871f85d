/*
 * Parses a whole VAST string eagerly in the constructor with a pull parser and keeps only the Icon
 * tracking URLs. The first Icon start tag creates the holder. Every later IconClickTracking or
 * IconViewTracking tag is collected into it, and such tags seen before any Icon are ignored. Parse
 * errors are thrown from the constructor.
 */
package com.adsdk.vpaid;

import android.util.Xml;

import java.io.StringReader;
import java.util.LinkedHashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a VAST document: the tracking URLs of the ad's Icon.
 */
final class XmlParser
{

    private IconParser iconParser;

    XmlParser(String vast) throws Exception
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(vast));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
        {
            if (event != XmlPullParser.START_TAG)
                continue;
            String tag = parser.getName();
            // Only the first Icon creates the holder, so tracking URLs from later Icon elements
            // merge into the same sets.
            if ("Icon".equals(tag) && iconParser == null)
                iconParser = new IconParser();
            else if (iconParser != null && "IconClickTracking".equals(tag))
                iconParser.clickTracking.add(parser.nextText().trim());
            else if (iconParser != null && "IconViewTracking".equals(tag))
                iconParser.viewTracking.add(parser.nextText().trim());
        }
    }

    /**
     * The ad's Icon, or null when it has none.
     */
    IconParser getIconParser()
    {
        // This is null when the document had no Icon start tag.
        return iconParser;
    }

    static final class IconParser
    {

        /**
         * LinkedHashSet keeps first-seen order and drops repeated URLs.
         */
        final Set<String> clickTracking = new LinkedHashSet<String>();
        final Set<String> viewTracking = new LinkedHashSet<String>();

        Set<String> getIconClickTracking()
        {
            return clickTracking;
        }

        Set<String> getIconViewTracking()
        {
            return viewTracking;
        }
    }
}
