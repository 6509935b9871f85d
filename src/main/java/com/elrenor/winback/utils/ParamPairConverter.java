package com.elrenor.winback.utils;

import com.elrenor.winback.utils.lang.CollectionUtils;

import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A parameter's map entry as a name-value pair, its value as text.
 */
public class ParamPairConverter implements CollectionUtils.Converter<Map.Entry<String, Object>, NameValuePair> {

    @Override
    public NameValuePair convert(Map.Entry<String, Object> entry) {
        // String.valueOf turns a null value into the text "null" and a Boolean into "true" or
        // "false".
        return new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue()));
    }
}
