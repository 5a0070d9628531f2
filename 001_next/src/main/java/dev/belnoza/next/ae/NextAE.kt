package dev.belnoza.next.ae

import net.minecraft.resources.ResourceLocation

import org.apache.logging.log4j.LogManager
import org.apache.logging.log4j.Logger

/**
 * Shared mod identity for NextAE: mod id, logger and resource location helper.
 */
object NextAE {
    const val MOD_ID = "example_ae"
    val LOGGER: Logger = LogManager.getLogger(MOD_ID)

    fun rl(path: String): ResourceLocation = ResourceLocation.fromNamespaceAndPath(MOD_ID, path)
}
