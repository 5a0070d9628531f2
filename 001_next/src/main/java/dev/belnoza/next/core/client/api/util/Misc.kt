/*
 * Two getters that both return Minecraft.getInstance(), read fresh on each access.
 */
package dev.belnoza.next.core.client.api.util

import net.minecraft.client.Minecraft

val clientSafe: Minecraft
    get() = Minecraft.getInstance()

val client: Minecraft
    get() = Minecraft.getInstance()
