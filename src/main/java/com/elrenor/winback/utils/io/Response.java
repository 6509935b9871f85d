/*
 * Holds a received response: its status code, a header map and a data payload. Equality and hash
 * code are computed from all three, with null-safe comparison of the header map and data.
 */
package com.elrenor.winback.utils.io;

import java.util.Map;

public class Response {

    public final int code;
    public final Map<String, String> headerFields;
    public final Object data;

    public Response(int code, Map<String, String> headerFields, Object data) {
        this.code = code;
        this.headerFields = headerFields;
        this.data = data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Response response = (Response) o;

        // The int code is compared directly, while data and headers treat two nulls as equal.
        if (code != response.code) return false;
        if (data != null ? !data.equals(response.data) : response.data != null) return false;
        return !(headerFields != null ? !headerFields.equals(response.headerFields) : response.headerFields != null);

    }

    @Override
    public int hashCode() {
        // The hash starts from the code itself, and each null header map or data field then adds
        // 0, matching equals.
        int result = code;
        result = 31 * result + (headerFields != null ? headerFields.hashCode() : 0);
        result = 31 * result + (data != null ? data.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", headerFields=" + headerFields +
                ", data=" + data +
                '}';
    }
}
