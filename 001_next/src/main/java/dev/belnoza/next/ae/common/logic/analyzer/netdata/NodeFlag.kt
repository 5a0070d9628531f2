/*
 * Node states in ascending order; NetData stores the ordinal, and NetState only ever raises it.
 */
package dev.belnoza.next.ae.common.logic.analyzer.netdata

enum class NodeFlag {
    NORMAL,
    DENSE,
    MISSING;

    companion object {
        fun byIndex(index: Int): NodeFlag {
            return entries[index]
        }
    }
}
