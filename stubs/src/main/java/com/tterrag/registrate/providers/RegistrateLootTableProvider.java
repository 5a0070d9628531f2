// Stand-in for Registrate's RegistrateLootTableProvider: the builders' block loot tables, written as data JSON.
package com.tterrag.registrate.providers;

import com.google.gson.JsonParser;
import com.tterrag.registrate.Registrate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class RegistrateLootTableProvider implements DataProvider {
  /**
   * Every block gets the survives_explosion condition in this stub. Vanilla's dropSelf leaves that
   * condition out for blocks marked as explosion resistant.
   */
  private static final String DROP_SELF = "{'type':'minecraft:block','pools':[{'bonus_rolls':0.0,'conditions':[{'condition':'minecraft:survives_explosion'}],"
      + "'entries':[{'type':'minecraft:item','name':'%s'}],'rolls':1.0}],'random_sequence':'%s'}";
  private final Registrate owner;
  private final PackOutput output;
  private final List<Block> dropSelf = new ArrayList<>();

  public RegistrateLootTableProvider(Registrate owner, PackOutput output) {
    this.owner = owner;
    this.output = output;
  }

  /** The block drops itself when it survives the explosion that broke it. */
  public void dropSelf(Block block) { dropSelf.add(block); }

  @Override public CompletableFuture<?> run(CachedOutput cache) {
    owner.genData(RegistrateLootTableProvider.class, this);
    PackOutput.PathProvider files = output.createPathProvider(PackOutput.Target.DATA_PACK, "loot_table");
    List<CompletableFuture<?>> saved = new ArrayList<>();
    for (Block block : dropSelf) {
      ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block).withPrefix("blocks/");
      saved.add(DataProvider.saveStable(cache, JsonParser.parseString(DROP_SELF.formatted(block.asItem(), id)), files.json(id)));
    }
    return CompletableFuture.allOf(saved.toArray(CompletableFuture[]::new));
  }

  @Override public String getName() { return "Loot tables"; }
}
