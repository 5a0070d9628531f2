/*
 * Controller of the solar depositary multiblock. It keeps panels in a PanelInventory sized from
 * the definition, absorbs panels from the input bus, recomputes the energy they yield, and pushes
 * that energy into the long-energy output port on each formed call. connect scans the machine's
 * traits for the input bus, output bus, output port, optional modifier and ME output bus, and
 * links itself as parent of both output buses; disconnect unlinks and clears them. When the
 * machine drops, a non-empty panel inventory is saved into a copy of the definition's drop item.
 */
package dev.belnoza.next.extendedmbd.common.common.multiblocks.solarDepositary;

import com.lowdragmc.lowdraglib2.syncdata.annotation.DescSynced;
import com.lowdragmc.lowdraglib2.syncdata.annotation.Persisted;
import com.lowdragmc.lowdraglib2.syncdata.field.ManagedFieldHolder;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.MBDMultiblockMachine;

import dev.belnoza.next.extendedmbd.common.MBAComponents;
import dev.belnoza.next.extendedmbd.common.api.SDSortingType;
import dev.belnoza.next.extendedmbd.common.common.multiblocks.MainMultiblock;
import dev.belnoza.next.extendedmbd.common.common.trait.longEnergy.LongEnergy;
import dev.belnoza.next.extendedmbd.common.inventory.PanelInventory;
import dev.belnoza.next.extendedmbd.server.utils.MBServerUtils;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

public class ControllerDepositary extends MainMultiblock {
    public static final ManagedFieldHolder MANAGED_FIELD_HOLDER = new ManagedFieldHolder(ControllerDepositary.class, MainMultiblock.MANAGED_FIELD_HOLDER);
    /**
     * Synced to clients and saved with the machine; on drop it is also serialized into the drop
     * item's PANEL_INVENTORY component.
     */
    @DescSynced
    @Persisted
    private final PanelInventory panelsInventory;
    /**
     * reEnergy fills totalLong from the first entry and totalEnergy from the second entry of the
     * inventory's total, and any overflow carry from the modifier bonus is added to totalLong.
     */
    protected long totalEnergy, totalLong = 0;

    @DescSynced @Persisted SDSortingType sortingType = SDSortingType.ALPHABET;
    @DescSynced @Persisted boolean reversedSorting = false;

    protected BusInputDepositary inputBus;
    protected BusOutputDepositary outputBus;
    protected LongEnergy outputPort;

    protected ModifierDepositary modifierEnergy;
    protected MEOutputBusDepositary meOutputBus;

    @DescSynced @Persisted boolean openHead = true;

    public ManagedFieldHolder getFieldHolder() {
        return MANAGED_FIELD_HOLDER;
    }
    public ControllerDepositary(MBDMachine holder, ControllerDepositaryDefinition definition) {
        super(holder, definition);
        // The capacity comes from the definition's max count, and the final field keeps it for the
        // controller's whole lifetime.
        this.panelsInventory = new PanelInventory(getDefinition().getMaxCount());
        this.totalEnergy = 0L;

        if (getMachine() instanceof MBDMultiblockMachine mbdMachine) {
            setMultiblock(mbdMachine);
        }
    }

    @Override public void connect() {

        for (var trait: getAllTraits()) {
            if (trait instanceof BusInputDepositary bus) this.inputBus = bus;
            if (trait instanceof BusOutputDepositary bus) {
                this.outputBus = bus;
                this.outputBus.setParent(this);
                // Forces a recompute on the next formed call, so the totals match the inventory
                // after a reconnect.
                this.outputBus.isReEnergy = true;
            }
            if (trait instanceof LongEnergy bus ) this.outputPort = bus;
            if (trait instanceof ModifierDepositary bus ) this.modifierEnergy = bus;
            if (trait instanceof MEOutputBusDepositary bus) {
                this.meOutputBus = bus;
                this.meOutputBus.setParent(this);
            }
        }
        // allFormed requires the input bus, output bus and output port; the modifier and ME output
        // bus are optional.
        if (this.inputBus != null && this.outputBus != null && this.outputPort != null) this.allFormed = true;

        this.checkParts = false;
    }
    @Override public void disconnect() {
        super.disconnect();
        if (this.outputBus != null) this.outputBus.setParent(null);
        if (this.meOutputBus != null) this.meOutputBus.setParent(null);
        this.inputBus = null;
        this.outputBus = null;
        this.outputPort = null;
        this.modifierEnergy = null;
        this.meOutputBus = null;
    }

    @Override public void formed() {
        // addPanels ends with reEnergy, which clears the output bus flag, so the second check then
        // usually finds nothing to do and the insert below uses fresh totals.
        if (this.inputBus.panelsAdd) this.addPanels();
        if (this.outputBus.isReEnergy) this.reEnergy();

        long storedEnergy = this.outputPort.getStorage().getEnergyStoredL();
        long maxEnergy = this.outputPort.getStorage().getMaxEnergyStoredL();
        // totalEnergy is inserted only while it is non-negative and totalLong is zero; otherwise
        // the port's full capacity is offered. For example, totalLong 0 with totalEnergy 500
        // inserts 500, while totalLong 1 inserts maxEnergy.
        long inserted = totalEnergy >= 0 && totalLong == 0 ? totalEnergy : maxEnergy;
        // A full port is skipped, and the simulated receive checks that some energy would be
        // accepted before the real insert.
        if (storedEnergy != maxEnergy && this.outputPort.getStorage().receiveEnergyL(inserted, true) > 0) {
            this.outputPort.getStorage().receiveEnergyL(inserted, false);
        }
    }

    @Override public MBDMachine getController() { return getMachine(); }

    @Override
    public ControllerDepositaryDefinition getDefinition() { return (ControllerDepositaryDefinition) super.getDefinition(); }

    @Override
    public void onMachineLoad() {
        super.onMachineLoad();


    }
    public BusInputDepositary getInputBus() { return inputBus; }

    public BusOutputDepositary getOutputBus() { return outputBus; }

    @Override public void onMachineDrop(Entity entity, List<ItemStack> drops) {
        // Nothing extra drops if the definition has no drop item or the inventory is empty;
        // copying keeps the definition's own stack unchanged.
        if (!getDefinition().getDropItem().isEmpty() && !panelsInventory.isEmpty()) {
            var dropItem = getDefinition().getDropItem().copy();
            dropItem.set(MBAComponents.PANEL_INVENTORY, panelsInventory.serializeNBT(getMachine().getLevel().registryAccess()));
            drops.add(dropItem);
        }
        super.onMachineDrop(entity, drops);
    }


// -----------   -----------  -----------   -----------   ----------- logic addPanels, reEnergy, getPanelId



    @SuppressWarnings("ConstantValue")
    private void addPanels(){
        for (int i = 0; i < inputBus.storage.getSlots(); i++){
            ItemStack itemStack = inputBus.storage.getStackInSlot(i).copy();
            if (itemStack.isEmpty()) continue;

            if (itemStack.is(getDefinition().getDropItem().getItem()) && itemStack.has(MBAComponents.PANEL_INVENTORY)) { // Блок инвентаря с кучей панелей
                var panelArray = new PanelInventory.Panel[36];
                int count = 0;
                var panelsTag = itemStack.get(MBAComponents.PANEL_INVENTORY);
                // Loads up to 36 panels and adds each one to this inventory. Any amount that does
                // not fit is rebuilt as a panel with the leftover count and stored in panelArray.
                var panels = PanelInventory.load(panelsTag,36);

                for (var panel: panels){
                    if (panel == null) continue;
                    var leftover = panelsInventory.addPanel(panel,false);
                    if (leftover != 0 ) {
                        panelArray[count] = panelsInventory.createPanel(panel.item,panel.panelId,leftover);
                        count += 1;
                    }

                }

                // If anything was left over, the slot is replaced by a new packed item holding
                // only the leftovers; otherwise the slot is emptied.
                if (count != 0){
                    var panelsItem = new ItemStack(getDefinition().getDropItem().getItem());
                    panelsItem.set(MBAComponents.PANEL_INVENTORY, PanelInventory.save(panelArray));
                    inputBus.storage.setStackInSlot(i, panelsItem);
                }else {
                    inputBus.storage.setStackInSlot(i, ItemStack.EMPTY);
                }

            }else{ // Обычная панель
                var id = getPanelId(itemStack);
                var leftover = panelsInventory.addPanel(itemStack.getItem(),id,itemStack.getCount(),false);
                if (leftover == 0){
                    inputBus.storage.setStackInSlot(i, ItemStack.EMPTY);
                }else {
                    // For a partial fit, the live slot stack is shrunk rather than the copy; for
                    // example, a stack of 10 with leftover 3 shrinks by 7, leaving 3 in the bus.
                    inputBus.storage.getStackInSlot(i).shrink(itemStack.getCount() - leftover);
                }
            }


        }
        // Cleared only after every slot is processed, and then the totals are recomputed for the
        // new inventory contents.
        inputBus.panelsAdd = false;
        reEnergy();
    }
    protected String getPanelId(ItemStack itemStack){
        // The panel id is the path part of the item's registry key, without its namespace.
        return BuiltInRegistries.ITEM.getKey(itemStack.getItem()).getPath();
    }
    public void reEnergy(){
        var total = panelsInventory.totalEnergy();
        this.totalLong = total[0];
        this.totalEnergy = total[1];

        if (modifierEnergy != null){
            // The bonus is totalEnergy scaled by the modifier and truncated by the long cast; for
            // example, 1000 with modifier 0.25 gives 250, for a total of 1250.
            long bonus = (long) (this.totalEnergy * modifierEnergy.getDefinition().getModifier());
            // the modified total does not fit into a positive long
            if(this.totalEnergy + bonus <= 0){
                // addWithOverflow splits the sum: its first entry is added to totalLong and its
                // second becomes the new totalEnergy.
                var arr = MBServerUtils.addWithOverflow(this.totalEnergy, bonus);
                this.totalLong += arr[0];
                this.totalEnergy = arr[1];
            }else {
                this.totalEnergy = this.totalEnergy + bonus;
            }
        }

        // Clearing the flag here means formed will not recompute again until a new unload or
        // reconnect sets it.
        outputBus.isReEnergy = false;
    }

    public boolean isReversedSorting() {
        return reversedSorting;
    }

    public boolean isOpenHead() {
        return openHead;
    }

    public long getTotalEnergy() {
        return totalEnergy;
    }

    public SDSortingType getSortingType() {
        return sortingType;
    }
    /**
     * The sorting settings and openHead are synced and persisted; these setters only assign values
     * and trigger no recompute.
     */
    public void setSortingType(SDSortingType sortingType) {
        this.sortingType = sortingType;
    }

    public void setOpenHead(boolean openHead) {
        this.openHead = openHead;
    }

    public void setReversedSorting(boolean reversedSorting) {
        this.reversedSorting = reversedSorting;
    }

    public PanelInventory getPanelsInventory() { return panelsInventory; }

    public LongEnergy getOutputPort() {
        return  outputPort;
    }

    public MEOutputBusDepositary getMeOutputBus() {
        return meOutputBus;
    }

    public ModifierDepositary getModifierEnergy() {
        return modifierEnergy;
    }

    public long getTotalLong() {
        return totalLong;
    }
}
