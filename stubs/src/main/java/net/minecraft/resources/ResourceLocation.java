// Stand-in for Minecraft's ResourceLocation: a namespaced id such as "itrcpttools:car1".
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    /** Reads "namespace:path"; a path without a namespace is in "minecraft". */
    public static ResourceLocation parse(String id) {
        int colon = id.indexOf(':');
        // Bare paths and namespaces go unchecked; Minecraft checks both.
        if (colon < 0) return withDefaultNamespace(id);
        if (!id.substring(colon + 1).matches("[a-z0-9_./-]+")) throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: " + id);
        return new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
