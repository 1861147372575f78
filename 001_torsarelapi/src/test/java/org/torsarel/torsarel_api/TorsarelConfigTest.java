/*
 * Checks TorsarelConfig, which reads hand-written toml files from the config folder. loadConfig
 * takes a file name, a namespace, the full text for a new file, and defaults as comment-and-value
 * pairs. getValue takes "namespace:Key". The first load creates the file from the given text.
 * Later loads append only the defaults still missing and can read them in the same load. A
 * separate test covers how raw text becomes Boolean, Integer, Double, List or String.
 */
package org.torsarel.torsarel_api;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Hand-written config files through TorsarelConfig under <game dir>/config. */
class TorsarelConfigTest {
    static Path gameDir;

    @BeforeAll
    static void start() throws IOException {
        gameDir = TestGame.start(null);
    }

    @Test
    void loadCreatesFileAndAddsMissingDefaults() throws IOException {
        HashMap<String, List<Object>> defaults = new HashMap<>();
        defaults.put("Difficulty", List.of("How hard", 2));
        TorsarelConfig first = new TorsarelConfig();
        // The file does not exist yet, so it is written with exactly this text.
        first.loadConfig("HandWritten", "caller", "#How hard\nDifficulty = 2\n", defaults);
        Path file = gameDir.resolve("config/HandWritten.toml");
        assertEquals("#How hard\nDifficulty = 2\n", Files.readString(file));
        assertEquals(2, first.getValue("caller:Difficulty"));

        // edited by hand, the last line without its newline
        Files.writeString(file, "#How hard\nDifficulty = 2");
        defaults.put("Title", List.of("A title", "castle"));
        defaults.put("Ratio", List.of("A ratio", 0.75));
        TorsarelConfig second = new TorsarelConfig();
        // The file already exists, so the default text is not used.
        second.loadConfig("HandWritten", "caller", "unused", defaults);
        // the added defaults are read in the same load
        assertEquals("castle", second.getValue("caller:Title"));
        TorsarelConfig third = new TorsarelConfig();
        third.loadConfig("HandWritten", "caller", "unused", defaults);
        assertEquals(2, third.getValue("caller:Difficulty"));
        assertEquals("castle", third.getValue("caller:Title"));
        assertEquals(0.75, third.getValue("caller:Ratio"));
        // A key found nowhere yields the string "404", not null or an exception.
        assertEquals("404", third.getValue("caller:Missing"));
        // appended once, with its comment, not again on the third load
        String text = Files.readString(file);
        assertTrue(text.contains("#A title \nTitle = castle \n"), text);
        // split with -1 keeps trailing pieces, so the number of pieces minus one counts
        // occurrences; 1 means no second append.
        assertEquals(1, text.split("Title = ", -1).length - 1, text);
    }

    @Test
    void parsingRules() {
        // Booleans are matched ignoring case and surrounding spaces.
        assertEquals(Boolean.TRUE, TorsarelConfig.parseValue("TRUE"));
        assertEquals(Boolean.FALSE, TorsarelConfig.parseValue(" False "));
        assertEquals(42, TorsarelConfig.parseValue("42"));
        assertEquals(List.of("a", "b c", "d"), TorsarelConfig.parseValue("[a,b c , d]"));
        assertEquals(List.of(), TorsarelConfig.parseValue("[ ]"));
        assertEquals(0.5, TorsarelConfig.parseValue("0.5"));
        // Only plain decimals become Double; exponent notation stays a String.
        assertEquals("1e5", TorsarelConfig.parseValue("1e5"));
        assertEquals("castle", TorsarelConfig.parseValue("castle"));
        assertNull(TorsarelConfig.parseValue(null));

        TorsarelConfig config = new TorsarelConfig();
        assertEquals(List.of("a", "b"), config.strToList("[a, b]"));
        // Unlike parseValue, strToBool accepts only "true" and "True"; "TRUE" and any other text
        // give false.
        assertTrue(config.strToBool("true"));
        assertTrue(config.strToBool("True"));
        assertFalse(config.strToBool("TRUE"));
        assertFalse(config.strToBool("yes"));
    }
}
