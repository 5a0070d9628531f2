/*
 * Provides a cable-bus pattern encoding terminal that owns one ExtendedPatternEncodingLogic and
 * acts as both its menu host and its logic host. The part's save and load write the logic into the
 * same tag, right after the base class's data. Breaking the part adds both pattern inventories to
 * the drops, and clearing content empties them. The rendered model follows the part's power and
 * channel state.
 */
package dev.belnoza.next.ae.common.block.terminal

import appeng.api.parts.IPartItem
import appeng.api.parts.IPartModel
import appeng.items.parts.PartModels
import appeng.parts.PartModel
import appeng.parts.reporting.AbstractTerminalPart

import dev.belnoza.next.ae.common.logic.pattern.ExtendedPatternEncodingLogic
import dev.belnoza.next.ae.common.menu.ExtendedPatternEncodingTermMenu

import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Player
import net.minecraft.world.inventory.MenuType
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntity

class ExtendedPatternEncodingTerminalPart(partItem: IPartItem<*>) : AbstractTerminalPart(partItem),
    IExtendedPatternTerminalMenuHost, IExtendedPatternTerminalLogicHost {
    /**
     * Built with this part as its host, so the logic can reach the level and request saves through
     * it.
     */
    private val logic = ExtendedPatternEncodingLogic(this)

    override fun getLogic(): ExtendedPatternEncodingLogic {
        return logic
    }

    /**
     * Forwards to the part's host so that changes inside the logic get persisted.
     */
    override fun markForSave() {
        host.markForSave()
    }

    override fun readFromNBT(data: CompoundTag, registries: HolderLookup.Provider) {
        super.readFromNBT(data, registries)
        // The logic reads from the same tag as the base class, so its keys must not collide with
        // the base class's keys.
        this.logic.readFromNBT(data, registries)
    }

    override fun clearContent() {
        super.clearContent()
        // Both pattern inventories are emptied together with the base content.
        this.logic.getBlankPatternInv().clear()
        this.logic.getEncodedPatternInv().clear()
    }

    override fun getLevel(): Level? {
        // 使用blockEntity获取level
        val blockEntity: BlockEntity? = getBlockEntity()
        // Null when the part has no block entity.
        return if (blockEntity != null) blockEntity.getLevel() else null
    }

    override fun addAdditionalDrops(drops: MutableList<ItemStack>, wrenched: Boolean) {
        super.addAdditionalDrops(drops, wrenched)

        for (stack in this.logic.getBlankPatternInv()) {
            // `!!` throws if the inventory yields a null stack.
            drops.add(stack!!)
        }

        for (stack in this.logic.getEncodedPatternInv()) {
            drops.add(stack!!)
        }
    }

    override fun getMenuType(player: Player): MenuType<*> {
        return ExtendedPatternEncodingTermMenu.TYPE
    }

    override fun writeToNBT(data: CompoundTag, registries: HolderLookup.Provider) {
        super.writeToNBT(data, registries)
        this.logic.writeToNBT(data, registries)
    }

    override fun getStaticModels(): IPartModel {
        // Picks the off, on or has-channel model set according to the part's power and channel
        // state.
        return selectModel(MODELS_OFF, MODELS_ON, MODELS_HAS_CHANNEL)
    }

    companion object {
        @PartModels
        val MODEL_OFF = ResourceLocation.fromNamespaceAndPath(
            "ae2", "part/pattern_encoding_terminal_off"
        )

        @PartModels
        val MODEL_ON = ResourceLocation.fromNamespaceAndPath(
            "ae2", "part/pattern_encoding_terminal_on"
        )

        /**
         * MODEL_BASE and the status models are inherited from the terminal base class.
         */
        val MODELS_OFF = PartModel(
            MODEL_BASE,
            MODEL_OFF,
            MODEL_STATUS_OFF
        )


        val MODELS_ON = PartModel(
            MODEL_BASE,
            MODEL_ON,
            MODEL_STATUS_ON
        )


        /**
         * Uses the same front model as MODELS_ON and differs only in its status layer.
         */
        val MODELS_HAS_CHANNEL = PartModel(
            MODEL_BASE,
            MODEL_ON,
            MODEL_STATUS_HAS_CHANNEL
        )
    }
}
