package com.elrenor.winback.utils.io;

import java.io.File;

/**
 * Reads a value from a file and writes it back.
 */
public interface FilePipe<T> {

    /**
     * JsonPipe returns an empty map here rather than throwing.
     */
    T read(File file);

    /**
     * @return whether the value was written.
     */
    boolean write(T value, File file);
}
