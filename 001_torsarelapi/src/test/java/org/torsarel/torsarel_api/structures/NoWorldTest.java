/*
 * Decodes a structure of the mod's extra structure type and asks it for a generation point before
 * any ServerStartedEvent is posted. It asserts that API.getCurWorld() is null, that
 * findGenerationPoint yields no stub, and that no chunk has been claimed in
 * TorsarelStructureExtra.TERRAIN_CACHE.
 */
package org.torsarel.torsarel_api.structures;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.API;
import org.torsarel.torsarel_api.TestGame;

/** The game is loaded but the server has not started, so there is no current world. */
class NoWorldTest {
    @BeforeAll
    static void start() throws Exception {
        // Unlike the generation tests, nothing posts ServerStartedEvent here, which is why
        // API.getCurWorld() stays null below.
        TestGame.start(null);
    }

    @Test
    void noCurrentWorldGivesNoStructure() {
        // Same arguments as StructureGenerationTest.house with a maximum distance of 60; the last
        // argument is the namespace, so the structure id would be wgtest:house.
        String json = API.createStructureJson("house", List.of("minecraft:plains"), 2, 60, "surface_structures", "beard_thin", "\"absolute\": 0", "WORLD_SURFACE_WG", "wgtest");
        // codec().codec() turns the type's codec into a plain Codec that can parse a JSON element;
        // getOrThrow fails the test if the generated JSON does not decode.
        Structure structure = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse("torsarel_api:torsarel_structures_extra")).codec().codec()
                .parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
        // The server is constructed only to supply registries and an overworld to the generation
        // context; it is never announced as started.
        MinecraftServer server = new MinecraftServer(64);
        // Precondition of the test: without a started server, the API holds no current world.
        assertNull(API.getCurWorld());
        // Seed 1 and chunk 0,0; with no current world, the structure must return an empty Optional
        // instead of a stub.
        assertTrue(structure.findGenerationPoint(new Structure.GenerationContext(server.registryAccess(), new ChunkGenerator(64), new RandomState(), 1L, new ChunkPos(0, 0), server.overworld())).isEmpty());
        // A refused start must leave no chunk claim behind in the shared terrain cache.
        assertTrue(TorsarelStructureExtra.TERRAIN_CACHE.isEmpty());
    }
}
