/*
 * LDLib finds this plugin through its annotation, and on load it registers the GenericStack sync
 * accessor.
 */
package dev.belnoza.next.extendedmbd.common.integration.ldlib;

import com.lowdragmc.lowdraglib2.plugin.ILDLibPlugin;
import com.lowdragmc.lowdraglib2.plugin.LDLibPlugin;

@LDLibPlugin
public class MBALDLIBPlugin implements ILDLibPlugin {
    @Override
    public void onLoad() {
        MBAccessor.init();
    }
}
