/*
 * Base for mod configs: subclasses add entries through node into one spec builder. init must come
 * after those calls, because it builds the spec and registers it as "<modId>-<suffix>.toml".
 */
package dev.belnoza.next.core.common.api.config

import dev.belnoza.next.core.common.api.config.node.ConfigNode
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.config.ModConfig
import net.neoforged.neoforge.common.ModConfigSpec

abstract class Config(private val modId: String, private val type: ModConfig.Type, private val suffix: String = type.extension()) {
    private val builder = ModConfigSpec.Builder()

    fun init(modBus: IEventBus, container: ModContainer) {
        container.registerConfig(type, builder.build(), "$modId-$suffix.toml")
    }

    protected fun node(path: String, comment: String, defaultValue: Int): ConfigNode<Int> {
        return ConfigNode(builder.comment(comment).define(path, defaultValue))
    }
}
