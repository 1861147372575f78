package org.torsarel.torsarel_api.structures;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.torsarel.torsarel_api.TestGame;

/** The placement with StructuresRarityMultiplier = 2.0 in the config: regions of twice the spacing, offsets below twice the range. */
class DistanceBasedStructurePlacementDoubledTest {
    @BeforeAll
    static void start() throws Exception {
        TestGame.start("StructuresRarityMultiplier = 2.0\n");
    }

    @Test
    void multiplierDoublesTheRegion() {
        // Same salt as the default test, but with regions of 12 (6 x 2) and offsets below 8 (4 x
        // 2).
        DistanceBasedStructurePlacementTest.picks(DistanceBasedStructurePlacementTest.decode(123), 12, 8);
    }
}
