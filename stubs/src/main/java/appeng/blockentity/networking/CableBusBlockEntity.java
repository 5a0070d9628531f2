// Stand-in for AE2's CableBusBlockEntity: the block entity holding a cable in the middle and parts on its sides. The cable's node connects
// to the blocks around it on the sides no part covers; each part's node connects to the cable. Parts are saved with their item and data.
package appeng.blockentity.networking;

import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.parts.IPart;
import appeng.api.parts.IPartHost;
import appeng.api.parts.IPartItem;
import appeng.api.util.AEColor;
import appeng.blockentity.AEBaseBlockEntity;
import appeng.parts.AEBasePart;
import appeng.parts.networking.SmartCablePart;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CableBusBlockEntity extends AEBaseBlockEntity implements IPartHost, IInWorldGridNodeHost {
  /** The parts by side; the null key holds the cable. */
  private final Map<Direction, IPart> parts = new LinkedHashMap<>();
  private boolean inWorld;

  public CableBusBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

  /** Puts a part on a side (null: the cable in the middle); false when that place is taken. */
  public boolean addPart(Direction side, IPart part) {
    if (parts.containsKey(side) || (side == null) != (part instanceof SmartCablePart)) return false;
    parts.put(side, part);
    part.setPartHostInfo(side, this, this);
    if (inWorld) part.addToWorld();
    updateConnections();
    saveChanges();
    return true;
  }

  public IPart removePart(Direction side) {
    IPart part = parts.remove(side);
    if (part != null) part.removeFromWorld();
    updateConnections();
    saveChanges();
    return part;
  }

  /** The cable takes the sides no part covers; each part joins the cable. */
  private void updateConnections() {
    if (!inWorld || !(parts.get(null) instanceof AEBasePart cable)) return;
    Set<Direction> open = EnumSet.allOf(Direction.class);
    open.removeIf(parts::containsKey);
    cable.getMainNode().setExposedOnSides(open);
    for (var e : parts.entrySet()) {
      IGridNode node = e.getValue().getGridNode(), cableNode = cable.getGridNode();
      if (e.getKey() != null && node != null && cableNode != null && node.getConnections().stream().noneMatch(c -> c.getOtherSide(node) == cableNode)) {
        appeng.api.networking.GridHelper.createConnection(node, cableNode);
      }
    }
  }

  @Override public void onReady() {
    super.onReady();
    inWorld = true;
    parts.values().forEach(IPart::addToWorld);
    updateConnections();
  }

  @Override public void setRemoved() {
    super.setRemoved();
    inWorld = false;
    parts.values().forEach(IPart::removeFromWorld);
  }

  @Override public void onChunkUnloaded() { setRemoved(); }

  @Override public IGridNode getGridNode(Direction dir) {
    IPart part = parts.get(dir);
    if (part == null) part = parts.get(null);
    return part == null ? null : part.getGridNode();
  }

  @Override public IPart getPart(Direction side) { return parts.get(side); }

  /** The bus as the client's model sees it. */
  public appeng.parts.CableBusContainer getCableBus() { return new appeng.parts.CableBusContainer(this); }

  /** A colour applicator's (or dye's) use: the cable takes the colour; true when it changed. */
  public boolean recolourBlock(Direction side, AEColor colour, net.minecraft.world.entity.player.Player who) {
    return parts.get(null) instanceof SmartCablePart cable && cable.changeColor(colour, who);
  }
  @Override public BlockEntity getBlockEntity() { return this; }
  @Override public AEColor getColor() { return parts.get(null) instanceof SmartCablePart c ? c.getCableColor() : AEColor.TRANSPARENT; }
  @Override public void markForSave() { saveChanges(); }
  @Override public void partChanged() {}

  @Override public void saveAdditional(CompoundTag data, HolderLookup.Provider registries) {
    super.saveAdditional(data, registries);
    parts.forEach((side, part) -> {
      CompoundTag tag = new CompoundTag();
      tag.putString("id", BuiltInRegistries.ITEM.getKey(part.getPartItem().asItem()).toString());
      part.writeToNBT(tag, registries);
      data.put(side == null ? "cable" : side.getSerializedName(), tag);
    });
  }

  @Override public void loadTag(CompoundTag data, HolderLookup.Provider registries) {
    super.loadTag(data, registries);
    for (Direction side : sides()) {
      CompoundTag tag = data.getCompound(side == null ? "cable" : side.getSerializedName());
      if (tag.isEmpty() || !(BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.getString("id"))) instanceof IPartItem<?> item)) continue;
      IPart part = item.createPart();
      part.readFromNBT(tag, registries);
      parts.put(side, part);
      part.setPartHostInfo(side, this, this);
    }
  }

  @Override public void addAdditionalDrops(Level level, BlockPos pos, List<ItemStack> drops) {
    parts.values().forEach(p -> {
      drops.add(new ItemStack(p.getPartItem()));
      p.addAdditionalDrops(drops, false);
    });
  }

  private static List<Direction> sides() {
    List<Direction> all = new java.util.ArrayList<>(List.of(Direction.values()));
    all.add(0, null);
    return all;
  }
}
