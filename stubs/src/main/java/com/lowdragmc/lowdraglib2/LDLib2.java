// Stand-in for LDLib2's LDLib2: the library's entry with its side and loaded-mod checks.
package com.lowdragmc.lowdraglib2;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.api.distmarker.Dist;

public class LDLib2 {
    public static final String MOD_ID = "ldlib2";
    /** The stand-in game runs client and server in one process; the start sets this to false while it plays a dedicated server. */
    public static boolean remote = false;

    public static boolean isClient() { return FMLEnvironment.dist == Dist.CLIENT; }
    public static boolean isServer() { return FMLEnvironment.dist == Dist.DEDICATED_SERVER; }
    public static boolean isRemote() { return remote; }
    public static boolean isEmiLoaded() { return ModList.get().isLoaded("emi"); }
}
