/*
 * Loads the mod once. It checks that the loader recorded the mod's construction and each
 * subscriber's attachment to the bus it belongs on. It also checks that the structure type and
 * placement type sit in the built-in registries under their ids.
 */
package org.torsarel.torsarel_api;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** NeoForge (the stand-in loader) loads the mod. */
class StartTest {
    @BeforeAll
    static void start() throws Exception {
        TestGame.start(null);
    }

    @Test
    void constructsAndAttachesSubscribersToTheirBuses() {
        String p = "org.torsarel.torsarel_api.";
        // containsAll ignores order and any extra steps; the full list is printed on failure.
        assertTrue(TestGame.steps.containsAll(List.of(
                "constructed " + p + "Torsarel_api",
                "attached " + p + "Config to the mod bus",
                "attached " + p + "events.ModEventsHandler to the mod bus",
                "attached " + p + "events.ClientEventsHandler to the mod bus",
                "attached " + p + "events.GameEventsHandler to the game bus",
                "attached " + p + "FireBallFix to the game bus",
                "attached " + p + "commands.DevCommands to the game bus")), TestGame.steps.toString());
    }

    @Test
    void registersStructureAndPlacementTypes() {
        var type = BuiltInRegistries.STRUCTURE_TYPE.get(ResourceLocation.parse("torsarel_api:torsarel_structures_extra"));
        assertNotNull(type);
        // assertSame proves the mod's holder resolves to the very instance registered, not an
        // equal copy.
        assertSame(type, Torsarel_api.TORSAREL_STRUCTURES_EXTRA.get());
        var placement = BuiltInRegistries.STRUCTURE_PLACEMENT.get(ResourceLocation.parse("torsarel_api:berezkas_structure_placement"));
        assertNotNull(placement);
        assertSame(placement, Torsarel_api.DISTANCE_BASED_STRUCTURE_PLACEMENT.get());
    }
}
