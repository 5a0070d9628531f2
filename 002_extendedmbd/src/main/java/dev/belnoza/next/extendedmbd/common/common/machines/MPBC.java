/*
 * Keeps an index of the ME pattern buffers on this trait's grid. interactME rebuilds two maps:
 * display name to buffer positions, with each group capped by the definition's limit, and position
 * to buffer. doShouldSyncMEInteractME empties both maps when the trait is offline or has no grid.
 * The change, refund and mode methods take a list of positions, such as one group from
 * groupedByName, and resolve it through traitsByPos, so positions missing from the last scan are
 * skipped. The main grid node is destroyed when the machine is removed or its chunk unloads.
 */
package dev.belnoza.next.extendedmbd.common.common.machines;

import appeng.api.networking.IGrid;
import appeng.api.networking.IGridNode;

import com.lowdragmc.lowdraglib2.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib2.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.common.machine.MBDMachine;

import dev.belnoza.next.extendedmbd.common.api.ae.ChangedButtonAction;
import dev.belnoza.next.extendedmbd.common.api.ae.ModeWorkPattern;
import dev.belnoza.next.extendedmbd.common.common.trait.METrait;
import dev.belnoza.next.extendedmbd.common.common.trait.ae.MEPatternBuffer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;

public class MPBC extends METrait {
    protected static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(MPBC.class,
            METrait.MANAGED_FIELD_HOLDER);

    /**
     * Mode value persisted with the machine and synced to clients; the mode methods below write to
     * the buffers, not to this field.
     */
    @DescSynced
    @Persisted
    public ModeWorkPattern modeHolder = ModeWorkPattern.DEFAULT;

    /**
     * After a scan this is a LinkedHashMap ordered by group size, then name; when offline it is
     * replaced by an empty immutable map.
     */
    Map<String, List<BlockPos>> groupedByName = new LinkedHashMap<>();

    /**
     * Lookup table used by the action methods; it holds exactly the buffers whose positions appear
     * in groupedByName.
     */
    Map<BlockPos, MEPatternBuffer> traitsByPos = new HashMap<>();

    public MPBC(MBDMachine holder, MPBCDefinition definition) {
        super(holder, definition);
    }

    @Override
    public MPBCDefinition getDefinition() {
        return (MPBCDefinition) super.getDefinition();
    }

    /**
     * Keeps input order and drops positions with no buffer in the current map, so stale or unknown
     * positions are ignored rather than failing.
     */
    private List<MEPatternBuffer> getPatternsTrait(List<BlockPos> poses) {
        if (poses.isEmpty()) return List.of();
        List<MEPatternBuffer> buffers = new ArrayList<>(poses.size());
        for (BlockPos pos : poses) {
            MEPatternBuffer buffer = getTraitsByPos().get(pos);
            if (buffer != null) buffers.add(buffer);
        }
        return buffers;
    }

    /**
     * Only clears; when a grid is present the maps keep their last scanned contents until
     * interactME replaces them.
     */
    @Override
    public void doShouldSyncMEInteractME() {
        if (!isOnline() || getMainNode() == null || getMainNode().getGrid() == null) {
            groupedByName = Map.of();
            traitsByPos = Map.of();
        }
    }

    @Override
    protected void interactME() {
        IGrid grid = getMainNode().getGrid();
        if (grid != null) {

            // Results are built in local maps and assigned at the end, so the fields are never
            // seen partly filled between calls.
            Map<String, List<BlockPos>> grouped = new HashMap<>();
            Map<BlockPos, MEPatternBuffer> traitsByPos = new HashMap<>();
            // Numbers the default names of buffers without a custom name, starting at 1.
            int counter = 1;

            for (IGridNode node : grid.getMachineNodes(MEPatternBuffer.class)) {
                MEPatternBuffer buffer = (MEPatternBuffer) node.getOwner();
                // Offline buffers and buffers whose definition has isShowMPBC off are left out of
                // both maps.
                if (buffer.isOnline() && buffer.getDefinition().isShowMPBC()) {
                    // A non-empty custom name becomes the group key, so buffers sharing a custom
                    // name share one group.
                    String displayName = !Objects.equals(buffer.getCustomName(), "") ? buffer.getCustomName()
                            : "M\u042d поставщик шаблонов " + counter;
                    List<BlockPos> positions = grouped.computeIfAbsent(displayName, k -> new ArrayList<>());
                    // Unnamed buffers overflow into the next numbered group; full named groups skip the buffer
                    if (positions.size() >= getDefinition().getLimit()) {
                        // Example with limit 2: three unnamed buffers fill group 1 with two
                        // positions, and the third sees size 2, raises counter to 2 and goes into
                        // group 2; a third buffer named "A" is instead left out of both maps.
                        if (displayName.equals("M\u042d поставщик шаблонов " + counter)) {
                            counter++;
                            displayName = "M\u042d поставщик шаблонов " + counter;
                            positions = grouped.computeIfAbsent(displayName, k -> new ArrayList<>());
                        } else continue;
                    }
                    BlockPos pos = buffer.getMachine().getPos();
                    positions.add(pos);

                    traitsByPos.put(pos, buffer);
                }
            }
            // Larger groups come first and equal sizes sort by name, so sizes A=3, B=3, C=1 give
            // the order A, B, C; the LinkedHashMap keeps that order, and the merge function never
            // runs because the keys come from a map.
            this.groupedByName = grouped.entrySet().stream().sorted(Comparator
                    .comparingInt((Map.Entry<String, List<BlockPos>> e) -> e.getValue().size()).reversed()
                    .thenComparing(Map.Entry::getKey)).collect(Collectors.toMap(Map.Entry::getKey,
                            Map.Entry::getValue, (a, b) -> a, LinkedHashMap::new));

            this.traitsByPos = traitsByPos;
        }
    }

    @Override
    public MBDMachine self() {
        return getMachine();
    }

    /**
     * Passes the same value and action to every resolved buffer; an empty or fully unknown
     * position list does nothing.
     */
    public void changePatterns(List<BlockPos> poses, ChangedButtonAction action, int value) {
        List<MEPatternBuffer> mePatternBufferList = getPatternsTrait(poses);
        if (!mePatternBufferList.isEmpty()) {
            for (MEPatternBuffer buffer : mePatternBufferList) {
                buffer.changePatterns(value, action);
            }
        }
    }

    public void refundAllPatterns(List<BlockPos> poses) {
        List<MEPatternBuffer> mePatternBufferList = getPatternsTrait(poses);
        if (!mePatternBufferList.isEmpty()) {
            for (MEPatternBuffer buffer : mePatternBufferList) {
                buffer.refundAll();
            }
        }
    }

    /**
     * Sets the mode field directly on each resolved buffer.
     */
    public void changeModePatterns(List<BlockPos> poses, ModeWorkPattern mode) {
        List<MEPatternBuffer> mePatternBufferList = getPatternsTrait(poses);
        if (!mePatternBufferList.isEmpty()) {
            for (MEPatternBuffer buffer : mePatternBufferList) {
                buffer.modeHolder = mode;
            }
        }
    }

    /**
     * The node is destroyed after the parent's cleanup so the trait leaves the grid when its
     * machine is removed.
     */
    @Override
    public void onMachineRemoved() {
        super.onMachineRemoved();
        if (getMainNode() != null) {
            getMainNode().destroy();
        }
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        if (getMainNode() != null) {
            getMainNode().destroy();
        }
    }

    @Override
    public ManagedFieldHolder getFieldHolder() {
        return MANAGED_FIELD_HOLDER;
    }

    /**
     * Returns the field itself, which interactME replaces with a new map rather than editing.
     */
    public Map<BlockPos, MEPatternBuffer> getTraitsByPos() {
        return traitsByPos;
    }

    public Map<String, List<BlockPos>> getGroupedByName() {
        return groupedByName;
    }
}
