/*
 * Registers the mods' @LDLRegister classes and fields, runs the LDLib plugins and gathers what the
 * Jade plugins register, all for the single instance that Start loads once. load collects entries
 * from every loaded mod, sorts them by priority, registers each one into AutoRegistry and records
 * the names per mod for print. It then creates each LDLib plugin and calls its onLoad, and passes
 * Common and Client objects to the Jade plugins so that they fill the public maps. JadeLook reads
 * those maps, so it finds nothing until load has run.
 */
package dev.belnoza.next.example;

import com.lowdragmc.lowdraglib2.plugin.ILDLibPlugin;
import com.lowdragmc.lowdraglib2.plugin.LDLibPlugin;
import com.lowdragmc.lowdraglib2.registry.AutoRegistry;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.view.EnergyView;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.IServerExtensionProvider;
import snownee.jade.api.view.ItemView;

/**
 * The host part of LDLib2 and Jade, which the libraries do themselves when they load: register the mods' @LDLRegister
 * classes and static fields whose modID is a loaded mod, call the @LDLibPlugin plugins' onLoad, and call the
 * @WailaPlugin plugins' register and registerClient with Jade's registrations (kept here).
 */
public final class LibraryHost {
  /**
   * Key under which ModScan stores the annotation values, so entries() can look the annotation up
   * without loading the annotation class.
   */
  private static final String LDL_REGISTER = ModScan.descriptor(LDLRegister.class);
  /**
   * Only these registries are printed, in this order.
   */
  private static final String[] PRINTED = {"mbd2:trait_definition_type", "mbd2:recipe_capability", "mbd2:recipe_condition", "ldlib2:ui_element"};
  private static final LibraryHost INSTANCE = new LibraryHost();

  /** What each mod registered: mod id -> registry -> entry names. */
  private final Map<String, Map<String, List<String>>> registered = new LinkedHashMap<>();

  /** Jade's registrations from the plugins: block data providers, block components, energy and item storages. */
  public final Map<Class<? extends BlockEntity>, List<IServerDataProvider<BlockAccessor>>> blockDataProviders = new LinkedHashMap<>();
  /**
   * Keyed by block class; JadeLook tests each key with isInstance, so a provider for a superclass
   * also applies to its subclasses.
   */
  public final Map<Class<? extends Block>, List<IBlockComponentProvider>> blockComponents = new LinkedHashMap<>();
  public final Map<Class<? extends BlockEntity>, List<IServerExtensionProvider<CompoundTag>>> energyStorages = new LinkedHashMap<>();
  public final Map<Class<? extends BlockEntity>, List<IServerExtensionProvider<ItemStack>>> itemStorages = new LinkedHashMap<>();
  /**
   * Client lists carry no type key; JadeLook pairs each client with server providers that have the
   * same uid.
   */
  public final List<IClientExtensionProvider<CompoundTag, EnergyView>> energyStorageClients = new ArrayList<>();
  public final List<IClientExtensionProvider<ItemStack, ItemView>> itemStorageClients = new ArrayList<>();

  private LibraryHost() {}

  public static LibraryHost get() { return INSTANCE; }

  /**
   * Every list here is only appended to, so a second call would register every entry and add every
   * provider again.
   */
  void load(Start start) {
    List<Entry> entries = new ArrayList<>();
    // Entries from all mods are gathered first, so the priority sort orders them across mods
    // rather than within each mod.
    for (Start.LoadedMod mod : start.mods.values()) entries.addAll(entries(mod));
    register(entries);
    for (String plugin : start.annotatedClasses(LDLibPlugin.class)) ((ILDLibPlugin) ModScan.create(plugin)).onLoad();
    for (String className : start.annotatedClasses(WailaPlugin.class)) {
      IWailaPlugin plugin = (IWailaPlugin) ModScan.create(className);
      plugin.register(new Common());
      // Start fixes dist to CLIENT, so in that start every plugin gets registerClient as well.
      if (start.dist.isClient()) plugin.registerClient(new Client());
    }
  }

  /** An @LDLRegister entry: the class itself, or a static field's value, with its annotation values. */
  private record Entry(String owner, Map<String, Object> values, String className, String field) {
    /**
     * The scan keeps int annotation values as Integer, so the cast holds; an annotation without
     * priority counts as 0.
     */
    int priority() { return (Integer) values.getOrDefault("priority", 0); }
  }

  private static List<Entry> entries(Start.LoadedMod mod) {
    List<Entry> entries = new ArrayList<>();
    for (ModScan.ScannedClass scanned : mod.classes()) {
      Map<String, Object> onClass = scanned.annotations().get(LDL_REGISTER);
      // A class entry has no field; the same class can also yield entries for its annotated
      // fields.
      if (onClass != null) entries.add(new Entry(mod.modId(), onClass, scanned.className(), null));
      scanned.fieldAnnotations().forEach((field, annotations) -> {
        if (annotations.containsKey(LDL_REGISTER)) entries.add(new Entry(mod.modId(), annotations.get(LDL_REGISTER), scanned.className(), field));
      });
    }
    return entries;
  }

  /** Registers the entries whose modID is empty or a loaded mod, the higher priority first. */
  private void register(List<Entry> entries) {
    // List.sort is stable: priorities 5, 0, 0 give the 5 first, then the two 0 entries in scan
    // order.
    entries.sort(Comparator.comparingInt(Entry::priority).reversed());
    for (Entry entry : entries) {
      String modId = (String) entry.values().getOrDefault("modID", "");
      // An entry whose modID is missing or empty is always registered; otherwise it is skipped
      // unless that mod is loaded.
      if (!modId.isEmpty() && !ModList.get().isLoaded(modId)) continue;
      try {
        Class<?> type = Class.forName(entry.className());
        // A class entry registers the Class object itself, not an instance.
        Object value = type;
        if (entry.field() != null) {
          Field field = type.getDeclaredField(entry.field());
          field.setAccessible(true);
          // A null receiver reads the field as a static field.
          value = field.get(null);
        }
        String registry = (String) entry.values().get("registry");
        AutoRegistry.register(registry, (String) entry.values().get("name"), value);
        // A name is recorded only after AutoRegistry.register has returned, so print lists only
        // entries that got that far.
        registered.computeIfAbsent(entry.owner(), m -> new LinkedHashMap<>()).computeIfAbsent(registry, r -> new ArrayList<>()).add((String) entry.values().get("name"));
      } catch (ReflectiveOperationException e) {
        // A missing class or field stops the whole load rather than skipping the entry.
        throw new IllegalStateException("Failed to register " + entry, e);
      }
    }
  }

  /** Prints the trait types, recipe capabilities, conditions and UI elements the mod registered. */
  void print(PrintStream out, String modId) {
    // For a mod that registered nothing, nothing is printed.
    Map<String, List<String>> byRegistry = registered.getOrDefault(modId, Map.of());
    for (String registry : PRINTED) {
      List<String> names = byRegistry.getOrDefault(registry, List.of());
      // Prints, for example, "  ldlib2:ui_element (2): [a, b]", with the names sorted
      // alphabetically.
      if (!names.isEmpty()) out.println("  " + registry + " (" + names.size() + "): " + names.stream().sorted().toList());
    }
  }

  /**
   * Inner classes, so the registrations go into the fields of the single instance.
   */
  private final class Common implements IWailaCommonRegistration {
    @Override public void registerBlockDataProvider(IServerDataProvider<BlockAccessor> provider, Class<? extends BlockEntity> type) {
      // A type can hold several providers, which stay in registration order.
      blockDataProviders.computeIfAbsent(type, t -> new ArrayList<>()).add(provider);
    }

    @Override public void registerEnergyStorage(IServerExtensionProvider<CompoundTag> provider, Class<? extends BlockEntity> type) {
      energyStorages.computeIfAbsent(type, t -> new ArrayList<>()).add(provider);
    }

    @Override public void registerItemStorage(IServerExtensionProvider<ItemStack> provider, Class<? extends BlockEntity> type) {
      itemStorages.computeIfAbsent(type, t -> new ArrayList<>()).add(provider);
    }
  }

  private final class Client implements IWailaClientRegistration {
    @Override public void registerBlockComponent(IBlockComponentProvider provider, Class<? extends Block> type) {
      blockComponents.computeIfAbsent(type, t -> new ArrayList<>()).add(provider);
    }

    @Override public void registerEnergyStorageClient(IClientExtensionProvider<CompoundTag, EnergyView> provider) { energyStorageClients.add(provider); }

    @Override public void registerItemStorageClient(IClientExtensionProvider<ItemStack, ItemView> provider) { itemStorageClients.add(provider); }
  }
}
