/*
 * Jade plugin that attaches the machine tooltip providers. Common registration binds five block
 * data providers, a long energy storage provider and an upgrade item storage provider to
 * MachineBlockEntity. Client registration adds the same five providers as block components on
 * every Block and registers the client side of the energy and item storage providers.
 */
package dev.belnoza.next.extendedmbd.common.integration.jade;

import com.lowdragmc.mbd2.common.blockentity.MachineBlockEntity;

import dev.belnoza.next.extendedmbd.common.integration.jade.provider.InputInterface;
import dev.belnoza.next.extendedmbd.common.integration.jade.provider.LongEnergyProvider;
import dev.belnoza.next.extendedmbd.common.integration.jade.provider.MEProvider;
import dev.belnoza.next.extendedmbd.common.integration.jade.provider.OutputInterface;
import dev.belnoza.next.extendedmbd.common.integration.jade.provider.PatternBuffer;
import dev.belnoza.next.extendedmbd.common.integration.jade.provider.SolarDepositary;
import dev.belnoza.next.extendedmbd.common.integration.jade.provider.UpgradeTrait;

import net.minecraft.world.level.block.Block;

import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.WailaPlugin;

/**
 * Jade finds the class through this annotation, so nothing references it directly, which is why
 * the unused warning is suppressed.
 */
@WailaPlugin
@SuppressWarnings("unused")
public class MBAJade implements IWailaPlugin {
    public void register(IWailaCommonRegistration registration) {
        registration.registerBlockDataProvider(InputInterface.INSTANCE, MachineBlockEntity.class);
        registration.registerBlockDataProvider(MEProvider.INSTANCE, MachineBlockEntity.class);
        registration.registerBlockDataProvider(OutputInterface.INSTANCE, MachineBlockEntity.class);
        registration.registerBlockDataProvider(PatternBuffer.INSTANCE, MachineBlockEntity.class);
        registration.registerBlockDataProvider(SolarDepositary.INSTANCE, MachineBlockEntity.class);

        // Energy and item storage use Jade's dedicated storage registrations instead of block data
        // providers, each with a matching client registration below.
        registration.registerEnergyStorage(LongEnergyProvider.INSTANCE, MachineBlockEntity.class);
        registration.registerItemStorage(UpgradeTrait.INSTANCE, MachineBlockEntity.class);
    }

    public void registerClient(IWailaClientRegistration registration) {
        // Components are registered for Block, a wider target than the MachineBlockEntity used for
        // data.
        registration.registerBlockComponent(InputInterface.INSTANCE, Block.class);
        registration.registerBlockComponent(MEProvider.INSTANCE, Block.class);
        registration.registerBlockComponent(OutputInterface.INSTANCE, Block.class);
        registration.registerBlockComponent(PatternBuffer.INSTANCE, Block.class);
        registration.registerBlockComponent(SolarDepositary.INSTANCE, Block.class);

        registration.registerEnergyStorageClient(LongEnergyProvider.INSTANCE);
        registration.registerItemStorageClient(UpgradeTrait.INSTANCE);
    }
}
