/*
 * Link states in ascending order; NetData stores the ordinal, and NetState only ever raises it.
 */
package dev.belnoza.next.ae.common.logic.analyzer.netdata

enum class LinkFlag {
    NORMAL,
    DENSE,
    COMPRESSED;

    companion object {
        fun byIndex(index: Int): LinkFlag {
            return entries[index]
        }
    }
}
