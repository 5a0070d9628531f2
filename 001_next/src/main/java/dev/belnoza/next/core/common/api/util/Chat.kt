/*
 * Helpers that build chat components: literal text from any object's toString, a translatable
 * component by key, and two fixed colours for base text and for arguments.
 */
package dev.belnoza.next.core.common.api.util

import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent

val Any.literal: MutableComponent
    get() = Component.literal(this.toString())

fun getTranslatable(key: String): MutableComponent = Component.translatable(key)

val MutableComponent.colorBase: MutableComponent
    get() = this.withColor(13619151)

val MutableComponent.colorArg: MutableComponent
    get() = this.withColor(7733129)
