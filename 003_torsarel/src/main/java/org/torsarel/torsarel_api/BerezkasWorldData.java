/*
 * Keeps a per-level map from chunk positions to integer salts as saved data under
 * "torsarel_structures". The static get fetches the shared instance through the level's m_8895_
 * store, passing load for existing data and create otherwise. Writes go through save or remove,
 * each calling m_77762_. m_7176_ stores entries as underscore-joined keys and load parses them
 * back.
 */
package org.torsarel.torsarel_api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

public class BerezkasWorldData extends SavedData {
    private static final String DATA_NAME = "torsarel_structures";

    private final HashMap<ChunkPos, Integer> structures = new HashMap<>();

    public int get(ChunkPos pos){
        // Missing chunks yield -1, so a stored salt of -1 looks like absence; contains tells them
        // apart.
        return structures.getOrDefault(pos, -1);
    }

    public void save(ChunkPos pos, int salt){
        structures.put(pos, salt);

        this.m_77762_();
    }

    public void remove(ChunkPos pos){
        structures.remove(pos);

        this.m_77762_();
    }
    public HashMap<ChunkPos, Integer> getStructureData() {
        // Returns a copy, so changes by callers leave the stored entries untouched.
        return new HashMap<>(structures);
    }

    public boolean contains(ChunkPos pos){
        return structures.containsKey(pos);
    }

    public static BerezkasWorldData get(Level level){
        // Returns null whenever level.m_5776_() is true, so callers must check the result.
        if (level.m_5776_()) {
            return null;
        }

        return ((ServerLevel) level).m_8895_()
                .m_164861_(BerezkasWorldData::load, BerezkasWorldData::create, DATA_NAME);
    }

    public static BerezkasWorldData create() {
        return new BerezkasWorldData();
    }

    public static BerezkasWorldData load(CompoundTag nbt) {
        BerezkasWorldData data = new BerezkasWorldData();
        CompoundTag structuresTag = nbt.m_128469_("structures");
        for (String key : structuresTag.m_128431_()) {
            // For example "-3_12" gives x=-3, z=12; keys without exactly two parts are skipped
            // silently, while non-numeric parts are reported and skipped.
            String[] coords = key.split("_");
            if (coords.length == 2) {
                try {
                    int x = Integer.parseInt(coords[0]);
                    int z = Integer.parseInt(coords[1]);
                    int salt = structuresTag.m_128451_(key);
                    data.structures.put(new ChunkPos(x, z), salt);
                } catch (NumberFormatException e) {
                    // Ignore invalid formatted data
                    System.err.println("Invalid chunk coordinates: " + key);
                }
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag compoundTag) {
        CompoundTag structuresTag = new CompoundTag();
        for (Map.Entry<ChunkPos, Integer> entry : structures.entrySet()) {
            // Builds the same key format that load splits, so both methods must change together.
            String key = entry.getKey().f_45578_ + "_" + entry.getKey().f_45579_;
            structuresTag.m_128405_(key, entry.getValue());
        }
        compoundTag.m_128365_("structures", structuresTag);
        return compoundTag;
    }
}
