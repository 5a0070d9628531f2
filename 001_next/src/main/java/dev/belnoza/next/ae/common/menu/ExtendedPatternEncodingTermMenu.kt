/*
 * Menu for a terminal that encodes 9x9 extended crafting patterns. Its 81 fake grid slots edit the
 * logic's encoded input inventory, and slot updates re-run updateOutput, which matches an
 * ExtendedCraftingShapedRecipe, shows its result and refreshes which cells accept fluid
 * substitution. When encode, clear and the substitution setters are called on the client, they are
 * sent as named actions and run on the server. There, encode writes a pattern item into the
 * encoded slot, taking one blank pattern when that slot is empty. Substitution flags live in the
 * encoding logic and are copied into GuiSync fields whenever changes are broadcast.
 */
package dev.belnoza.next.ae.common.menu

import appeng.api.crafting.PatternDetailsHelper
import appeng.api.stacks.AEItemKey
import appeng.core.definitions.AEItems
import appeng.menu.SlotSemantics
import appeng.menu.guisync.GuiSync
import appeng.menu.implementations.MenuTypeBuilder
import appeng.menu.me.common.MEStorageMenu
import appeng.menu.slot.FakeSlot
import appeng.menu.slot.PatternTermSlot
import appeng.menu.slot.RestrictedInputSlot
import appeng.util.ConfigInventory

import dev.belnoza.next.ae.NextAE
import dev.belnoza.next.ae.common.block.terminal.IExtendedPatternTerminalMenuHost
import dev.belnoza.next.ae.common.logic.pattern.ExtendedCraftingPattern
import dev.belnoza.next.ae.common.logic.pattern.ExtendedPatternEncoder
import dev.belnoza.next.ae.common.logic.pattern.ExtendedPatternEncodingLogic
import dev.belnoza.next.ae.common.recipe.ExtendedCraftingShapedRecipe

import it.unimi.dsi.fastutil.ints.IntArraySet
import it.unimi.dsi.fastutil.ints.IntSet

import net.minecraft.world.entity.player.Inventory
import net.minecraft.world.inventory.MenuType
import net.minecraft.world.inventory.Slot
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.CraftingInput
import net.minecraft.world.item.crafting.RecipeHolder

class ExtendedPatternEncodingTermMenu(type: MenuType<*>, id: Int, playerInv: Inventory, host: IExtendedPatternTerminalMenuHost) : MEStorageMenu(type, id, playerInv, host) {
    
    /**
     * Owns the inventories and the substitution flags that this menu edits.
     */
    private val encodingLogic: ExtendedPatternEncodingLogic = host.getLogic()

    private val encodedInputsInv: ConfigInventory = encodingLogic.getEncodedInputInv()
    private val encodedOutputsInv: ConfigInventory = encodingLogic.getEncodedOutputInv()
    
    /**
     * Filled in index order in init, so index i is row i / 9, column i % 9.
     */
    private val craftingGridSlots = arrayOfNulls<FakeSlot>(craftingGridSize)
    private val craftOutputSlot: PatternTermSlot
    private val blankPatternSlot: RestrictedInputSlot
    private val encodedPatternSlot: RestrictedInputSlot
    
    /**
     * Recipe matched by the last updateOutput; it is null when a cell holds a non-item key or
     * nothing matches, and encoding is then refused.
     */
    private var currentRecipe: RecipeHolder<ExtendedCraftingShapedRecipe>? = null
    
    /**
     * Mirrors the logic's item substitution flag; it is written on the server in broadcastChanges
     * and synced under id 96.
     */
    @GuiSync(96)
    private var substitute = false
    
    @get:JvmName("isSubstitute")
    val isSubstitute: Boolean get() = substitute

    @GuiSync(95)
    private var substituteFluids = true
    
    @get:JvmName("isSubstituteFluids")
    val isSubstituteFluids: Boolean get() = substituteFluids

    /**
     * Indices in the 9-wide grid whose ingredient has a valid fluid, rebuilt by
     * checkFluidSubstitutionSupport.
     */
    var slotsSupportingFluidSubstitution: IntSet = IntArraySet()

    init {

        // The wrapper lets the fake slots read and set keys of encodedInputsInv directly; amounts
        // are hidden because each cell is encoded as a single item.
        val gridInv = encodedInputsInv.createMenuWrapper()
        for (i in 0 until craftingGridSize) {
            val slot = FakeSlot(gridInv, i)
            slot.setHideAmount(true)
            craftingGridSlots[i] = slot
            this.addSlot(slot, SlotSemantics.CRAFTING_GRID)
        }

        craftOutputSlot = PatternTermSlot()
        this.addSlot(craftOutputSlot, SlotSemantics.CRAFTING_RESULT)

        blankPatternSlot = RestrictedInputSlot(RestrictedInputSlot.PlacableItemType.BLANK_PATTERN, encodingLogic.getBlankPatternInv(), 0)
        this.addSlot(blankPatternSlot, SlotSemantics.BLANK_PATTERN)

        encodedPatternSlot = RestrictedInputSlot(RestrictedInputSlot.PlacableItemType.ENCODED_PATTERN, encodingLogic.getEncodedPatternInv(), 0)
        encodedPatternSlot.setStackLimit(1)
        this.addSlot(encodedPatternSlot, SlotSemantics.ENCODED_PATTERN)

        registerClientAction(ACTION_ENCODE) { encode() }
        registerClientAction(ACTION_CLEAR) { clear() }
        // These actions change the logic, not the local fields; the client sees the new value
        // after the next broadcastChanges.
        registerClientAction(ACTION_SET_SUBSTITUTION, Boolean::class.javaObjectType) { substitute -> encodingLogic.setSubstitution(substitute) }
        registerClientAction(ACTION_SET_FLUID_SUBSTITUTION, Boolean::class.javaObjectType) { substituteFluids -> encodingLogic.setFluidSubstitution(substituteFluids) }
    }

    /**
     * On the client, sends the value to the server, where it updates the logic. On the server, it
     * sets only the local field, which broadcastChanges overwrites from the logic.
     */
    fun setSubstitute(substitute: Boolean) {
        if (this.isClientSide()) {
            sendClientAction(ACTION_SET_SUBSTITUTION, substitute)
        } else {
            this.substitute = substitute
        }

    }

    /**
     * Returns how many items were absorbed. The blank and encoded pattern slots get first pick,
     * and the rest goes to default handling: if 64 blanks arrive and the blank slot takes 60, the
     * result is 64 - 4 plus whatever super accepts of those 4.
     */
    override fun transferStackToMenu(input: ItemStack): Int {
        val original = input.count
        var stack = input

        if (blankPatternSlot.mayPlace(stack)) {
            stack = blankPatternSlot.safeInsert(stack)
            if (stack.isEmpty) return original
        }
        if (encodedPatternSlot.mayPlace(stack)) {
            stack = encodedPatternSlot.safeInsert(stack)
            if (stack.isEmpty) return original
        }

        return original - stack.count + super.transferStackToMenu(stack)
    }

    /**
     * Every synced slot change, grid edits included, recomputes the recipe and the shown result.
     */
    override fun setItem(slotID: Int, stateId: Int, stack: ItemStack) {
        super.setItem(slotID, stateId, stack)

        updateOutput()

    }

    /**
     * Asks the decoded pattern which sparse inputs have a valid fluid and maps each from the
     * pattern's own square grid to the 9-wide menu grid: with gridSize 3, input 4 is row 1, column
     * 1, so it becomes 1*9 + 1 = 10.
     */
    private fun checkFluidSubstitutionSupport() {
        slotsSupportingFluidSubstitution.clear()
        if (currentRecipe == null) return
        val pattern = encodePattern() ?: return
        val details = PatternDetailsHelper.decodePattern(pattern, playerInventory.player.level())
        if (details is ExtendedCraftingPattern) {
            for (slot in 0 until details.getSparseInputs().size) {
                if (details.getValidFluid(slot) != null) {
                    val gridSlot = slot / details.gridSize * GRID_SIDE + slot % details.gridSize
                    slotsSupportingFluidSubstitution.add(gridSlot)
                }
            }
        }

    }

    /**
     * Returns null when any cell holds a non-item key, when the grid is empty, or when no recipe
     * matches. Otherwise it encodes all 81 cells with the current flags, running updateOutput
     * first so that currentRecipe matches the grid being encoded.
     */
    private fun encodePattern(): ItemStack? {
        val ingredients = ArrayList<ItemStack>(craftingGridSize)
        var hasItems = false

        for (i in 0 until craftingGridSize) {
            val ingredient = encodedIngredient(i) ?: return null
            ingredients.add(ingredient)
            if (!ingredient.isEmpty) hasItems = true
        }
        if (!hasItems) return null
        updateOutput()
        val recipe = currentRecipe ?: return null
        return ExtendedPatternEncoder.encode(
            recipe.id(),
            recipe.value(),
            GRID_SIDE,
            ingredients,
            substitute,
            substituteFluids,
        )
    }

    /**
     * An empty cell gives ItemStack.EMPTY and an item key gives a single item; any other key type
     * gives null, which callers treat as unencodable.
     */
    private fun encodedIngredient(slotIndex: Int): ItemStack? {
        val key = encodedInputsInv.getKey(slotIndex) ?: return ItemStack.EMPTY

        if (key is AEItemKey) return key.toStack(1)
        return null
    }

    /**
     * Turns an encoded pattern back into the same number of blank patterns and leaves any other
     * content alone.
     */
    private fun clearPattern() {
        val patternStack = encodedPatternSlot.getItem()
        if (PatternDetailsHelper.isEncodedPattern(patternStack)) {
            encodedPatternSlot.set(AEItems.BLANK_PATTERN.stack(patternStack.count))
        }
    }

    /**
     * On the server, the synced fields are refreshed from the logic, so the flags the client shows
     * follow the encoding logic.
     */
    override fun broadcastChanges() {
        super.broadcastChanges()

        if (this.isServerSide()) {
            substitute = encodingLogic.isSubstitution()
            substituteFluids = encodingLogic.isFluidSubstitution()
        }
    }

    override fun onSlotChange(slot: Slot) {
        if (slot === encodedPatternSlot && this.isServerSide()) {
            broadcastChanges()
        }
    }

    fun setSubstituteFluids(substituteFluids: Boolean) {
        if (this.isClientSide()) {
            sendClientAction(ACTION_SET_FLUID_SUBSTITUTION, substituteFluids)
        } else {
            this.substituteFluids = substituteFluids
        }

    }

    /**
     * Runs only on the server. With no encodable grid, the current pattern is reset to blanks.
     * Otherwise the encoded slot must be empty or hold an encoded or blank pattern. An empty slot
     * costs one blank from the blank slot and stops if none is there, while existing content is
     * replaced without taking a blank.
     */
    fun encode() {
        if (this.isClientSide()) {
            sendClientAction(ACTION_ENCODE)
            return
        }
        val stack = encodePattern()
        if (stack == null) {
            clearPattern()
            return
        }
        val current = encodedPatternSlot.getItem()
        val canEncode = current.isEmpty || PatternDetailsHelper.isEncodedPattern(current) ||
                AEItems.BLANK_PATTERN.`is`(current)
        if (!canEncode) return
        if (current.isEmpty) {
            val blanks = blankPatternSlot.getItem()
            if (!AEItems.BLANK_PATTERN.`is`(blanks)) return
            blanks.shrink(1)
            if (blanks.count <= 0) {
                blankPatternSlot.set(ItemStack.EMPTY)
            }
        }
        encodedPatternSlot.set(stack)
    }

    /**
     * Builds a 9x9 input and matches a recipe only when every cell is empty or an item, then puts
     * the assembled result, or an empty stack, into the output slot. Fluid support is re-checked
     * only when the matched recipe differs from the previous one.
     */
    private fun updateOutput(): ItemStack {
        val level = playerInventory.player.level()
        val ingredients = ArrayList<ItemStack>(craftingGridSize)
        var hasNonItemCell = false

        for (i in 0 until craftingGridSize) {
            val ingredient = encodedIngredient(i)
            // Set for a cell with a non-item key; truly empty cells come back as ItemStack.EMPTY
            // and do not set it.
            if (ingredient == null) hasNonItemCell = true
            ingredients.add(ingredient ?: ItemStack.EMPTY)
        }

        val craftInput = CraftingInput.of(craftingGridWidth, craftingGridHeight, ingredients)

        val lastRecipe = currentRecipe
        currentRecipe = if (hasNonItemCell) {
            null
        } else {
            ExtendedCraftingShapedRecipe.findMatchingRecipe(level, craftInput, craftingGridWidth, craftingGridHeight)
        }

        if (currentRecipe != lastRecipe) {
            checkFluidSubstitutionSupport()
        }

        val result = if (currentRecipe != null) {
            val recipe = currentRecipe?.value()
            recipe?.assemble(craftInput, level.registryAccess()) ?: ItemStack.EMPTY
        } else {
            ItemStack.EMPTY
        }

        craftOutputSlot.setResultItem(result)
        return result
    }

    /**
     * Runs only on the server: empties the encoded inputs and outputs, syncs, then recomputes so
     * the result slot goes empty.
     */
    fun clear() {
        if (this.isClientSide()) {
            sendClientAction(ACTION_CLEAR)
            return
        }
        encodedInputsInv.clear()
        encodedOutputsInv.clear()
        broadcastChanges()
        updateOutput()
    }

    /**
     * A full sync replaces every slot's contents, so the result is rebuilt from them.
     */
    override fun initializeContents(stateId: Int, items: List<ItemStack>, carried: ItemStack) {
        super.initializeContents(stateId, items, carried)
        updateOutput()
    }

    fun getCraftingGridSlots(): Array<FakeSlot?> {
        return craftingGridSlots
    }

    val craftingGridWidth: Int
        get() = GRID_SIDE

    val craftingGridHeight: Int
        get() = GRID_SIDE

    private val craftingGridSize: Int
        get() = craftingGridWidth * craftingGridHeight

    companion object {
        private const val GRID_SIDE = 9
        private const val ACTION_ENCODE = "encode"
        private const val ACTION_CLEAR = "clear"
        private const val ACTION_SET_SUBSTITUTION = "setSubstitution"
        private const val ACTION_SET_FLUID_SUBSTITUTION = "setFluidSubstitution"

        /**
         * Menu type whose factory takes an IExtendedPatternTerminalMenuHost, built under
         * the id extended_pattern_terminal without being registered by this call.
         */
        val TYPE: MenuType<ExtendedPatternEncodingTermMenu> = MenuTypeBuilder
            .create(
                { menuType, id, playerInv, host ->
                    ExtendedPatternEncodingTermMenu(menuType, id, playerInv, host)
                },
                IExtendedPatternTerminalMenuHost::class.java,
            )
            .buildUnregistered(NextAE.rl("extended_pattern_terminal"))
    }
}
