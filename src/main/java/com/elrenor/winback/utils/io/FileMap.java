/*
 * Keeps a key-value map in memory that is backed by a file. The constructor loads the map through
 * a FilePipe when the file exists, and otherwise starts with an empty ConcurrentHashMap. put,
 * remove and get change only the in-memory copy until commit writes the whole map back through the
 * same pipe.
 */
package com.elrenor.winback.utils.io;

import com.elrenor.winback.utils.Logger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileMap<K, V> {

    private static final String tag = "a";

    private final Map<K, V> storedMap;
    private final File file;
    private final FilePipe<Map<K, V>> filePipe;

    public FileMap(File file, FilePipe<Map<K, V>> filePipe) {
        this.file = file;
        this.filePipe = filePipe;
        // The map the pipe reads is used as it is, so its thread-safety and mutability are
        // whatever the pipe returns.
        this.storedMap = this.file.exists() ? filePipe.read(this.file) : new ConcurrentHashMap<K, V>();
    }

    /**
     * Returns whether the write succeeded. If it fails and reset is true, the in-memory entries
     * are cleared and the file is deleted, so that memory and disk both start empty.
     */
    private boolean commitOrReset(boolean reset) {
        boolean commitSuccess = filePipe.write(storedMap, file);
        if (!commitSuccess) return onCommitFailed(reset);
        return true;
    }

    private boolean onCommitFailed(boolean reset) {
        Logger.error(tag, "Unable to write to file commit");
        if (reset) {
            Logger.warn(tag, "Resetting FileMap...");
            storedMap.clear();
            if (file.exists()) {
                file.delete();
            }
            Logger.warn(tag, "Resetting FileMap... DONE");
        }
        return false;
    }

    public final void put(K key, V value) {
        storedMap.put(key, value);
    }

    public final boolean commit() {
        // Reset is false here, so a failed commit keeps the in-memory entries and a later commit
        // can write them again.
        return commitOrReset(false);
    }

    public final boolean remove(K key) {
        // Gives true only when the key had a non-null value; a missing key gives false.
        return storedMap.remove(key) != null;
    }

    public final V get(K key) {
        return storedMap.get(key);
    }

    @Override
    public String toString() {
        return "FileMap{" +
                "mStoredMap=" + storedMap +
                ", mSourceFile=" + file +
                ", mFilePipe=" + filePipe +
                '}';
    }
}
