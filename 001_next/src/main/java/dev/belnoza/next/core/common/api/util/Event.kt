/*
 * Shortcut to NeoForge's game event bus, not a mod bus.
 */
package dev.belnoza.next.core.common.api.util

import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.common.NeoForge

val eventBus: IEventBus
    get() = NeoForge.EVENT_BUS
