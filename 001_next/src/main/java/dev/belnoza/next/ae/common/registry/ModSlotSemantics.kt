/*
 * Registers three extra AE2 slot semantics for input slots, and @JvmField exposes them as static
 * fields to Java callers.
 */
package dev.belnoza.next.ae.common.registry

import appeng.menu.SlotSemantic
import appeng.menu.SlotSemantics
import kotlin.jvm.JvmField

object ModSlotSemantics {
    @JvmField
    val INPUT_1: SlotSemantic = SlotSemantics.register("INPUT_1", false)
    @JvmField
    val INPUT_2: SlotSemantic = SlotSemantics.register("INPUT_2", false)
    @JvmField
    val INPUT_3: SlotSemantic = SlotSemantics.register("INPUT_3", false)
}
