/*
 * Contract for an object that owns the extended pattern-encoding logic, supplies its level and can
 * request saving.
 */
package dev.belnoza.next.ae.common.block.terminal

import dev.belnoza.next.ae.common.logic.pattern.ExtendedPatternEncodingLogic

import net.minecraft.world.level.Level

interface IExtendedPatternTerminalLogicHost {
    fun getLogic(): ExtendedPatternEncodingLogic
    fun markForSave()
    fun getLevel(): Level?
}
