/*
 * Three cable tiers, each with a fixed capacity and a lowercase id taken from its name.
 */
package dev.belnoza.next.ae.common.block.cable

enum class CableTier(val capacity: Int) {
    ADVANCED(64),
    ELITE(128),
    FLAWLESS(256);

    val id: String = name.lowercase()
}
