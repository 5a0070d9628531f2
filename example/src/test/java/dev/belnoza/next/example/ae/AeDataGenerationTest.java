/*
 * Runs the data generator for example_ae into a temporary folder and checks the output four ways:
 * each file matches its copy on the classpath, the Russian language file covers exactly the
 * language nodes, the recipes parse in a RecipeManager, and every block has its models, blockstate
 * and loot table. It then checks that the names shown in game resolve through the loaded language.
 */
package dev.belnoza.next.example.ae;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.belnoza.next.ae.common.Language;
import dev.belnoza.next.core.common.api.language.LanguageNode;
import dev.belnoza.next.example.Start;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.crafting.RecipeManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The data run writes what src/generated/resources holds (packed by the build), and it loads back. */
class AeDataGenerationTest {
  @Test
  void dataRunWritesLanguageRecipesAndBlockDataThatLoadBack(@TempDir Path out) throws IOException {
    Start start = Start.boot();
    List<Path> written = start.runData("example_ae", out);

    // The committed output is current: each written file is on the classpath with the same content.
    for (Path file : written) {
      // Made relative to the output folder and given forward slashes, so that it matches the
      // classpath resource name on Windows too.
      String path = out.relativize(file).toString().replace('\\', '/');
      try (InputStream packed = getClass().getClassLoader().getResourceAsStream(path)) {
        assertNotNull(packed, path + " is not in src/generated/resources");
        assertEquals(Files.readString(file), new String(packed.readAllBytes(), StandardCharsets.UTF_8), path);
      }
    }

    JsonObject lang = JsonParser.parseString(Files.readString(out.resolve("assets/example_ae/lang/ru_ru.json"))).getAsJsonObject();
    List<LanguageNode> nodes = Language.INSTANCE.getNodes();
    // Equal sizes together with the per-node checks below mean the file holds no key beyond the
    // nodes.
    assertEquals(nodes.size(), lang.size());
    for (LanguageNode node : nodes) {
      assertEquals(node.getValue(), lang.get(node.getKey()).getAsString());
      // The running game's language must also know each key, not just the generated file.
      assertTrue(net.minecraft.locale.Language.getInstance().has(node.getKey()), node.getKey());
    }

    // Only files under data/example_ae/recipe are kept. The id is the path below that folder
    // without .json, so recipe/a/b.json becomes example_ae:a/b. Collectors.toMap throws on a
    // duplicate id.
    Map<ResourceLocation, JsonElement> recipes = written.stream().filter(p -> p.startsWith(out.resolve("data/example_ae/recipe"))).collect(Collectors.toMap(
        p -> ResourceLocation.fromNamespaceAndPath("example_ae", out.resolve("data/example_ae/recipe").relativize(p).toString().replace(".json", "")), AeDataGenerationTest::json));
    assertEquals(12, recipes.size());
    RecipeManager manager = new RecipeManager();
    manager.apply(recipes);
    // Every id must come back, because a recipe that failed to parse would be missing from the
    // manager.
    assertEquals(recipes.keySet(), manager.getRecipes().stream().map(h -> h.id()).collect(Collectors.toSet()));

    for (ResourceLocation block : BuiltInRegistries.BLOCK.keySet().stream().filter(id -> id.getNamespace().equals("example_ae")).toList()) {
      String name = block.getPath();
      // Each registered block needs a blockstate, a block model, an item model and a block loot
      // table, all named after the block.
      for (String file : List.of("assets/example_ae/blockstates/", "assets/example_ae/models/block/", "assets/example_ae/models/item/", "data/example_ae/loot_table/blocks/")) {
        assertTrue(Files.isRegularFile(out.resolve(file + name + ".json")), file + name);
      }
    }
    assertTrue(json(out.resolve("data/minecraft/tags/block/mineable/pickaxe.json")).toString().contains("example_ae:perfect_crafting_table"));

    // Names resolve through the packed ru_ru.json: the creative tab and every item of the mod.
    CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.fromNamespaceAndPath("example_ae", "main"));
    assertEquals("Next: AE", tab.getDisplayName().getString());
    BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("example_ae")).map(BuiltInRegistries.ITEM::get)
        .filter(item -> !(item instanceof dev.belnoza.next.ae.common.logic.cell.ICreativeCellItem)) // the KubeJS script's cells
        .forEach(item -> assertTrue(net.minecraft.locale.Language.getInstance().has(item.getDescriptionId()), item.getDescriptionId()));
    assertEquals("Продвинутый высекатель", Component.translatable("block.example_ae.advanced_inscriber").getString());
  }

  /**
   * Wraps the IOException unchecked so the helper can be used as a method reference in the stream
   * above.
   */
  private static JsonElement json(Path file) {
    try {
      return JsonParser.parseString(Files.readString(file));
    } catch (IOException e) {
      throw new java.io.UncheckedIOException(e);
    }
  }
}
