/*
 * Declares one method that accepts a long capacity and returns nothing.
 */
package dev.belnoza.next.extendedmbd.server.mixinhelper.mekanism;

public interface IChemicalTankCapacity {
    void vlad_zalupich_extendedmbd$setCapacity(long capacity);
}
