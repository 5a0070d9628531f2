// Stand-in for NeoForge's GatherDataEvent: the mod bus event of a data run, on which mods add their data providers.
package net.neoforged.neoforge.data.event;

import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class GatherDataEvent extends Event implements IModBusEvent {
  private final DataGenerator generator;
  private final CompletableFuture<HolderLookup.Provider> lookupProvider;

  public GatherDataEvent(DataGenerator generator, CompletableFuture<HolderLookup.Provider> lookupProvider) {
    this.generator = generator;
    this.lookupProvider = lookupProvider;
  }

  public DataGenerator getGenerator() { return generator; }
  public CompletableFuture<HolderLookup.Provider> getLookupProvider() { return lookupProvider; }
  public boolean includeServer() { return true; }
  public boolean includeClient() { return true; }
}
