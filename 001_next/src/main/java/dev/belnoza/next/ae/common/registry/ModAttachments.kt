/*
 * Registers a NeoForge attachment type that holds a pending fusion craft. The type is built first,
 * and that same instance is passed to Registrate, so the property and the registry entry are
 * identical.
 */
package dev.belnoza.next.ae.common.registry

import dev.belnoza.next.ae.common.compat.draconicevolution.PendingFusionCraft
import net.neoforged.neoforge.attachment.AttachmentType
import net.neoforged.neoforge.registries.NeoForgeRegistries

object ModAttachments {
    private fun <T> createAttachment(id: String, factory: () -> AttachmentType<T>): AttachmentType<T> {
        val attachment = factory()
        ModRegistry.REGISTRATE.generic(id, NeoForgeRegistries.Keys.ATTACHMENT_TYPES) { attachment }
            .register()
        return attachment
    }

    val PENDING_FUSION_CRAFT = createAttachment("pending_fusion_craft") {
        AttachmentType.builder { PendingFusionCraft.NONE }
            .serialize(PendingFusionCraft.CODEC.codec()) { it != PendingFusionCraft.NONE }
            .build()
    }

    /**
     * Call this during mod setup so the object's initializer runs and the registration is queued.
     */
    fun init() {
        // Triggers static initialization
    }
}
