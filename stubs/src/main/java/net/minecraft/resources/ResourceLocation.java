// Stand-in for Minecraft's ResourceLocation: a namespace:path id.
package net.minecraft.resources;

public final class ResourceLocation implements Comparable<ResourceLocation> {
  public static final String DEFAULT_NAMESPACE = "minecraft";
  /**
   * An invalid id makes parse throw out of this codec; Minecraft's CODEC returns an error result
   * instead.
   */
  public static final com.mojang.serialization.Codec<ResourceLocation> CODEC =
      com.mojang.serialization.Codec.STRING.xmap(ResourceLocation::parse, ResourceLocation::toString);
  public static final net.minecraft.network.codec.StreamCodec<io.netty.buffer.ByteBuf, ResourceLocation> STREAM_CODEC =
      net.minecraft.network.codec.ByteBufCodecs.STRING_UTF8.map(ResourceLocation::parse, ResourceLocation::toString);
  private final String namespace;
  private final String path;

  private ResourceLocation(String namespace, String path) {
    if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+"))
      throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + namespace + ":" + path);
    this.namespace = namespace;
    this.path = path;
  }

  public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
    return new ResourceLocation(namespace, path);
  }

  public static ResourceLocation withDefaultNamespace(String path) {
    return new ResourceLocation(DEFAULT_NAMESPACE, path);
  }

  public static ResourceLocation parse(String id) {
    int colon = id.indexOf(':');
    // An id that starts with a colon keeps an empty namespace and fails the check; Minecraft's
    // parse falls back to the default namespace.
    return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
  }

  public static ResourceLocation tryParse(String id) {
    try {
      return parse(id);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  public String getNamespace() { return namespace; }
  public String getPath() { return path; }

  public ResourceLocation withPath(String path) { return new ResourceLocation(namespace, path); }
  public ResourceLocation withPrefix(String prefix) { return new ResourceLocation(namespace, prefix + path); }
  public ResourceLocation withSuffix(String suffix) { return new ResourceLocation(namespace, path + suffix); }

  public String toLanguageKey(String type) { return type + "." + namespace + "." + path.replace('/', '.'); }

  @Override public boolean equals(Object o) {
    return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
  }
  @Override public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
  @Override public String toString() { return namespace + ":" + path; }
  @Override public int compareTo(ResourceLocation o) {
    int c = path.compareTo(o.path);
    return c != 0 ? c : namespace.compareTo(o.namespace);
  }
}
