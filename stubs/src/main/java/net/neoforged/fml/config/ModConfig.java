// Stand-in for NeoForge 21.1 (config): plain replacement that lets the mod's code run.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.neoforged.fml.ModContainer;

public class ModConfig {
    public enum Type { COMMON, CLIENT, SERVER, STARTUP }

    private final IConfigSpec spec;
    private final String fileName;
    private boolean loaded;

    /**
     * Type and container are dropped, so there is no getType, getModId or getSpec; NeoForge's
     * ModConfig keeps these and returns them.
     */
    public ModConfig(Type type, IConfigSpec spec, ModContainer container, String fileName) {
        this.spec = spec;
        this.fileName = fileName;
    }

    public boolean isLoaded() { return loaded; }

    /** Not a NeoForge member: reads {@code <configDir>/<fileName>}, corrects it against the spec, saves it and binds the values. */
    public void load(Path configDir) {
        Path file = configDir.resolve(fileName);
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot create config directory for " + file, e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance())
                .preserveInsertionOrder().sync().onFileNotFound(FileNotFoundAction.CREATE_EMPTY).build()) {
            config.load();
            spec.correct(config);
            config.save();
            spec.acceptConfig(config);
        }
        loaded = true;
    }
}
