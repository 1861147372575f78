/*
 * Pairs a string value with the wall-clock milliseconds at construction, so getTime lets callers
 * judge how old the entry is.
 */
package org.torsarel.torsarel_api.data;

public class StructureCacheEntry {

    final String value;
    final long timestamp;

    public StructureCacheEntry(String value) {
        this.value = value;
        this.timestamp = System.currentTimeMillis();
    }

    public String getValue() {
        return this.value;
    }

    public long getTime() {
        return this.timestamp;
    }

}
