/*
 * Runs a networked, powered machine that turns items in an input inventory into items in an output
 * inventory through a RecipeCrafter, which this class wires to its inventories, upgrades, energy
 * and grid storage. Changes to the inventories or upgrades notify the crafter and wake the grid
 * tick. Each tick passes the elapsed ticks to the crafter and copies its active flag onto the
 * block state. Energy comes from the internal buffer or, failing that, from the grid, and finished
 * items can be pushed into grid storage. Subclasses supply the slot counts and the recipe type.
 */
package dev.belnoza.next.ae.common.blockentity

import appeng.api.config.Actionable
import appeng.api.config.PowerMultiplier
import appeng.api.inventories.InternalInventory
import appeng.api.networking.IGridNode
import appeng.api.networking.IGridNodeListener
import appeng.api.networking.energy.IEnergySource
import appeng.api.networking.security.IActionSource
import appeng.api.networking.storage.IStorageService
import appeng.api.networking.ticking.IGridTickable
import appeng.api.networking.ticking.TickRateModulation
import appeng.api.networking.ticking.TickingRequest
import appeng.api.stacks.GenericStack
import appeng.api.upgrades.IUpgradeInventory
import appeng.api.upgrades.IUpgradeableObject
import appeng.api.upgrades.UpgradeInventories
import appeng.blockentity.grid.AENetworkedPoweredBlockEntity
import appeng.util.Platform
import appeng.util.inv.AppEngInternalInventory
import appeng.util.inv.CombinedInternalInventory
import appeng.util.inv.FilteredInternalInventory
import appeng.util.inv.filter.AEItemFilters

import dev.belnoza.next.ae.common.block.BaseBlock
import dev.belnoza.next.ae.common.logic.machine.RecipeCrafter
import dev.belnoza.next.ae.common.recipe.MachineRecipe
import dev.belnoza.next.core.common.api.util.getTranslatable

import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.HolderLookup
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.RecipeType
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

abstract class AbstractCraftingBlockEntity @JvmOverloads constructor(
    type: BlockEntityType<*>,
    pos: BlockPos,
    state: BlockState,
    block: Block,
    inputInventorySize: Int,
    outputInventorySize: Int,
    recipeType: RecipeType<MachineRecipe>,
    maxUpgrades: Int = 6,
    internalMaxPower: Double = 30000.0
) : AENetworkedPoweredBlockEntity(type, pos, state), IEnergySource, IGridTickable, IUpgradeableObject {

    /**
     * Raw slots the crafter works on; this entity is their host, so any change to them calls back
     * into onChangeInventory.
     */
    val inputInventory: AppEngInternalInventory
    val outputInventory: AppEngInternalInventory

    /**
     * Views for automation: the input view accepts inserts only, and the output view allows
     * extraction only.
     */
    val inputExposed: FilteredInternalInventory
    val outputExposed: FilteredInternalInventory

    /**
     * Both combined inventories list the input slots first and the output slots after them;
     * writeToStream and readFromStream walk the slots in that order.
     */
    private val internalInventory: CombinedInternalInventory
    val internalExposed: CombinedInternalInventory
    
    val upgradesInventory: IUpgradeInventory
    val recipeCrafter: RecipeCrafter

    init {
        // Idle draw is zero, so power is spent only per recipe through tryConsumeEnergy;
        // registering the tickable service is what makes the grid call tickingRequest.
        this.mainNode.setIdlePowerUsage(0.0).addService(IGridTickable::class.java, this);
        this.setInternalMaxPower(internalMaxPower)
        // Power is accepted on the same sides that the grid can connect through for the current
        // orientation.
        this.setPowerSides(this.getGridConnectableSides(this.orientation))

        inputInventory = AppEngInternalInventory(this, inputInventorySize, 64)
        outputInventory = AppEngInternalInventory(this, outputInventorySize, 64)
        
        inputExposed = FilteredInternalInventory(inputInventory, AEItemFilters.INSERT_ONLY)    
        outputExposed = FilteredInternalInventory(outputInventory, AEItemFilters.EXTRACT_ONLY)
    
        internalInventory = CombinedInternalInventory(inputInventory, outputInventory)
        internalExposed = CombinedInternalInventory(inputExposed, outputExposed)

        upgradesInventory = UpgradeInventories.forMachine(block, maxUpgrades, this::onUpgradesChanged)

        // Built last because it needs both inventories and the upgrade inventory. Each time the
        // crafter invokes the provider lambda, the lambda asks the world's recipe manager for
        // every recipe of recipeType.
        recipeCrafter = RecipeCrafter(
            inputInventory = inputInventory,
            outputInventory = outputInventory,
            recipeProvider = { world ->
                world.recipeManager.getAllRecipesFor(recipeType)
                    .map { it.value() }
            },
            upgradeInventory = upgradesInventory,
            energyConsumer = ::tryConsumeEnergy,
            maxProcessingTime = getMaxProcessingTime(),
            stateChangeCallback = { saveChanges() },
            networkInserter = ::insertIntoNetwork
        )
    }

    /**
     * STORAGE resolves to the unfiltered combined inventory, so callers using that id bypass the
     * insert and extract filters; unknown ids fall back to the superclass.
     */
    override fun getSubInventory(id: ResourceLocation): InternalInventory {
        return when (id) {
            STORAGE -> this.internalInventory
            UPGRADES -> this.upgradesInventory
            else -> super.getSubInventory(id)
        } as InternalInventory
    }

    final override fun getInternalInventory(): CombinedInternalInventory {
        return this.internalInventory
    }

    /**
     * The crafter hook that runs depends on which inventory fired. In either case the grid tick is
     * woken so that a sleeping machine rechecks its work.
     */
    override fun onChangeInventory(inv: AppEngInternalInventory, slot: Int) {
        when (inv) {
            inputInventory -> recipeCrafter.onInputChanged()
            outputInventory -> recipeCrafter.onOutputChanged()
        }
        this.wake()
    }

    /**
     * Upgrade cards are added after whatever the superclass already put in the drop list.
     */
    override fun addAdditionalDrops(level: Level, pos: BlockPos, drops: MutableList<ItemStack>) {
        super.addAdditionalDrops(level, pos, drops)
        for (stack in this.upgradesInventory) {
            drops.add(stack)
        }
    }

    public override fun clearContent() {
        super.clearContent()
        this.upgradesInventory.clear()
    }

    public override fun saveAdditional(data: CompoundTag, registries: HolderLookup.Provider) {
        super.saveAdditional(data, registries)
        this.upgradesInventory.writeToNBT(data, "upgrades", registries)
    }

    /**
     * Upgrades are read before the crafter is reset, so the reset sees the loaded upgrade cards.
     */
    public override fun loadTag(data: CompoundTag, registries: HolderLookup.Provider) {
        super.loadTag(data, registries)
        this.upgradesInventory.readFromNBT(data, "upgrades", registries)
        recipeCrafter.reset()
    }

    protected fun wake() {
        // Does nothing while the node has no grid.
        mainNode.ifPresent { grid, node ->
            grid.getTickManager().alertDevice(node)
        }
    }

    /**
     * Returns whatever could not be stored. That is empty when everything fits, and the whole
     * stack when there is no grid, storage service or inventory. mode is passed through, so
     * SIMULATE only reports. Example: 64 items with 40 accepted returns a stack of 24.
     */
    protected fun insertIntoNetwork(stack: ItemStack, mode: Actionable?): ItemStack {
        if (stack.isEmpty) return ItemStack.EMPTY

        val grid = mainNode.grid ?: return stack
        val storage = grid.getService(IStorageService::class.java) ?: return stack
        val inv = storage.inventory ?: return stack

        val genericStack = GenericStack.fromItemStack(stack) ?: return stack
        val inserted = inv.insert(
            genericStack.what(),
            genericStack.amount(),
            mode,
            IActionSource.ofMachine(this)
        )

        if (inserted >= stack.count) {
            return ItemStack.EMPTY
        }
        return Platform.getInsertionRemainder(stack, inserted)
    }

    /**
     * Draws the full amount from a single source or not at all. Returns false when the node has no
     * grid, even if the internal buffer could pay.
     */
    protected fun tryConsumeEnergy(requiredEnergy: Int): Boolean {
        val grid = mainNode.grid ?: return false
        val energyService = grid.energyService
        
        // Prefer the internal buffer, fall back to the grid when it falls short
        var source: IEnergySource = this
        var extracted = this.extractAEPower(requiredEnergy.toDouble(), Actionable.SIMULATE, PowerMultiplier.CONFIG)
        // Example with 100 required: the buffer simulates 60, which is at most 99.99, so the grid
        // is simulated instead. If the grid yields 100, the grid is charged. Amounts are never
        // combined across the two sources.
        if (extracted <= requiredEnergy - 0.01 && energyService != null) {
            source = energyService
            extracted = energyService.extractAEPower(requiredEnergy.toDouble(), Actionable.SIMULATE, PowerMultiplier.CONFIG)
        }

        // A shortfall of up to 0.01 still counts as enough.
        if (extracted < requiredEnergy - 0.01) {
            return false
        }

        // Only the source chosen during simulation is charged.
        source.extractAEPower(requiredEnergy.toDouble(), Actionable.MODULATE, PowerMultiplier.CONFIG)
        return true
    }

    /**
     * Marks the entity for a client update on every tick, runs the crafter with the elapsed tick
     * count, then syncs the ACTIVE property. The crafter's return value sets the next tick rate.
     */
    override fun tickingRequest(node: IGridNode, ticksSinceLastCall: Int): TickRateModulation {
        if (level == null) {
            return TickRateModulation.SLEEP
        }

        this.markForUpdate()
        val result = recipeCrafter.processTick(ticksSinceLastCall, level!!)
        updateActiveState()
        return result
    }

    override fun getTickingRequest(node: IGridNode): TickingRequest {
        val isActive = recipeCrafter.isActive()
        val hasNoRecipe = recipeCrafter.getCurrentRecipe() == null
        // The third argument (asleep) is true only while the crafter is idle with no current recipe.
        return TickingRequest(
            1,
            20,
            !isActive && hasNoRecipe,
            5
        )
    }

    /**
     * Passed once to the crafter during init as its maxProcessingTime.
     */
    fun getMaxProcessingTime(): Int {
        return 100
    }

    /**
     * Writes the block state only when ACTIVE differs, which avoids a block update on every tick.
     * Block.UPDATE_ALL notifies neighbours and sends the change to clients.
     */
    private fun updateActiveState() {
        val isActive = recipeCrafter.isActive()
        val blockState = blockState
        if (isActive != blockState.getValue(BaseBlock.ACTIVE)) {
            if (this.level != null) {
                this.level!!.setBlock(this.blockPos, blockState.setValue(BaseBlock.ACTIVE, isActive), Block.UPDATE_ALL)
            }
        }
    }

    /**
     * Runs as the upgrade inventory's change callback: the crafter re-reads the upgrades, the
     * entity is saved, and the tick is woken.
     */
    private fun onUpgradesChanged() {
        recipeCrafter.onUpgradesChanged()
        this.saveChanges()
        this.wake()
    }

    // Same exposed inventory on every side
    override fun getExposedInventoryForSide(side: Direction): InternalInventory {
        return this.internalExposed
    }

    /**
     * The grid tick is woken only while the node is active; neighbouring blocks are notified
     * whenever a level is present.
     */
    fun notifyNeighbors() {
        if (mainNode.isActive) {
            mainNode.ifPresent { grid, node ->
                grid.getTickManager().wakeDevice(node);
            }
        }
        if (this.level != null) {
            Platform.notifyBlocksOfNeighbors(this.level, this.worldPosition);
        }
    }

    override fun getUpgrades(): IUpgradeInventory {
        return this.upgradesInventory
    }

    /**
     * Writes one NBT tag per combined slot, inputs then outputs. readFromStream must read the same
     * count in the same order, so both sides need identical inventory sizes.
     */
    override fun writeToStream(data: RegistryFriendlyByteBuf) {
        super.writeToStream(data)
        for (i in 0 until this.internalInventory.size()) {
            data.writeNbt(this.internalInventory.getStackInSlot(i).saveOptional(data.registryAccess()))
        }
    }

    override fun readFromStream(data: RegistryFriendlyByteBuf): Boolean {
        val changed = super.readFromStream(data)
        for (i in 0 until this.internalInventory.size()) {
            // A missing tag becomes an empty compound, which parses to an empty stack.
            this.internalInventory.setItemDirect(i, ItemStack.parseOptional(data.registryAccess(), data.readNbt() ?: CompoundTag()))
        }
        // The crafter is reset after the slots are replaced, so it keeps no state from before the
        // update.
        recipeCrafter.reset()
        return changed
    }

    /**
     * Reacts only once the grid has booted; state changes before that are ignored.
     */
    public override fun onMainNodeStateChanged(reason: IGridNodeListener.State) {
        if (this.mainNode.hasGridBooted()) {
            notifyNeighbors()
        }
    }

    /**
     * Generic name for the base class; each subclass returns its own.
     */
    override fun getName(): Component {
        return getTranslatable("block.example_ae.abstract_crafter")
    }

}
