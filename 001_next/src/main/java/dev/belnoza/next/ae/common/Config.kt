/*
 * Common config for example_ae with two integer nodes: per-tick AE drain for the infinity card,
 * default 50, and for the dimension card, default 100.
 */
package dev.belnoza.next.ae.common

import dev.belnoza.next.core.common.api.config.node.ConfigNode
import net.neoforged.fml.config.ModConfig

object Config : dev.belnoza.next.core.common.api.config.Config(
    "example_ae",
    ModConfig.Type.COMMON,
) {
    var infinityCardDrain: ConfigNode<Int> = node("infinityCardDrain", "Infinity Card access point drain in AE/t", 50)
    var dimensionCardDrain: ConfigNode<Int> = node("dimensionCardDrain", "Dimension Card access point drain in AE/t", 100)
}
