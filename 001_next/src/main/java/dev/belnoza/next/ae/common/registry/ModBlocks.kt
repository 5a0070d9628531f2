/*
 * Registers the mod's blocks, each with a block item, on the shared registrate and describes how
 * data generation builds their blockstate models. Every entry goes through block(). It starts from
 * iron block properties, adds an optional light level and the pickaxe and iron-tool tags, and
 * attaches a blockstate callback. The callbacks come either from simple(), which gives one model
 * for all states, or from toggled(), which picks an on or off model and a Y rotation for each
 * state. Model factories such as cube() and orientable() take the provider and the registry name
 * and return the model file. init() adds an item-registration callback that sets AE2 upgrade card
 * limits for three machines and two storage cells.
 */
package dev.belnoza.next.ae.common.registry

import appeng.api.upgrades.Upgrades
import com.tterrag.registrate.providers.RegistrateBlockstateProvider
import com.tterrag.registrate.util.entry.BlockEntry
import com.tterrag.registrate.util.entry.ItemEntry
import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.block.AdvancedInscriberBlock
import dev.belnoza.next.ae.common.block.ChargerBlock
import dev.belnoza.next.ae.common.block.FluixAggregatorBlock
import dev.belnoza.next.ae.common.block.crafting.AdvancedCraftingTableBlock
import dev.belnoza.next.ae.common.block.crafting.EliteCraftingTableBlock
import dev.belnoza.next.ae.common.block.crafting.PerfectCraftingTableBlock
import dev.belnoza.next.ae.common.block.massive.CrafterBlock
import dev.belnoza.next.ae.common.block.massive.CrafterBlockRole
import dev.belnoza.next.ae.common.block.massive.CrafterCoreBlock
import dev.belnoza.next.ae.common.block.massive.CrafterUpgradeBlock
import dev.belnoza.next.ae.common.block.massive.PatternStorageBlock
import dev.belnoza.next.ae.common.block.wireless.AdvancedWirelessConnectorBlock
import dev.belnoza.next.ae.common.block.wireless.BasicWirelessConnectorBlock
import dev.belnoza.next.ae.common.block.wireless.EliteWirelessConnectorBlock
import dev.belnoza.next.ae.common.block.wireless.UltimateWirelessConnectorBlock
import dev.belnoza.next.ae.common.blockentity.massive.CrafterBlockEntity
import dev.belnoza.next.ae.common.logic.crafter.UpgradeTier
import dev.belnoza.next.ae.common.logic.crafter.UpgradeType
import net.minecraft.core.Direction
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import net.minecraft.world.level.block.state.properties.BooleanProperty
import net.neoforged.neoforge.client.model.generators.ConfiguredModel

/**
 * Properties are initialized in declaration order when the object is first accessed, so every
 * block() call below runs at that moment.
 */
object ModBlocks {
    /**
     * The off state uses the orientable model with the front texture block/advanced_inscriber. The
     * on state uses a child model, advanced_inscriber_active, which swaps in
     * block/advanced_inscriber_active. Both states are rotated from FACING.
     */
    val ADVANCED_INSCRIBER = block(
        "advanced_inscriber",
        ::AdvancedInscriberBlock,
        toggled(
            on = ::isActive,
            rotation = ::facingRot,
            offModel = orientable(),
            onModel = orientableActive(),
        ),
    )

    val CHARGER = block(
        "charger",
        ::ChargerBlock,
        toggled(
            on = ::isActive,
            rotation = ::facingRot,
            offModel = orientable(),
            onModel = orientableActive(),
        ),
    )

    val FLUIX_AGGREGATOR = block(
        "fluix_aggregator",
        ::FluixAggregatorBlock,
        toggled(
            on = ::isActive,
            rotation = ::facingRot,
            offModel = orientable(),
            onModel = orientableActive(),
        ),
    )

    /**
     * The off model is built from block/wireless/basic_wireless_connector_off and the on model
     * from block/wireless/basic_wireless_connector, rotated by facing like the machines.
     */
    val BASIC_WIRELESS_CONNECTOR = block(
        "basic_wireless_connector",
        ::BasicWirelessConnectorBlock,
        wireless("basic_wireless_connector"),
    )

    val ADVANCED_WIRELESS_CONNECTOR = block(
        "advanced_wireless_connector",
        ::AdvancedWirelessConnectorBlock,
        wireless("advanced_wireless_connector"),
    )

    val ELITE_WIRELESS_CONNECTOR = block(
        "elite_wireless_connector",
        ::EliteWirelessConnectorBlock,
        wireless("elite_wireless_connector"),
    )

    /**
     * Model names come from the registry name, but the textures come from the string passed here.
     * The off model therefore reads block/wireless/perfect_wireless_connector_off.
     */
    val ULTIMATE_WIRELESS_CONNECTOR = block(
        "ultimate_wireless_connector",
        ::UltimateWirelessConnectorBlock,
        wireless("perfect_wireless_connector"),
    )

    /**
     * The model switches on CrafterBlock.POWERED and is never rotated. The on model is named
     * massive_crafter_frame_active, so it stays distinct from the off model.
     */
    val MASSIVE_CRAFTER_FRAME = crafter(
        "massive_crafter_frame",
        CrafterBlockRole.FRAME,
        poweredCube("frame", "frame_active"),
    )

    /**
     * Both the on and off glass models get the minecraft:cutout render type.
     */
    val MASSIVE_CRAFTER_GLASS = crafter(
        "massive_crafter_glass",
        CrafterBlockRole.GLASS,
        poweredCube("glass", "glass_active", cutout = true),
    )

    /**
     * Uses a single model for every state, so the filler ignores POWERED visually.
     */
    val MASSIVE_CRAFTER_FILLER = crafter(
        "massive_crafter_filler",
        CrafterBlockRole.FILLER,
        simple(cube("block/massive_crafter/placeholder")),
    )

    val MASSIVE_CRAFTER_CORE = block(
        "massive_crafter_core",
        ::CrafterCoreBlock,
        simple(cube("block/massive_crafter/core")),
        light = 8,
    )

    val MASSIVE_CRAFTER_PATTERN_STORAGE = block(
        "massive_crafter_pattern_storage",
        ::PatternStorageBlock,
        simple(cube("block/massive_crafter/template_provider")),
        light = 8,
    )

    /**
     * Creates one block for each UpgradeType and UpgradeTier pair, keyed by that Pair. The map
     * size is types times tiers. The registry name uses type.id and tier.id, but the texture is
     * built by upgradeTexture from tier.name.
     */
    val MASSIVE_CRAFTER_UPGRADES = UpgradeType.entries.flatMap { type ->
        UpgradeTier.entries.map { tier ->
            (type to tier) to block(
                "massive_crafter_${type.id}_${tier.id}",
                { props -> CrafterUpgradeBlock(props, type, tier) },
                simple(cube(upgradeTexture(type, tier))),
                light = 8,
            )
        }
    }.toMap()

    /**
     * Texture paths are fixed per table rather than built from the id. The side texture is used
     * for both the side and the front, and also for particles.
     */
    val ADVANCED_CRAFTING_TABLE = block(
        "advanced_crafting_table",
        ::AdvancedCraftingTableBlock,
        simple { provider, id ->
            provider.models().orientableWithBottom(
                id,
                NextAE.rl("block/crafting_table/advanced/side"),
                NextAE.rl("block/crafting_table/advanced/side"),
                NextAE.rl("block/crafting_table/advanced/bottom"),
                NextAE.rl("block/crafting_table/advanced/top")
            ).texture("particle", NextAE.rl("block/crafting_table/advanced/side"))
        },
    )

    val ELITE_CRAFTING_TABLE = block(
        "elite_crafting_table",
        ::EliteCraftingTableBlock,
        simple { provider, id ->
            provider.models().orientableWithBottom(
                id,
                NextAE.rl("block/crafting_table/elite/side"),
                NextAE.rl("block/crafting_table/elite/side"),
                NextAE.rl("block/crafting_table/elite/bottom"),
                NextAE.rl("block/crafting_table/elite/top")
            ).texture("particle", NextAE.rl("block/crafting_table/elite/side"))
        },
    )

    val PERFECT_CRAFTING_TABLE = block(
        "perfect_crafting_table",
        ::PerfectCraftingTableBlock,
        simple { provider, id ->
            provider.models().orientableWithBottom(
                id,
                NextAE.rl("block/crafting_table/perfect/side"),
                NextAE.rl("block/crafting_table/perfect/side"),
                NextAE.rl("block/crafting_table/perfect/bottom"),
                NextAE.rl("block/crafting_table/perfect/top")
            ).texture("particle", NextAE.rl("block/crafting_table/perfect/side"))
        },
    )

    // Same model as the base block, with the "_active" texture on the front face
    private fun orientableActive() = { provider: RegistrateBlockstateProvider, id: String ->
        provider.models().withExistingParent("${id}_active", NextAE.rl("block/$id"))
            .texture("front", NextAE.rl("block/${id}_active"))
    }

    /**
     * Always returns 0, so crafter models keep their default orientation.
     */
    private fun noRotation(@Suppress("UNUSED_PARAMETER") state: BlockState) = 0
    /**
     * Reads CrafterBlock.POWERED directly, which only works for blocks whose state definition has
     * that property; getValue throws otherwise.
     */
    private fun isPowered(state: BlockState) = state.getValue(CrafterBlock.POWERED)
    /**
     * Both models are named from the same registry id. The "_active" suffix keeps the on model
     * from overwriting the off model, e.g. massive_crafter_glass and massive_crafter_glass_active.
     */
    private fun poweredCube(texture: String, active: String, cutout: Boolean = false) = toggled(
        on = ::isPowered,
        rotation = ::noRotation,
        offModel = cube("block/massive_crafter/$texture", cutout),
        onModel = cube("block/massive_crafter/$active", cutout, "_active"),
    )

    /**
     * The off texture adds "_off" to textureId, while the on texture uses textureId unchanged.
     */
    private fun wireless(textureId: String) = toggled(
        on = ::isActive,
        rotation = ::facingRot,
        offModel = cube("block/wireless/${textureId}_off"),
        onModel = cube("block/wireless/$textureId", suffix = "_active"),
    )

    /**
     * The when has no else branch, so adding an UpgradeType without a suffix here stops
     * compilation. Example: PARALLELISM with a tier named BASIC gives
     * block/massive_crafter/basic_paralleler.
     */
    private fun upgradeTexture(type: UpgradeType, tier: UpgradeTier): String {
        val suffix = when (type) {
            UpgradeType.ACCELERATION -> "_accelerator"
            UpgradeType.PARALLELISM -> "_paralleler"
            UpgradeType.GRID_EXPANSION -> "_expander"
        }
        return "block/massive_crafter/${tier.name.lowercase()}$suffix"
    }

    /**
     * Returns a factory rather than a model, so the model is named from the registry id plus
     * suffix only when data generation calls it.
     */
    private fun cube(texture: String, cutout: Boolean = false, suffix: String = ""):
        (RegistrateBlockstateProvider, String) -> net.neoforged.neoforge.client.model.generators.ModelFile = { p, id ->
        val model = p.models().cubeAll("$id$suffix", NextAE.rl(texture))
        if (cutout) model.renderType("minecraft:cutout") else model
    }

    /**
     * Looks the property up by name on each block's own state definition. A block without a
     * Boolean "active" property makes the cast throw.
     */
    private fun isActive(state: BlockState): Boolean {
        val prop = state.block.stateDefinition.getProperty("active") as BooleanProperty
        return state.getValue(prop)
    }

    // Y rotation of the model for the block's facing; north is the default orientation
    private fun facingRot(state: BlockState) = when (state.getValue(BlockStateProperties.FACING)) {
        // UP and DOWN fall to the else branch and show the north orientation. Example: EAST gives
        // a 90 degree turn.
        Direction.SOUTH -> 180
        Direction.WEST -> 270
        Direction.EAST -> 90
        else -> 0
    }

    /**
     * Side, bottom, top and particle use shared textures. Only the front texture, block/<id>, is
     * specific to the block.
     */
    private fun orientable() = { provider: RegistrateBlockstateProvider, id: String ->
        provider.models().orientableWithBottom(
            id,
            NextAE.rl("block/side"),
            NextAE.rl("block/$id"),
            NextAE.rl("block/bottom"),
            NextAE.rl("block/top")
        ).texture("particle", NextAE.rl("block/side"))
    }

    /**
     * Builds one model from the registry name and assigns it to every state of the block.
     */
    private fun simple(
        model: (RegistrateBlockstateProvider, String) -> net.neoforged.neoforge.client.model.generators.ModelFile,
    ) = { ctx: com.tterrag.registrate.providers.DataGenContext<net.minecraft.world.level.block.Block, *>,
          p: RegistrateBlockstateProvider ->
        p.simpleBlock(ctx.entry, model(p, ctx.name))
    }

    // Picks the on/off model and the Y rotation for every block state
    private fun toggled(
        on: (BlockState) -> Boolean,
        rotation: (BlockState) -> Int,
        offModel: (RegistrateBlockstateProvider, String) -> net.neoforged.neoforge.client.model.generators.ModelFile,
        onModel: (RegistrateBlockstateProvider, String) -> net.neoforged.neoforge.client.model.generators.ModelFile,
    ): (com.tterrag.registrate.providers.DataGenContext<net.minecraft.world.level.block.Block, *>, RegistrateBlockstateProvider) -> Unit =
        { ctx, p ->
        val off = offModel(p, ctx.name)
        val active = onModel(p, ctx.name)
        p.getVariantBuilder(ctx.entry).forAllStates { state ->
            ConfiguredModel.builder()
                .modelFile(if (on(state)) active else off)
                .rotationY(rotation(state))
                .build()
        }
    }

    /**
     * Every crafter part gets light level 8 and a CrafterBlock that carries its role.
     */
    private fun crafter(name: String, role: CrafterBlockRole, blockState: (com.tterrag.registrate.providers.DataGenContext<net.minecraft.world.level.block.Block, *>, RegistrateBlockstateProvider) -> Unit): BlockEntry<CrafterBlock<CrafterBlockEntity>> =
        block(name, { props -> CrafterBlock(props, role) }, blockState, light = 8)

    /**
     * The light lambda returns a constant. With light 0 the properties are left as copied from the
     * iron block. item().build() gives every block a matching block item.
     */
    private fun <T : net.minecraft.world.level.block.Block> block(
        name: String,
        factory: (BlockBehaviour.Properties) -> T,
        blockState: (com.tterrag.registrate.providers.DataGenContext<net.minecraft.world.level.block.Block, *>, RegistrateBlockstateProvider) -> Unit,
        light: Int = 0,
    ): BlockEntry<T> =
        ModRegistry.REGISTRATE
            .block(name, factory)
            .initialProperties { net.minecraft.world.level.block.Blocks.IRON_BLOCK }
            .properties { p -> if (light > 0) p.lightLevel { light } else p }
            .tag(net.minecraft.tags.BlockTags.NEEDS_IRON_TOOL, net.minecraft.tags.BlockTags.MINEABLE_WITH_PICKAXE)
            .blockstate(blockState)
            .item().build().register()

    /**
     * A block accepts up to 4 speed cards and up to 2 multiplier cards, listed under the given
     * translation key.
     */
    private fun registerUpgrades(block: BlockEntry<*>, translationKey: String, speedModule: ItemEntry<*>, multiplierModule: ItemEntry<*>) {
        Upgrades.add(speedModule.get(), block.get(), 4, translationKey)
        Upgrades.add(multiplierModule.get(), block.get(), 2, translationKey)
    }

    /**
     * The callback runs when the item registry registers, so get() on the block and item entries
     * is only called inside it, not at init time.
     */
    fun init() {
        ModRegistry.REGISTRATE.addRegisterCallback(net.minecraft.core.registries.Registries.ITEM) {
            val speed = ModItems.ELITE_CARD_SPEED
            val multiplier = ModItems.ELITE_CARD_MULTIPLIER
            registerUpgrades(ADVANCED_INSCRIBER, "block.example_ae.advanced_inscriber", speed, multiplier)
            registerUpgrades(CHARGER, "block.example_ae.charger", speed, multiplier)
            registerUpgrades(FLUIX_AGGREGATOR, "block.example_ae.fluix_aggregator", speed, multiplier)
            // Each unlimited cell accepts at most one fuzzy card and one inverter card.
            for (cell in listOf(ModItems.UNLIMITED_ITEM_STORAGE_CELL, ModItems.UNLIMITED_FLUID_STORAGE_CELL)) {
                Upgrades.add(appeng.core.definitions.AEItems.FUZZY_CARD, cell.get(), 1)
                Upgrades.add(appeng.core.definitions.AEItems.INVERTER_CARD, cell.get(), 1)
            }
        }
    }
}
