/*
 * Holds the parts of an outgoing request in final fields: the URL, a header map and a body.
 * Equality and hash code are computed from all three fields, so two requests with equal parts
 * count as the same.
 */
package com.elrenor.winback.utils.io;

import com.elrenor.winback.utils.lang.EmptyUtils;

import java.util.Collection;
import java.util.Map;

public class Request {

    public final String url;
    public final Map<String, String> headerFields;
    public final Object body;

    public Request(String url, Map<String, String> headerFields, Object body) {
        this.url = url;
        this.headerFields = headerFields;
        this.body = body;
    }

    @SuppressWarnings({"unchecked"})
    public boolean hasBody() {
        // A Map body counts when it is non-empty, and any other non-null body is cast to
        // Collection. So only Map and Collection bodies are supported, and a String body throws
        // ClassCastException.
        return body != null && (body instanceof Map
                ? EmptyUtils.isNotEmpty((Map) body) : EmptyUtils.isNotEmpty((Collection) body));
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Request request = (Request) o;

        // Each field is compared null-safely, so two null fields count as equal and a null never
        // equals a non-null.
        if (body != null ? !body.equals(request.body) : request.body != null) return false;
        if (headerFields != null ? !headerFields.equals(request.headerFields) : request.headerFields != null)
            return false;
        return !(url != null ? !url.equals(request.url) : request.url != null);

    }

    @Override
    public int hashCode() {
        // Fields are folded in with the usual 31 multiplier, and each null field adds 0, which
        // keeps the result consistent with equals.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (headerFields != null ? headerFields.hashCode() : 0);
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Request{" +
                "url='" + url + '\'' +
                ", headerFields=" + headerFields +
                ", body=" + body +
                '}';
    }
}
