// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

/**
 * Lacks Minecraft's tryParse, which returns null for bad text, so only parse and read are offered.
 */
public final class ResourceLocation implements Comparable<ResourceLocation> {
    public static final Codec<ResourceLocation> CODEC = Codec.STRING.comapFlatMap(ResourceLocation::read, ResourceLocation::toString);
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        // Bad characters raise IllegalArgumentException here, where Minecraft raises its own
        // ResourceLocationException.
        if (!namespace.chars().allMatch(c -> validChar(c, false))) throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!path.chars().allMatch(c -> validChar(c, true))) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    private static boolean validChar(int c, boolean slash) {
        return c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || (slash && c == '/');
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) { return new ResourceLocation(namespace, path); }

    public static ResourceLocation withDefaultNamespace(String path) { return new ResourceLocation("minecraft", path); }

    public static ResourceLocation parse(String location) {
        int i = location.indexOf(':');
        return i < 0 ? withDefaultNamespace(location) : new ResourceLocation(i == 0 ? "minecraft" : location.substring(0, i), location.substring(i + 1));
    }

    /**
     * Catches IllegalArgumentException to match this constructor's exception.
     */
    public static DataResult<ResourceLocation> read(String location) {
        try { return DataResult.success(parse(location)); }
        catch (IllegalArgumentException e) { return DataResult.error(() -> "Not a valid resource location: " + location + " " + e.getMessage()); }
    }

    public String getNamespace() { return namespace; }
    public String getPath() { return path; }
    @Override public String toString() { return namespace + ":" + path; }
    @Override public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    @Override public int compareTo(ResourceLocation o) { int c = path.compareTo(o.path); return c != 0 ? c : namespace.compareTo(o.namespace); }
}
