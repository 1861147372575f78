// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.server.packs;

import java.io.InputStream;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

/**
 * Lacks Minecraft's default packId and knownPackInfo, so callers read them from location().
 */
public interface PackResources extends AutoCloseable {
    IoSupplier<InputStream> getRootResource(String... elements);
    IoSupplier<InputStream> getResource(PackType type, ResourceLocation location);
    void listResources(PackType type, String namespace, String path, ResourceOutput output);
    Set<String> getNamespaces(PackType type);
    <T> T getMetadataSection(MetadataSectionSerializer<T> deserializer) throws java.io.IOException;
    PackLocationInfo location();
    @Override void close();

    @FunctionalInterface
    interface ResourceOutput extends BiConsumer<ResourceLocation, IoSupplier<InputStream>> { }
}
