/*
 * Base for machine traits that join an AE grid through a managed grid node and expose themselves
 * as the in-world node host. The constructor either reuses the node and action source of another
 * ME trait on the same machine or builds a new node. serverTick creates that node in the world
 * once the machine has a server level, then lets subclasses act through interactME when syncing is
 * due. The node's state is saved and loaded through the NBT methods, and on machine removal
 * flushInventory runs before the node is destroyed.
 */
package dev.belnoza.next.extendedmbd.common.common.trait;

import appeng.api.networking.GridFlags;
import appeng.api.networking.GridHelper;
import appeng.api.networking.IGridNode;
import appeng.api.networking.IInWorldGridNodeHost;
import appeng.api.networking.IManagedGridNode;
import appeng.api.networking.security.IActionSource;
import appeng.me.helpers.BlockEntityNodeListener;

import com.lowdragmc.lowdraglib2.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTrait;
import com.lowdragmc.mbd2.common.trait.SimpleCapabilityTraitDefinition;

import dev.belnoza.next.extendedmbd.common.api.ae.IGridConnectedMachine;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.common.util.INBTSerializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class METrait extends SimpleCapabilityTrait<IInWorldGridNodeHost, Void> implements INBTSerializable<CompoundTag>, IGridConnectedMachine {
    protected static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(METrait.class);

    @Persisted
    protected boolean online;
    private final IManagedGridNode mainNode;
    protected final IActionSource actionSource;

    public METrait(MBDMachine machine, SimpleCapabilityTraitDefinition<IInWorldGridNodeHost, Void> definition) {
        super(machine, definition);

        // share the grid node with another ME trait of the same machine, if there is one
        for (ITrait additionalTrait : machine.getAdditionalTraits()) {
            // Both fields must already be set on the other trait, so a trait that is still being
            // built is skipped. Once a match is found, this trait holds the very same node object
            // and action source.
            if (additionalTrait instanceof METrait meTrait && meTrait.mainNode != null && meTrait.actionSource != null) {
                this.mainNode = meTrait.mainNode;
                this.actionSource = meTrait.actionSource;
                return;
            }
        }

        this.mainNode = createMainNode();
        // The action source reaches the node through a method reference, so it returns whatever
        // grid node the managed node holds when it is queried.
        this.actionSource = IActionSource.ofMachine(this.mainNode::getNode);
    }

    @Nullable
    public IGridNode getGridNode() {
        return getMainNode() == null ? null : getMainNode().getNode();
    }

    @Override
    public void serverTick() {
        super.serverTick();
        var level = getMachine().getLevel();
        if (level != null && !level.isClientSide) {
            // Creation waits for a server tick because it needs the machine's level and position,
            // and it is retried on every tick while isReady is false.
            if (getMainNode() != null && !getMainNode().isReady()) {
                getMainNode().create(getMachine().getLevel(), getMachine().getPos());
            }
            doShouldSyncMEInteractME();
            // Because of the short-circuit &&, updateMEStatus runs only when shouldSyncME is true,
            // and interactME runs only when both return true.
            if (shouldSyncME() && updateMEStatus()) {
                interactME();
            }
        }
    }

    protected abstract void interactME();

    @Override
    public void deserializeNBT(@NotNull HolderLookup.Provider provider, @NotNull CompoundTag nbt) {
        getMainNode().loadFromNBT(nbt);
    }

    @Override
    public IManagedGridNode getMainNode() {
        return mainNode;
    }

    @Override
    public ManagedFieldHolder getFieldHolder() {
        return MANAGED_FIELD_HOLDER;
    }

    protected IManagedGridNode createMainNode() {
        var node = GridHelper.createManagedNode(this, BlockEntityNodeListener.INSTANCE);

        // REQUIRE_CHANNEL makes the node need a grid channel, and the tag name labels the node's
        // saved data.
        node.setInWorldNode(true)
                .setFlags(GridFlags.REQUIRE_CHANNEL)
                .setTagName("proxy");

        if (getMachine().getDefinition().item() != null) {
            node.setVisualRepresentation(getMachine().getDefinition().item());
        }

        return node;
    }

    @Override
    public void onMachineRemoved() {
        super.onMachineRemoved();
        // flushInventory runs while the node still exists; the base version does nothing.
        flushInventory();
        if (getMainNode() != null) {
            getMainNode().destroy();
        }
    }

    @Override
    public CompoundTag serializeNBT(@NotNull HolderLookup.Provider provider) {
        var tag = new CompoundTag();
        if (getMainNode() == null) {
            return tag;
        }
        getMainNode().saveToNBT(tag);
        return tag;
    }

    protected void flushInventory() {
    }

    @Override
    public void setOnline(boolean online) {
        this.online = online;
    }

    public void doShouldSyncMEInteractME() {}

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public IInWorldGridNodeHost getCapContent(IO io) {
        return this;
    }

    public boolean isOnlineAndPowered() {
        return this.mainNode != null
                && this.mainNode.isOnline()
                && this.mainNode.isPowered();
    }

    @Override
    public void onMachineLoad() {
        super.onMachineLoad();
        if (getMachine() != null && getMainNode() != null) {
            getMainNode().setVisualRepresentation(getMachine().getDefinition().item());
        }
    }
}
