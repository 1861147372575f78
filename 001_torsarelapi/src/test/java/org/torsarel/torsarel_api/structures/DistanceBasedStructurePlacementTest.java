/*
 * Checks the mod's distance-based placement, decoded from JSON through its codec, against a fixed
 * world seed. picks scans a 3 x 3 grid of regions around the origin and asks isStructureChunk
 * about every chunk in each region. It requires exactly one accepted chunk per region, with an
 * offset below a given range. It then returns the nine picks in a fixed order, so two salts can be
 * compared list to list. A second test checks that a decoded placement reports the exact object
 * registered as its placement type.
 */
package org.torsarel.torsarel_api.structures;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.TestGame;

/** The placement with the default StructuresRarityMultiplier (1). */
class DistanceBasedStructurePlacementTest {
    /**
     * Fixed seed so the picked chunks repeat from run to run; both salts in the salt test use it,
     * so only the salt differs between their picks.
     */
    static final long SEED = 12345L;

    @BeforeAll
    static void start() throws Exception {
        // Runs once before any test so the codec and the placement type registry are filled before
        // decode and the registry lookup use them.
        TestGame.start(null);
    }

    /**
     * Builds the placement JSON from the salt; for example, salt 123 gives {"spacing": 6,
     * "separation": 2, "salt": 123}. CODEC.codec() turns the codec into a plain Codec, and
     * getOrThrow fails the test if the JSON does not decode.
     */
    static DistanceBasedStructurePlacement decode(int salt) {
        String json = "{\"spacing\": 6, \"separation\": 2, \"salt\": " + salt + "}";
        return DistanceBasedStructurePlacement.CODEC.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    /** The chunk picked in each region of a 3 x 3 block of regions around the origin; fails unless exactly one per region. */
    static List<ChunkPos> picks(DistanceBasedStructurePlacement placement, int region, int range) {
        // A fresh state from SEED on every call, so calls for different salts start from the same
        // seed.
        ChunkGeneratorStructureState state = new ChunkGeneratorStructureState(SEED);
        List<ChunkPos> picks = new ArrayList<>();
        // rx and rz run from -1 to 1, giving nine regions; with region 6 the region rx = -1 covers
        // chunks x = -6 to -1, so negative coordinates are checked too.
        for (int rx = -1; rx <= 1; rx++) for (int rz = -1; rz <= 1; rz++) {
            List<ChunkPos> inRegion = new ArrayList<>();
            // Half-open bounds: a region of 6 starting at 0 covers chunks 0 to 5, and the next
            // region starts at 6.
            for (int x = rx * region; x < (rx + 1) * region; x++) for (int z = rz * region; z < (rz + 1) * region; z++) {
                if (placement.isStructureChunk(state, x, z)) inRegion.add(new ChunkPos(x, z));
            }
            // Exactly one accepted chunk per region; the message names the region and every chunk
            // that was accepted.
            assertEquals(1, inRegion.size(), "region " + rx + "," + rz + ": " + inRegion);
            ChunkPos pick = inRegion.get(0);
            // Offset of the pick from the region's lowest corner; for example, a pick at x = -4 in
            // region rx = -1 with size 6 gives dx = -4 - (-6) = 2.
            int dx = pick.x - rx * region, dz = pick.z - rz * region;
            // Only the upper bound is tested, because the loop keeps every pick at or above the
            // region corner; with range 4, the offsets 0 to 3 pass.
            assertTrue(dx < range && dz < range, "offset " + dx + "," + dz + " not below " + range);
            picks.add(pick);
        }
        // Picks are in rx-outer, rz-inner order, so list equality compares region with region.
        return picks;
    }

    @Test
    void picksOneChunkPerRegionDependingOnSalt() {
        // Region 6 and range 4 match spacing 6 minus separation 2 in decode.
        List<ChunkPos> picks = picks(decode(123), 6, 4);
        // Passes if at least one of the nine regions picks a different chunk under salt 124.
        assertNotEquals(picks, picks(decode(124), 6, 4));
    }

    @Test
    void typeIsTheRegisteredPlacementType() {
        // assertSame compares identity: type() must return the very object registered under this
        // id, not just an equal one.
        assertSame(BuiltInRegistries.STRUCTURE_PLACEMENT.get(ResourceLocation.parse("torsarel_api:berezkas_structure_placement")), decode(123).type());
    }
}
