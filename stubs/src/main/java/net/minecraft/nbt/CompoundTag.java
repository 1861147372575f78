// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/** NBT compound: named values (strings, numbers, lists and compounds). */
public class CompoundTag implements Tag {
    /**
     * Strings and numbers are kept as plain Java objects rather than wrapped in tag objects as in
     * Minecraft, so only put stores a Tag.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }
    public boolean contains(String key) { return values.containsKey(key); }
    public void put(String key, Tag tag) { values.put(key, tag); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putByte(String key, byte value) { values.put(key, value); }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }
    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }
    public byte getByte(String key) { return values.get(key) instanceof Number n ? n.byteValue() : 0; }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag list && (list.isEmpty() || list.get(0).getId() == type) ? list : new ListTag();
    }

    /**
     * Prints the Java map form, not the SNBT text Minecraft gives.
     */
    @Override public String toString() { return values.toString(); }
}
