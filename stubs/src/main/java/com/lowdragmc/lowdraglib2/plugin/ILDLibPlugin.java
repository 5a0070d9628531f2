// Stand-in for LDLib2's ILDLibPlugin: a plugin LDLib2 calls when it loads.
package com.lowdragmc.lowdraglib2.plugin;
public interface ILDLibPlugin {
    void onLoad();
}
