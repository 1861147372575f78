// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;

import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforgespi.language.IModInfo;

/** One loaded mod: its id and version (from neoforge.mods.toml), its own event bus and its configs. */
public class ModContainer {
    private final IModInfo modInfo;
    private final IEventBus eventBus = BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build();
    private final List<ModConfig> configs = new ArrayList<>();

    /**
     * Builds a bare IModInfo from an id and a version string; NeoForge's ModContainer is abstract
     * and gets its IModInfo from the loader.
     */
    public ModContainer(String modId, String version) {
        ArtifactVersion artifactVersion = new DefaultArtifactVersion(version);
        this.modInfo = new IModInfo() {
            @Override public String getModId() { return modId; }
            @Override public ArtifactVersion getVersion() { return artifactVersion; }
        };
    }

    public String getModId() { return modInfo.getModId(); }
    public IModInfo getModInfo() { return modInfo; }
    public IEventBus getEventBus() { return eventBus; }
    public List<ModConfig> getConfigs() { return configs; }

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec, String fileName) {
        configs.add(new ModConfig(type, configSpec, this, fileName));
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec configSpec) {
        registerConfig(type, configSpec, getModId() + "-" + type.name().toLowerCase() + ".toml");
    }

    @Override public String toString() { return "ModContainer[" + getModId() + "]"; }
}
