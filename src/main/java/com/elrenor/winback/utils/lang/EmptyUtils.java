/*
 * Emptiness checks for Bundles, maps, collections and arrays in which null counts as empty. Each
 * isNotEmpty is the exact negation of the matching isEmpty, so isNotEmpty of null is false for
 * every type.
 */
package com.elrenor.winback.utils.lang;

import android.os.Bundle;

import java.util.Collection;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class EmptyUtils {
    public static final boolean isEmpty(Bundle bundle) {
        // A Bundle with no keys is empty, whatever its class loader or parcel state.
        return bundle == null || bundle.size() == 0;
    }

    public static final boolean isNotEmpty(Bundle bundle) {
        return !isEmpty(bundle);
    }

    public static final boolean isEmpty(Map<?, ?> map) {
        return map == null || map.size() == 0;
    }

    public static final boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static final boolean isEmpty(Collection collection) {
        return collection == null || collection.size() == 0;
    }

    public static final boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static final boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static final boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /**
     * A String[] argument would also fit the Object[] overload; Java picks this one as more
     * specific, and the result is the same.
     */
    public static final boolean isEmpty(String[] array) {
        return array == null || array.length == 0;
    }

    public static final boolean isNotEmpty(String[] array) {
        return !isEmpty(array);
    }

}
