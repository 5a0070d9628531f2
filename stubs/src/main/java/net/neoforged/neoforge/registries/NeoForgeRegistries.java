// Stand-in for NeoForge's NeoForgeRegistries: NeoForge's own registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;

public final class NeoForgeRegistries {
  /**
   * Fetched from BuiltInRegistries here; NeoForge creates this registry with a RegistryBuilder.
   */
  public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = BuiltInRegistries.get(Keys.ATTACHMENT_TYPES);

  private NeoForgeRegistries() {}

  public static final class Keys {
    public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES =
        ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "attachment_types"));

    private Keys() {}
  }
}
