/*
 * Parses strings into numbers with -1 as the failure result, and reads whether a multiblock
 * machine is set to work from its custom data.
 */
package dev.belnoza.next.extendedmbd.common.utils;

import com.lowdragmc.mbd2.api.machine.IMachine;
import com.lowdragmc.mbd2.common.machine.MBDMultiblockMachine;

import net.minecraft.nbt.CompoundTag;

public class MBUtils {

    public static int parseStringToInteger(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            // A failed parse and a literal "-1" both return -1, so callers cannot tell them apart.
            return -1;
        }
    }

    public static boolean getWork(IMachine machine) {
        return IMachine.ofMachine(machine.getHolder())
                .filter(mbdMachine -> mbdMachine instanceof MBDMultiblockMachine)
                .map(mbdMachine -> {
                    CompoundTag tag = ((MBDMultiblockMachine) mbdMachine).getCustomData();
                    // A missing "machineWork" key counts as working, and a holder without a
                    // multiblock machine also gives true.
                    return !tag.contains("machineWork") || tag.getBoolean("machineWork");
                }).orElse(true);
    }

    public static long parseStringToLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

}
