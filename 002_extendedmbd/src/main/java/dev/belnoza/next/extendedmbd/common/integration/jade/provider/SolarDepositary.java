/*
 * Shows a solar depositary controller's energy output and energy modifier in the Jade block
 * tooltip. On the server, appendServerData finds the ControllerDepositary trait through JadeUtils
 * and writes ready-made strings into the tag Jade sends to the client. On the client,
 * appendTooltip reads those keys back and adds one line for each key present. The two sides share
 * only the key names energyTick and modifierEnergy, so renaming one requires renaming the other.
 */
package dev.belnoza.next.extendedmbd.common.integration.jade.provider;

import dev.belnoza.next.extendedmbd.NextExtendedMbd;
import dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary.ControllerDepositary;
import dev.belnoza.next.extendedmbd.common.integration.jade.JadeUtils;
import dev.belnoza.next.extendedmbd.common.utils.NumberFormatter;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

import snownee.jade.api.Accessor;
import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.impl.ui.ElementHelper;

public enum SolarDepositary implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
    INSTANCE;

    @Nullable
    private static ControllerDepositary find(final Accessor<?> accessor) {
        // Returns null when the looked-at block has no ControllerDepositary trait, which
        // appendServerData treats as nothing to report.
        return JadeUtils.findTrait(accessor, ControllerDepositary.class);
    }

    /* Tooltip */
    @Override
    @SuppressWarnings("removal")
    public void appendTooltip(final ITooltip tooltip, final BlockAccessor accessor, final IPluginConfig config) {
        final CompoundTag data = accessor.getServerData();

        // Each line appears only if the server wrote its key, so a missing or unformed controller
        // gives an empty tooltip section.
        if (data.contains("energyTick")) {
            final String energyTick = data.getString("energyTick");
            final MutableComponent text = Component.literal("Энергия: ")
                     .append(Component.literal(energyTick + " RF/t")
                            .setStyle(Style.EMPTY.withColor(ChatFormatting.GREEN)));

            tooltip.add(ElementHelper.INSTANCE.text(text));
        }

        if (data.contains("modifierEnergy")) {
            final String modifierEnergy = data.getString("modifierEnergy");

            final MutableComponent text = Component.literal("Модификатор энергии: " + modifierEnergy);
            tooltip.add(ElementHelper.INSTANCE.text(text));
        }
    }

    /* Server data */
    @Override
    public void appendServerData(final CompoundTag data, final BlockAccessor accessor) {
        final var controller = find(accessor);

        // Both the multiblock's own formed state and the controller's allFormed flag must hold;
        // otherwise no key is written at all.
        if (controller == null || controller.getMultiblock() == null) return;
        if (!controller.getMultiblock().isFormed() || !controller.allFormed) return;

        // The number is formatted on the server, so the client shows this string as-is and only
        // appends the RF/t unit.
        data.putString("energyTick", NumberFormatter.formatWithOverflow(controller.getTotalLong(), controller.getTotalEnergy(), false));

        if (controller.getModifierEnergy() != null) {
            // The modifier is a fraction scaled to a truncated whole percent, e.g. 0.257 gives 25
            // and the tag reads "+25%".
            final var energyModifierPercent = (int) (controller.getModifierEnergy().getDefinition().getModifier() * 100.0F);

            data.putString("modifierEnergy", "+" + energyModifierPercent + "%");
        }
    }

    @Override
    public boolean shouldRequestData(final BlockAccessor accessor) {
        // Always asks the server, because whether anything is shown depends on server-side formed
        // state.
        return true;
    }

    @Override
    public ResourceLocation getUid() {
        return NextExtendedMbd.local("solar_depositary");
    }
}
