// Stand-in for LDLib2's SyncStrategy: when a bound value is sent in one direction.
package com.lowdragmc.lowdraglib2.gui.sync.bindings;
public enum SyncStrategy { NONE, CHANGED_PERIODIC, ALWAYS }
