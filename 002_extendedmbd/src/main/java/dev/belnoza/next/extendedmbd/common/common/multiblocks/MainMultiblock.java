/*
 * Abstract base trait that tracks the link to a multiblock machine. On each server tick with both
 * controller and multiblock set, it calls formed while the structure is formed and allFormed is
 * true; otherwise, when isCheck allows it, it calls connect on a formed structure while checkParts
 * is true. Every tick on an unformed structure calls disconnect, which resets checkParts to true
 * and allFormed to false. getAllTraits collects the additional traits of every MBDPartMachine
 * part.
 */
package dev.belnoza.next.extendedmbd.common.common.multiblocks;

import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.api.machine.IMultiPart;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.MBDMultiblockMachine;
import com.lowdragmc.mbd2.common.machine.MBDPartMachine;
import com.lowdragmc.mbd2.common.trait.ITrait;
import com.lowdragmc.mbd2.common.trait.Trait;
import com.lowdragmc.mbd2.common.trait.TraitDefinition;

import dev.belnoza.next.extendedmbd.common.api.IMultiblock;

import java.util.ArrayList;
import java.util.List;

public abstract class MainMultiblock extends Trait implements IMultiblock {
    public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(MainMultiblock.class);

    MBDMultiblockMachine multiblock = null;

    /**
     * Set back to true by disconnect; serverTick calls connect only while it is true.
     */
    protected boolean checkParts = true;
    /**
     * serverTick calls formed only while this is true; disconnect clears it.
     */
    public boolean allFormed = false;

    @Override
    public MBDMultiblockMachine getMultiblock() {
        return multiblock;
    }

    public void setMultiblock(MBDMultiblockMachine multiblockMachine) {
        multiblock = multiblockMachine;
    }

    public MainMultiblock(MBDMachine machine, TraitDefinition definition) {
        super(machine, definition);
    }

    /**
     * Example: formed, allFormed false, isCheck true and checkParts true gives a call to connect;
     * any unformed tick reaches the final disconnect whatever the earlier branch did.
     */
    public void serverTick() {
        if (getController() != null && getMultiblock() != null) {
            boolean isFormed = isFormed();

            if (isFormed && allFormed) {
                formed();
            } else if (isCheck()) {
                if (isFormed && checkParts) connect();
                else if (!isFormed && !checkParts) disconnect();
            }

            if (!isFormed) disconnect();
        }
    }

    @Override
    public void disconnect() {
        checkParts = true;

        allFormed = false;
    }

    @Override
    public List<ITrait> getAllTraits() {
        // Requires a non-null multiblock to have been set; parts that are not MBDPartMachine add
        // nothing.
        List<ITrait> traits = new ArrayList<>();
        for (IMultiPart part : getMultiblock().getParts()) {
            if (part instanceof MBDPartMachine m) {
                traits.addAll(m.getAdditionalTraits());
            }
        }
        return traits;
    }

}
