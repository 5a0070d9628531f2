package dev.belnoza.next.example;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;
import snownee.jade.api.view.EnergyView;
import snownee.jade.api.view.IClientExtensionProvider;
import snownee.jade.api.view.IServerExtensionProvider;
import snownee.jade.api.view.ItemView;
import snownee.jade.api.view.ViewGroup;
import snownee.jade.impl.ui.ElementHelper;

/**
 * What Jade shows when the player looks at a block, through the plugins' registrations in {@link LibraryHost}: the server data
 * providers of the block entity fill the data sent to the client, then the block's component providers add the tooltip lines,
 * and the energy and item storage providers give their server groups to the client providers of the same uid.
 * In the one-process start the client looks at the same block entity.
 */
public record JadeLook(List<IElement> tooltip, List<EnergyView> energy, List<ItemView> items) {
  public static JadeLook at(Level level, Player player, BlockPos pos) {
    LibraryHost host = LibraryHost.get();
    BlockEntity blockEntity = level.getBlockEntity(pos);
    BlockAccessor accessor = new BlockAccessor(level, player, pos, level.getBlockState(pos), blockEntity);
    for (var provider : forType(host.blockDataProviders, blockEntity)) {
      if (provider.shouldRequestData(accessor)) provider.appendServerData(accessor.getServerData(), accessor);
    }
    List<IElement> lines = new ArrayList<>();
    ITooltip tooltip = new ITooltip() {
      @Override public void add(IElement element) { lines.add(element); }
      @Override public void add(Component text) { lines.add(ElementHelper.INSTANCE.text(text)); }
      @Override public List<IElement> elements() { return lines; }
    };
    host.blockComponents.forEach((type, providers) -> {
      if (type.isInstance(accessor.getBlock())) providers.forEach(provider -> provider.appendTooltip(tooltip, accessor, new IPluginConfig() {}));
    });
    return new JadeLook(lines, views(forType(host.energyStorages, blockEntity), host.energyStorageClients, accessor),
        views(forType(host.itemStorages, blockEntity), host.itemStorageClients, accessor));
  }

  private static <P> List<P> forType(Map<Class<? extends BlockEntity>, List<P>> providers, BlockEntity blockEntity) {
    List<P> found = new ArrayList<>();
    providers.forEach((type, list) -> {
      if (type.isInstance(blockEntity)) found.addAll(list);
    });
    return found;
  }

  private static <S, V> List<V> views(List<IServerExtensionProvider<S>> servers, List<IClientExtensionProvider<S, V>> clients, BlockAccessor accessor) {
    List<V> views = new ArrayList<>();
    for (IServerExtensionProvider<S> server : servers) {
      List<ViewGroup<S>> groups = server.shouldRequestData(accessor) ? server.getGroups(accessor) : null;
      if (groups == null) continue;
      for (IClientExtensionProvider<S, V> client : clients) {
        if (!client.getUid().equals(server.getUid())) continue;
        client.getClientGroups(accessor, groups).stream().map(group -> group.views).forEach(views::addAll);
      }
    }
    return views;
  }
}
