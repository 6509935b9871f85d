/*
 * A one-method Converter interface and transform, which maps a collection element by element into
 * a new ArrayList.
 */
package com.elrenor.winback.utils.lang;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public interface Converter<F, T> {
        T convert(F from);
    }

    /**
     * Each element converted, in the collection's order.
     */
    public static <F, T> List<T> transform(Collection<? extends F> collection, Converter<? super F, ? extends T> converter) {
        // The list is presized to the input's size; a null collection throws, and the input is
        // left unchanged.
        List<T> result = new ArrayList<>(collection.size());
        for (F element : collection) {
            result.add(converter.convert(element));
        }
        return result;
    }
}
