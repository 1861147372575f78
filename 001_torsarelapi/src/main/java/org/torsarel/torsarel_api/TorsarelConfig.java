package org.torsarel.torsarel_api;

import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

public class TorsarelConfig {
    public static final Logger LOGGER = LogUtils.getLogger();

    public String path = "";
    public ConcurrentHashMap<String, Object> configValues = new ConcurrentHashMap<>();
    public String fileExtension = ".toml";

    /**
     * Constructor that initializes the config path to the game's config directory.
     */
    public TorsarelConfig() {
        Path gameDir = FMLPaths.GAMEDIR.get();
        // All config files live directly in the game directory's "config" folder.
        this.path = String.valueOf(gameDir.resolve("config"));

        if (Torsarel_api.debug_mode)
            LOGGER.info("[Torsarel API] initializing config. data:{gameDir:%s, path:%s}".formatted(gameDir, this.path));
    }

    /**
     * Gets a configuration value by its key.
     * @param key The configuration key
     * @return The configuration value, or "404" if not found
     */
    public Object getValue(String key) {
        // "404" is a sentinel meaning the key is absent; loadConfig compares against it, so a
        // value that is literally the string 404 also counts as missing.
        return configValues.getOrDefault(key, "404");
    }

    /**
     * Checks if a configuration file exists.
     * @param fileName The name of the config file
     * @return True if the file exists, false otherwise
     */
    public boolean doesConfigExist(String fileName) {
        // Names get the ".toml" extension appended, so fileName must not include it.
        return Files.exists(Paths.get(this.path + "/" + fileName + fileExtension));
    }

    /**
     * Creates a new configuration file with the given data.
     * @param fileName The name of the config file
     * @param data The content to write to the file
     */
    public void createConfig(String fileName, String data) {
        createFile(fileName, data);
    }

    /**
     * Reads a configuration file and parses its values.
     * @param name The name of the config file
     * @param modId The mod ID to prefix config values with
     */
    public void readConfig(String name, String modId) {
        String strConfig = readFile(name);

        if (Torsarel_api.debug_mode)
            LOGGER.info("[Torsarel API] reading config: {}", strConfig);

        for (var line : strConfig.split("\n")) {
            // Only lines beginning with "#" are comments; an indented "#" is parsed as a key-value
            // line.
            if (!line.startsWith("#")) {
                // Splitting on every "=" keeps only the first two parts, so a value containing "="
                // is cut at it.
                var parts = line.split("=");

                if (Torsarel_api.debug_mode) LOGGER.info("[Torsarel API] reading line. data:{count:{}, parts:{}, line:{}}", parts.length, parts, line);

                if (parts.length > 1) {
                    // Keys become "modid:name" with all spaces removed, matching the keys
                    // API.getValue expects.
                    String key = "%s:%s".formatted(modId, parts[0]).replaceAll(" ", "");
                    String value = parts[1].replaceFirst(" ", "");

                    configValues.put(key, parseValue(value));
                }
                else {
                    // Blank lines and lines without "=" land here and are logged but otherwise
                    // ignored.
                    LOGGER.warn("[Torsarel API] skipping line: %s".formatted(line));
                }
            }
        }

        if (Torsarel_api.debug_mode)
            LOGGER.info("[Torsarel API] new configValues: %s".formatted(configValues));
    }

    /**
     * Creates a file with the given name and data.
     * @param fileName The name of the file
     * @param data The content to write to the file
     */
    private void createFile(String fileName, String data) {
        Path configPath = Paths.get(this.path + File.separator + fileName + fileExtension);

        try {
            // Creates the config folder on first run; an I/O failure becomes an unchecked
            // exception.
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        if (Torsarel_api.debug_mode)
            LOGGER.info("[Torsarel API] created file. data:{path: {}}", configPath.toAbsolutePath());
    }

    /**
     * Reads a file and returns its content as a string.
     * @param fileName The name of the file
     * @return The file content as a string
     * @throws RuntimeException If the file cannot be read
     */
    public String readFile(String fileName) {
        Path configPath = Paths.get(this.path + "/" + fileName + fileExtension);

        if (Torsarel_api.debug_mode)
            LOGGER.info("[Torsarel API] trying to read config. data:{configPath:%s}".formatted(configPath));

        // A missing file and an unreadable file both throw, so callers must check existence first
        // or expect a failure.
        if (Files.exists(configPath)) {
            try {
                return Files.readString(configPath);
            } catch (IOException e) {
                throw new RuntimeException("[Torsarel API] error while reading config. data:{path:%s}".formatted(configPath));
            }
        }
        else throw new RuntimeException("[Torsarel API] error while searching config. data:{path:%s}".formatted(configPath));
    }

    /**
     * Adds content to an existing configuration file.
     * @param fileName The name of the config file
     * @param data The content to add to the file
     */
    public void addContentToConfig(String fileName, String data) {
        String originalConfig = readFile(fileName);
        // A last line without its newline gets one, so the added lines are not glued onto it.
        String newConfig = originalConfig + (data.isEmpty() || originalConfig.isEmpty() || originalConfig.endsWith("\n") ? "" : "\n") + data;

        if (Torsarel_api.debug_mode)
            LOGGER.info("[Torsarel API] updating config. data:{original:\n%s\nnew:\n%s}".formatted(originalConfig, newConfig));

        createFile(fileName, newConfig);
    }

    /**
     * Loads a configuration file, creating it if it doesn't exist and adding any missing default values.
     * @param fileName The name of the config file
     * @param modId The mod ID to prefix config values with
     * @param data The default content for a new config file
     * @param defaultConfigVariables The default values for config variables
     */
    public void loadConfig(String fileName, String modId, String data, HashMap<String, List<Object>> defaultConfigVariables) {
        if (doesConfigExist(fileName)) {
            // Values on disk are loaded first so that only keys absent from the file are reported
            // as missing.
            readConfig(fileName, modId);

            String dataToAdd = "";

            for (var variable : defaultConfigVariables.keySet()) {
                if (getValue(modId + ":" + variable).equals("404")) {
                    List<Object> _default = defaultConfigVariables.get(variable);

                    String description = _default.get(0).toString();
                    String defaultValue = _default.get(1).toString();

                    if (Torsarel_api.debug_mode)
                        LOGGER.info("[Torsarel API] variable %s was not found, adding... (data:{default:%s, description:%s})".formatted(variable, defaultValue, description));

                    // Each missing default is appended as a comment line plus "name = value", the
                    // same layout a new file uses.
                    dataToAdd = "%s#%s \n%s = %s \n".formatted(dataToAdd, description, variable, defaultValue);
                }
            }

            // The file is rewritten even when nothing is missing. It is read again, so appended
            // defaults are loaded into configValues during this call.
            addContentToConfig(fileName, dataToAdd);
            readConfig(fileName, modId);
        }
        else {
            createConfig(fileName, data);
            readConfig(fileName, modId);
        }
    }

    /**
     * Converts a string representation of a list to an actual List object.
     * @param value The string representation of a list
     * @return A List of strings
     */
    public List<String> strToList(String value) {
        // Drops the first "]" and the first character, so "[a, b]" gives ["a", "b"]; the input
        // must start with a bracket.
        value = value.replaceFirst("]", "").substring(1);
        return List.of(value.split(", "));
    }

    /**
     * Converts a string to a boolean.
     * @param value The string to convert
     * @return The boolean value
     */
    public boolean strToBool(String value) {
        return value.equals("true") || value.equals("True");
    }

    /**
     * Parses a string value into its appropriate type (Integer, Double, String, Boolean, or List).
     * @param line The string to parse
     * @return The parsed value
     */
    public static Object parseValue(String line) {
        if (line == null) {
            return null;
        }

        // Удаляем лишние пробелы
        line = line.trim();

        // Booleans are matched without case, so "TRUE" and "False" both parse.
        if (line.equalsIgnoreCase("true") || line.equalsIgnoreCase("false")) {
            LOGGER.info("[Torsarel API] parseValue({}) return boolean", line);
            return Boolean.parseBoolean(line);
        }

        // Пытаемся распарсить как int
        try {
            // Integers are tried before lists and decimals, so "500" becomes Integer even when a
            // long default was declared.
            return Integer.parseInt(line);
        } catch (NumberFormatException ignored) {
            // Если не число, проверяем списки
            if (line.startsWith("[") && line.endsWith("]")) {
                String inside = line.substring(1, line.length() - 1).trim();

                // Пустой список → new ArrayList<>()
                if (inside.isEmpty()) {
                    return new ArrayList<>();
                }

                // Разбиваем по запятым и возвращаем как список строк
                List<String> list = Arrays.stream(inside.split("\\s*,\\s*"))
                        .map(String::trim)
                        .toList();

                LOGGER.info("[Torsarel API] parseValue({}) return list", line);
                return list;
            }

            // Пытаемся распарсить как double
            try {
                // Only text containing a dot is tried as a double, so "1e5" stays a string.
                if (line.contains(".")) {
                    return Double.parseDouble(line);
                }
            } catch (NumberFormatException ignored2) {
            }

            // Если всё остальное не подошло → возвращаем строку
            LOGGER.info("[Torsarel API] parseValue({}) return string", line);
            return line;
        }
    }
}
