package dev.belnoza.next.example;

import appeng.api.parts.RegisterPartCapabilitiesEvent;
import appeng.core.network.InitNetwork;
import appeng.init.InitItems;
import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlWriter;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import dev.latvian.mods.kubejs.KubeJS;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import dev.belnoza.next.example.launch.GameClassLoader;
import dev.belnoza.next.example.launch.ModFile;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.MixinEnvironment;

/**
 * The start: does NeoForge's loader part for the mods on the classpath, as a client would. It reads each
 * META-INF/neoforge.mods.toml, constructs the mod's @Mod classes with its own mod bus and ModContainer, subscribes its
 * @EventBusSubscriber classes, posts the registration events and then the setup events, in NeoForge's order.
 */
public final class Start {
  private static final String MOD = ModScan.descriptor(Mod.class);
  private static final String SUBSCRIBER = ModScan.descriptor(EventBusSubscriber.class);
  private static final Pattern RECIPE_FILE = Pattern.compile("data/([^/]+)/recipe/(.+)\\.json");
  private static final Logger LOGGER = LogManager.getLogger();
  private static Start instance;

  /** A loaded mod: its id, container, bus, constructed entry classes, scanned classes and the mixin configs applied from its file. */
  public record LoadedMod(String modId, ModContainer container, IEventBus modBus, List<Object> instances, List<ModScan.ScannedClass> classes,
      List<String> mixinConfigs) {}

  public final Dist dist = Dist.CLIENT;
  public final Map<String, LoadedMod> mods = new LinkedHashMap<>();
  /** The stand-in world in which jobs run: a server level and a player in it. */
  public final ServerLevel level = new ServerLevel(Level.OVERWORLD, new RecipeManager());
  public final ServerPlayer player = new ServerPlayer();

  private Start() {}

  /** Loads the mods once per JVM and returns the loaded game. It runs in the game class loader, which applies the mixins. */
  public static synchronized Start boot() {
    if (!(Start.class.getClassLoader() instanceof GameClassLoader)) {
      throw new IllegalStateException("The start runs in the game class loader: GameClassLoader.launch(), or a JUnit run with GameTestSession");
    }
    if (instance == null) {
      instance = new Start();
      instance.load();
    }
    return instance;
  }

  /** Starts the mods and prints what they registered; with the arguments {@code data <modid> <output folder>}, runs that mod's data generation instead. */
  public static void main(String[] args) throws ReflectiveOperationException {
    if (!(Start.class.getClassLoader() instanceof GameClassLoader)) GameClassLoader.launch(Start.class.getName(), args);
    else if (args.length == 3 && args[0].equals("data")) System.out.println("data: " + boot().runData(args[1], Path.of(args[2])).size() + " files written to " + args[2]);
    else boot().print(System.out);
  }

  /**
   * NeoForge's data run for one mod: posts GatherDataEvent to the mod and runs the data providers it added, which
   * write into the output folder (the mod's src/generated/resources, which its build packs as resources). Returns the files written.
   */
  public List<Path> runData(String modId, Path output) {
    DataGenerator generator = new DataGenerator(output);
    mods.get(modId).modBus().post(new GatherDataEvent(generator, CompletableFuture.completedFuture(level.registryAccess())));
    return generator.run();
  }

  private void load() {
    FMLEnvironment.dist = dist;
    Bootstrap.bootStrap();
    discover();
    loadLanguage();
    for (LoadedMod mod : mods.values()) construct(mod);
    for (LoadedMod mod : mods.values()) subscribe(mod);
    loadConfigs();
    LibraryHost.get().load(this);
    KubeJS.init(gameDir());
    for (Registry<?> registry : toList(BuiltInRegistries.all())) {
      if (registry == BuiltInRegistries.ITEM) InitItems.init(BuiltInRegistries.ITEM);
      postModBus(new RegisterEvent(registry));
      KubeJS.registry(registry);
    }
    RegisterPayloadHandlersEvent payloads = new RegisterPayloadHandlersEvent();
    InitNetwork.init(payloads);
    postModBus(payloads);
    postModBus(new RegisterCapabilitiesEvent());
    postModBus(new RegisterPartCapabilitiesEvent());
    postModBus(new FMLCommonSetupEvent());
    postModBus(new FMLClientSetupEvent());
    loadRecipes();
    ClientStart.get().load(this);
    player.setLevel(level);
    // Loads every mixin target not loaded yet, so that a mixin that cannot apply fails the start.
    MixinEnvironment.getCurrentEnvironment().audit();
  }

  /** Loads the translations of the language (example.language, default ru_ru), falling back to en_us, as the client does. */
  private void loadLanguage() {
    List<String> namespaces = Stream.of(List.of("minecraft"), ModFile.STAND_IN_MODS, mods.keySet()).flatMap(Collection::stream).toList();
    Language.inject(Language.loadFrom(namespaces, Stream.of("en_us", System.getProperty("example.language", "ru_ru")).distinct().toList()));
  }

  /** The game directory (system property example.gameDir, default the working directory), which holds config/, datapacks/ and kubejs/. */
  public static Path gameDir() {
    return Path.of(System.getProperty("example.gameDir", "."));
  }

  /**
   * Loads the world's recipes into the level's RecipeManager, as the server does when the world loads (and on a reload):
   * data/<namespace>/recipe/*.json of every mod file and of each data pack folder in datapacks/, and the recipes of the
   * KubeJS server scripts, decoded through the serializers; a file that fails is logged and skipped. The client (EMI) then reloads them.
   */
  public void loadRecipes() {
    Map<ResourceLocation, JsonElement> recipes = new TreeMap<>();
    ModScan.FileReader reader = (path, in) -> {
      Matcher recipe = RECIPE_FILE.matcher(path);
      if (!recipe.matches()) return;
      ResourceLocation id = ResourceLocation.fromNamespaceAndPath(recipe.group(1), recipe.group(2));
      try {
        recipes.put(id, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
      } catch (JsonParseException e) {
        LOGGER.error("Couldn't parse recipe {}: {}", id, e.getMessage());
      }
    };
    ModFile.all().forEach(file -> ModScan.forEachFile(file.modsToml(), ".json", reader));
    try (Stream<Path> packs = Files.isDirectory(gameDir().resolve("datapacks")) ? Files.list(gameDir().resolve("datapacks")) : Stream.empty()) {
      packs.filter(Files::isDirectory).forEach(pack -> ModScan.forEachFile(pack, ".json", reader));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    KubeJS.loadServerScripts(gameDir(), recipes);
    level.getRecipeManager().apply(recipes);
    ClientStart.get().recipesUpdated(this);
  }

  /**
   * Loads each registered config from its file in the config directory (system property example.configDir, default
   * the game directory's config/), as NeoForge does: a missing file, or one with missing or wrong entries, is written back with the defaults.
   */
  public void loadConfigs() {
    for (LoadedMod mod : mods.values()) {
      for (ModConfig config : mod.container().getConfigs()) {
        Path file = Path.of(System.getProperty("example.configDir", gameDir().resolve("config").toString()), config.getFileName());
        try {
          CommentedConfig values = CommentedConfig.inMemory();
          if (Files.isRegularFile(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
              values = new TomlParser().parse(reader);
            }
          }
          if (config.getSpec().load(values) || !Files.isRegularFile(file)) {
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, new TomlWriter().writeToString(values));
          }
        } catch (IOException e) {
          throw new UncheckedIOException(e);
        }
      }
    }
  }

  private static <T> List<T> toList(Iterable<T> values) {
    List<T> list = new ArrayList<>();
    values.forEach(list::add);
    return list;
  }

  /** Posts a mod-bus event to every mod, in load order. */
  public <E extends Event & IModBusEvent> void postModBus(E event) {
    for (LoadedMod mod : mods.values()) mod.modBus().post(event);
  }

  /** Takes the mod files the loader found, giving each mod its bus and container. */
  private void discover() {
    Map<String, LoadedMod> found = new TreeMap<>();
    for (ModFile file : ModFile.all()) {
      List<ModScan.ScannedClass> classes = ModScan.scan(file.modsToml());
      for (String modId : file.modIds()) {
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        found.put(modId, new LoadedMod(modId, new ModContainer(modId, bus), bus, new ArrayList<>(), classes, file.mixinConfigs()));
      }
    }
    mods.putAll(found);
    mods.values().forEach(mod -> ModList.get().add(mod.container()));
    ModFile.STAND_IN_MODS.forEach(ModList.get()::add);
  }

  /** Constructs each @Mod class of the mod whose dist includes this side, handing it the bus, container and dist it asks for. */
  private void construct(LoadedMod mod) {
    for (ModScan.ScannedClass scanned : mod.classes()) {
      Map<String, Object> annotation = scanned.annotations().get(MOD);
      if (annotation == null || !mod.modId().equals(annotation.get("value")) || !forThisSide(annotation.get("dist"))) continue;
      try {
        Constructor<?> constructor = Class.forName(scanned.className()).getDeclaredConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        Class<?>[] types = constructor.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
          if (types[i] == IEventBus.class) args[i] = mod.modBus();
          else if (types[i] == ModContainer.class) args[i] = mod.container();
          else if (types[i] == Dist.class) args[i] = dist;
          else throw new IllegalStateException("Unsupported @Mod constructor argument " + types[i] + " in " + scanned.className());
        }
        constructor.setAccessible(true);
        ModLoadingContext.get().setActiveContainer(mod.container());
        mod.instances().add(constructor.newInstance(args));
        ModLoadingContext.get().setActiveContainer(null);
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Failed to construct " + scanned.className(), e);
      }
    }
  }

  /** Registers each @EventBusSubscriber class of the mod on its mod bus or the game bus. */
  private void subscribe(LoadedMod mod) {
    for (ModScan.ScannedClass scanned : mod.classes()) {
      Map<String, Object> annotation = scanned.annotations().get(SUBSCRIBER);
      if (annotation == null || !forThisSide(annotation.get("value"))) continue;
      Object modId = annotation.getOrDefault("modid", "");
      if (!mod.modId().equals(modId) && !"".equals(modId)) continue;
      try {
        Class<?> type = Class.forName(scanned.className());
        ("MOD".equals(annotation.get("bus")) ? mod.modBus() : NeoForge.EVENT_BUS).register(type);
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** The classes of the loaded mods that carry the annotation, each once. */
  List<String> annotatedClasses(Class<?> annotation) {
    String descriptor = ModScan.descriptor(annotation);
    return mods.values().stream().flatMap(mod -> mod.classes().stream()).distinct()
      .filter(scanned -> scanned.annotations().containsKey(descriptor)).map(ModScan.ScannedClass::className).toList();
  }

  private boolean forThisSide(Object dists) {
    return !(dists instanceof List<?> list) || list.contains(dist.name());
  }

  /** Prints, per mod, what each registry received and each creative tab with its items. */
  public void print(PrintStream out) {
    for (String modId : mods.keySet()) {
      out.println("== " + modId);
      if (!mods.get(modId).mixinConfigs().isEmpty()) out.println("  mixin configs: " + mods.get(modId).mixinConfigs());
      Map<ResourceLocation, Long> recipes = level.getRecipeManager().getRecipes().stream()
          .map(holder -> holder.value().getType() == null ? null : BuiltInRegistries.RECIPE_TYPE.getKey(holder.value().getType()))
          .filter(type -> type != null && type.getNamespace().equals(modId))
          .collect(Collectors.groupingBy(type -> type, TreeMap::new, Collectors.counting()));
      if (!recipes.isEmpty()) out.println("  recipes per type: " + recipes);
      for (Registry<?> registry : BuiltInRegistries.all()) {
        List<ResourceLocation> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).toList();
        if (!ids.isEmpty()) out.println("  " + registry.key().location().getPath() + " (" + ids.size() + "): " + ids);
      }
      for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
        if (!id.getNamespace().equals(modId)) continue;
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
        List<String> items = tab.getDisplayItems().stream().map(ItemStack::getItem).map(String::valueOf).toList();
        out.println("  tab " + id + " \"" + tab.getDisplayName().getString() + "\" (" + items.size() + "): " + items);
      }
      ClientStart.get().print(out, modId);
      LibraryHost.get().print(out, modId);
    }
    out.println("== kubejs");
    out.println("  startup scripts: " + KubeJS.STARTUP.scripts);
    out.println("  server scripts: " + KubeJS.server.scripts);
  }
}
