/*
 * Holds a string value together with the wall-clock time in milliseconds at which the entry was
 * constructed; both fields are final.
 */
package org.torsarel.torsarel_api.structures;

public class StructureCacheEntry {
    final String value;
    final long timestamp;

    public StructureCacheEntry(String value) {
        this.value = value;
        this.timestamp = System.currentTimeMillis();
    }

    public String getValue() {
        return value;
    }

    public long getTime() {
        return timestamp;
    }
}
