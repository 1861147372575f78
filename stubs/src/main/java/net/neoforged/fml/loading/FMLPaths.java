// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""), CONFIGDIR("config");

    private final String relative;
    private Path absolutePath;

    FMLPaths(String relative) { this.relative = relative; }

    /**
     * Unlike FML, this creates no directories.
     */
    public static void loadAbsolutePaths(Path rootPath) {
        for (FMLPaths path : values()) path.absolutePath = rootPath.resolve(path.relative).toAbsolutePath().normalize();
    }

    public Path get() { return absolutePath; }
}
