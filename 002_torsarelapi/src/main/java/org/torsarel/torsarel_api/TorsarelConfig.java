/*
 * Loads simple "key = value" text files from the game's config folder into a map that all
 * instances share, with keys prefixed by mod id. loadConfig is the entry point: a missing file is
 * written from the given text, while an existing file gets any missing default variables appended,
 * with a description line each, and is then read again. Values are always stored as strings, so
 * callers convert them with strToList or strToBool. getValue returns the string "404" for an
 * absent key, and loadConfig uses that value to detect missing variables.
 */
package org.torsarel.torsarel_api;

import static org.torsarel.torsarel_api.Torsarel_api.LOGGER;
import static org.torsarel.torsarel_api.Torsarel_api.debugMode;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.loader.api.FabricLoader;

public class TorsarelConfig {
    public String path = "";
    /**
     * Static, so every TorsarelConfig instance shares one map; keys take the form "modId:key".
     */
    private static ConcurrentHashMap<String, Object> configValues = new ConcurrentHashMap<>();
    public String fileExtension = ".toml";

    public TorsarelConfig() {
        Path gameDir = FabricLoader.getInstance().getGameDir();
        this.path = String.valueOf(gameDir.resolve("config"));
        if (debugMode) {
            LOGGER.info("[Torsarel API] initializing config. data:{gameDir:%s, path:%s}".formatted(gameDir, path));
        }
    }

    public Object getValue(String key){
        return configValues.getOrDefault(key, "404");
    }

    public boolean doesConfigExist(String fileName){
        // For example, "TorsarelAPI" resolves to config/TorsarelAPI.toml under the game directory.
        return Files.exists(Paths.get(path+"/"+fileName+this.fileExtension));
    }

    public void createConfig(String fileName, String data){
        createFile(fileName, data);
    }
    public void readConfig(String name, String modId){
        String strConfig = readFile(name);
        if (debugMode) {
            LOGGER.info("[Torsarel API] reading config: %s".formatted(strConfig));
        }
        // Lines are split on "\n" only, and lines starting with "#" are treated as comments; a
        // blank line has one part and is logged as skipped.
        for (String line:strConfig.split("\n")){
            if (!line.startsWith("#")){
                // Only the text between the first and second "=" becomes the value, so anything
                // after a second "=" is dropped.
                String[] parts = line.split("=");
                if (debugMode) {
                    LOGGER.info("[Torsarel API] reading line. data:{count:%s, parts:%s, line:%s}".formatted(parts.length, parts, line));
                }
                if (parts.length>1){
                    // Every space is stripped from the key, so "config_version " read for
                    // torsarel_api becomes "torsarel_api:config_version".
                    String key = "%s:%s".formatted(modId, parts[0]).replaceAll(" ", "");
                    // Only the first space is removed, so " 1" becomes "1" while trailing spaces
                    // remain.
                    String value = parts[1].replaceFirst(" ", "");

                    // A repeated key overwrites the earlier value, and the map is never cleared,
                    // so keys deleted from the file stay in memory.
                    configValues.put(key, value);
                }
                else{
                    LOGGER.warn("[Torsarel API] skipping line: %s".formatted(line));
                }
            }
        }
        if (debugMode) {
            LOGGER.info("[Torsarel API] new configValues: %s".formatted(configValues));
        }
    }

    private File createFile(String fileName, String data) {

        File file = new File(this.path, fileName+this.fileExtension);
        // FileWriter replaces any existing content, so callers pass the whole new text.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(data);
        } catch (IOException e) {
            throw new RuntimeException("[Torsarel API] failed to create File.");
        }
        if (debugMode) {
            LOGGER.info("[Torsarel API] created file. data:{path:%s}".formatted(file.getAbsolutePath()));
        }
        return file;
    }

    public String readFile(String fileName){

        Path configPath = Paths.get(path+"/"+fileName+this.fileExtension);

        if (debugMode) {
            LOGGER.info("[Torsarel API] trying to read config. data:{configPath:%s}".formatted(configPath));
        }
        // A missing file throws, so readConfig and addContentToConfig require the file to exist
        // first.
        if (Files.exists(configPath)){
            try {
                return Files.readString(configPath);
            } catch (IOException e) {
                throw new RuntimeException("[Torsarel API] error while reading config. data:{path:%s}".formatted(configPath));
            }
        }
        else{
            throw new RuntimeException("[Torsarel API] error while searching config. data:{path:%s}".formatted(configPath));
        }
    }

    public void addContentToConfig(String fileName, String data){
        String originalConfig = readFile(fileName);
        // The new data is joined with no separator, so the first added line stands alone only if
        // the file already ends with a newline.
        String newConfig = originalConfig+data;
        if (debugMode) {
            LOGGER.info("[Torsarel API] updating config. data:{original:\n%s\nnew:\n%s}".formatted(originalConfig, newConfig));
        }
        createFile(fileName, newConfig);
    }

    public void loadConfig(String fileName, String modId, String data, HashMap<String, List<Object>> defaultConfigVariables){
        if (doesConfigExist(fileName)) {
            readConfig(fileName, modId);
            String dataToAdd = "";
            for (String variable: defaultConfigVariables.keySet()){
                // Each default entry is a list holding the description at index 0 and the default
                // at index 1, both written with toString.
                if (getValue(modId+":"+variable).equals("404")){
                    List<Object> _default = defaultConfigVariables.get(variable);
                    String description = _default.get(0).toString();
                    String defaultValue = _default.get(1).toString();
                    if (debugMode) {
                        LOGGER.info("[Torsarel API] variable %s was not found, adding... (data:{default:%s, description:%s})".formatted(variable, defaultValue, description));
                    }
                    // Example: description "x", variable v, default 1 appends "#x \nv = 1\n".
                    dataToAdd = "%s#%s \n%s = %s\n".formatted(dataToAdd, description, variable, defaultValue);
                }
            }
            // This runs even when nothing is missing, rewriting the file with unchanged content.
            addContentToConfig(fileName, dataToAdd);
            // The second read loads the appended defaults into the map.
            readConfig(fileName, modId);
        }
        else {
            // A new file holds only the given text; missing defaults are appended the next time
            // loadConfig finds the file.
            createConfig(fileName, data);
            readConfig(fileName, modId);
        }
    }

    public List<String> strToList(String value){
        // "[value1, value2, value3]" loses its first "]" and its leading character, then splits on
        // ", " into three items; "[]" gives one empty string.
        value = value.replaceFirst("]", "").substring(1);
        return List.of(value.split(", "));
    }

    public boolean strToBool(String value){
        // Only these two spellings count as true; "TRUE" or " true" return false.
        return value.equals("true") || value.equals("True");
    }

}
