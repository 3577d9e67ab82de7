// Stand-in for Minecraft's ResourceLocation: a "namespace:path" id, compared by value.
package net.minecraft.resources;

public final class ResourceLocation {

    private final String id;

    private ResourceLocation(String id) {
        this.id = id;
    }

    /**
     * There is no character check here; Minecraft's parse throws on an invalid namespace or path.
     */
    public static ResourceLocation parse(String id) {
        return new ResourceLocation(id.indexOf(':') < 0 ? "minecraft:" + id : id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && location.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
