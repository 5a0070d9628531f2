/*
 * Lets a part report an integer capacity; TieredCablePart answers with its tier's value.
 */
package dev.belnoza.next.ae.common.block.cable

interface IGridCapacity {
    fun getCapacity(): Int
}
