/*
 * Parts a crafter block can play in the multiblock; GLASS also changes face rendering.
 */
package dev.belnoza.next.ae.common.block.massive

enum class CrafterBlockRole {
    FRAME,
    GLASS,
    FILLER,
    CORE,
    PATTERN_STORAGE,
    UPGRADE,
}
