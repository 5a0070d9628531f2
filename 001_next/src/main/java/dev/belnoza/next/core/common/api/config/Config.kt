package dev.belnoza.next.core.common.api.config

import dev.belnoza.next.core.common.api.config.node.ConfigNode
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.config.ModConfig

abstract class Config(modId: String, type: ModConfig.Type, suffix: String) {
    fun init(modBus: IEventBus, container: ModContainer) { }

    protected fun node(path: String, comment: String, defaultValue: Int): ConfigNode<Int> {
        return ConfigNode(defaultValue)
    }
}
