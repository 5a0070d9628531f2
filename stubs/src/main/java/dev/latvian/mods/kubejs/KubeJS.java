// Stand-in for KubeJS's main class: loads the plugins that each kubejs.plugins.txt names, runs the game directory's
// kubejs/startup_scripts with their registry events, and kubejs/server_scripts when recipes load.
package dev.latvian.mods.kubejs;

import com.google.gson.JsonElement;
import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.RecipesKubeEvent;
import dev.latvian.mods.kubejs.recipe.schema.RecipeFactoryRegistry;
import dev.latvian.mods.kubejs.recipe.schema.RecipeSchemaRegistry;
import dev.latvian.mods.kubejs.registry.RegistryKubeEvent;
import dev.latvian.mods.kubejs.script.ScriptManager;
import dev.latvian.mods.kubejs.script.ScriptType;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;

public final class KubeJS {
  public static final List<KubeJSPlugin> PLUGINS = new ArrayList<>();
  public static final RecipeSchemaRegistry SCHEMAS = new RecipeSchemaRegistry();
  public static final RecipeFactoryRegistry FACTORIES = new RecipeFactoryRegistry();
  public static final ScriptManager STARTUP = new ScriptManager(ScriptType.STARTUP);
  public static ScriptManager server = new ScriptManager(ScriptType.SERVER);

  private KubeJS() {}

  /** Loads the plugins (a line's further words are mods it needs), has them register, and runs the startup scripts. */
  public static void init(Path gameDir) {
    try {
      for (URL url : Collections.list(KubeJS.class.getClassLoader().getResources("kubejs.plugins.txt"))) {
        try (InputStream in = url.openStream()) {
          for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).lines().map(String::strip).toList()) {
            List<String> words = Arrays.asList(line.split("\\s+"));
            if (line.isEmpty() || line.startsWith("#") || !words.stream().skip(1).allMatch(ModList.get()::isLoaded)) continue;
            PLUGINS.add((KubeJSPlugin) Class.forName(words.getFirst()).getDeclaredConstructor().newInstance());
          }
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Failed to load a KubeJS plugin", e);
    }
    PLUGINS.forEach(KubeJSPlugin::init);
    PLUGINS.forEach(plugin -> plugin.registerRecipeSchemas(SCHEMAS));
    PLUGINS.forEach(plugin -> plugin.registerRecipeFactories(FACTORIES));
    STARTUP.load(gameDir.resolve("kubejs/startup_scripts"), PLUGINS);
  }

  /** Posts StartupEvents.registry of the registry to the startup scripts and registers what they built. */
  @SuppressWarnings("unchecked")
  public static <T> void registry(Registry<T> registry) {
    RegistryKubeEvent<T> event = new RegistryKubeEvent<>((ResourceKey<Registry<T>>) registry.key());
    STARTUP.post("registry:" + registry.key().location(), event);
    event.registerAll(registry);
  }

  /** Runs the server scripts anew and posts ServerEvents.recipes (with the schemas of the recipe types known now); the recipes they make join the recipe JSONs. */
  public static void loadServerScripts(Path gameDir, Map<ResourceLocation, JsonElement> recipes) {
    server = new ScriptManager(ScriptType.SERVER);
    server.load(gameDir.resolve("kubejs/server_scripts"), PLUGINS);
    PLUGINS.forEach(plugin -> plugin.registerRecipeSchemas(SCHEMAS));
    RecipesKubeEvent event = new RecipesKubeEvent(SCHEMAS, recipes);
    server.post("recipes", event);
    event.finish();
  }
}
