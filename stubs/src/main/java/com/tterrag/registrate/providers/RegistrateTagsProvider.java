// Stand-in for Registrate's RegistrateTagsProvider: the builders' block tags, written as data JSON.
package com.tterrag.registrate.providers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tterrag.registrate.Registrate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class RegistrateTagsProvider implements DataProvider {
  private final Registrate owner;
  private final PackOutput output;
  private final Map<TagKey<Block>, List<Block>> tags = new LinkedHashMap<>();

  public RegistrateTagsProvider(Registrate owner, PackOutput output) {
    this.owner = owner;
    this.output = output;
  }

  public void addTag(TagKey<Block> tag, Block block) { tags.computeIfAbsent(tag, t -> new ArrayList<>()).add(block); }

  @Override public CompletableFuture<?> run(CachedOutput cache) {
    owner.genData(RegistrateTagsProvider.class, this);
    PackOutput.PathProvider files = output.createPathProvider(PackOutput.Target.DATA_PACK, "tags/block");
    List<CompletableFuture<?>> saved = new ArrayList<>();
    tags.forEach((tag, blocks) -> {
      JsonArray values = new JsonArray();
      blocks.forEach(block -> values.add(BuiltInRegistries.BLOCK.getKey(block).toString()));
      JsonObject json = new JsonObject();
      json.add("values", values);
      saved.add(DataProvider.saveStable(cache, json, files.json(tag.location())));
    });
    return CompletableFuture.allOf(saved.toArray(CompletableFuture[]::new));
  }

  @Override public String getName() { return "Block tags"; }
}
