/*
 * Holds a fixed table of upgrade values: each string key maps to a map from upgrade level (1 to 4)
 * to a long value, filled once in the static block when the class loads. The helpers put and both
 * build the inner maps from value lists. getUpgrades hands out the same shared map, not a copy, so
 * callers read the live table.
 */
package dev.belnoza.next.extendedmbd.server.integration.kubejs.events;

import java.util.HashMap;
import java.util.Map;

public final class UpgradeMachineEvent {
    private UpgradeMachineEvent() {}

    /**
     * Highest level; every entry in the static block supplies exactly four values, one per level.
     */
    private static final int MAX_UPGRADE = 4;
    private static final Map<String, Map<Integer, Long>> UPGRADES = new HashMap<>();

    // Upgrade levels are keyed from 1
    private static void put(String key, long... values) {
        Map<Integer, Long> map = new HashMap<>();
        for (int i = 0; i < values.length; i++) {
            // Shifts array position to level, so values[0] becomes level 1 and values[3] becomes
            // level 4.
            map.put(i + 1, values[i]);
        }
        // A repeated key replaces the earlier entry's whole map.
        UPGRADES.put(key, map);
    }

    /**
     * Registers one list under both prefixes, each with its own map; for example, bus_slot yields
     * input_bus_slot and output_bus_slot, both mapping level 2 to 21.
     */
    private static void both(String key, long... values) {
        put("input_" + key, values);
        put("output_" + key, values);
    }

    static {
        both("bus_slot",              14, 21, 28, 36);
        both("hatch_capacity",        64_000,      1_024_000,    4_096_000,     16_384_000);
        both("valve_capacity",        64_000,      1_024_000,    4_096_000,     16_384_000);
        put("me_pattern_provider_slots", 14, 21, 28, 36);
        put("input_interface_slots",     9, 18, 18, 18);
        put("output_interface_slots",    9, 18, 18, 18);
        put("input_interface_capacity_item",     2_048,   8_192,      32_768,      131_072);
        put("input_interface_capacity_fluid",    32_000,  256_000,    4_096_000,   65_536_000);
        put("input_interface_capacity_chemical", 32_000,  256_000,    4_096_000,   65_536_000);
        put("output_interface_capacity_item",    16_384,  262_144,    2_097_152,   8_388_608);
        put("output_interface_capacity_fluid",   128_000, 2_048_000,  16_384_000,  65_536_000);
        put("output_interface_capacity_chemical",128_000, 2_048_000,  16_384_000,  65_536_000);
        // These values exceed the int range (8_589_934_592 is above 2_147_483_647), so they need
        // the L suffix; the smaller int literals above widen to long in the varargs.
        put("input_port_capacity",           2_097_152L,       134_217_728L,  8_589_934_592L,  549_755_813_888L);
        put("input_port_transfer",           131_072L,         8_388_608L,    536_870_912L,    34_359_738_368L);
        put("output_port_capacity",          25_165_824L,      1_207_959_552L, 57_982_058_496L, 2_783_138_807_808L);
        put("output_port_transfer",          6_291_456L,       301_989_888L,  14_495_514_624L, 695_784_701_952L);
        put("port_auto_export",             7, 5, 3, 1);
        both("port_matter_capacity",       62_500_000_000L, 1_000_000_000_000L, 16_000_000_000_000L, 256_000_000_000_000L);
        both("port_matter_transfer",       62_500_000_000L, 1_000_000_000_000L, 16_000_000_000_000L, 256_000_000_000_000L);
    }

    public static Map<String, Map<Integer, Long>> getUpgrades() {
        return UPGRADES;
    }

    public static int getMaxUpgrade() {
        return MAX_UPGRADE;
    }
}
