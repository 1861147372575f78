// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();
    ArtifactVersion getVersion();
}
