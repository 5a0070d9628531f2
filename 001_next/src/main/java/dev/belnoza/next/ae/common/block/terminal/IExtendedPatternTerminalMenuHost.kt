/*
 * Extends AE2's terminal host contract so that menus can also reach the extended pattern-encoding
 * logic.
 */
package dev.belnoza.next.ae.common.block.terminal

import appeng.api.storage.ITerminalHost

import dev.belnoza.next.ae.common.logic.pattern.ExtendedPatternEncodingLogic

interface IExtendedPatternTerminalMenuHost : ITerminalHost {
    fun getLogic(): ExtendedPatternEncodingLogic
}
