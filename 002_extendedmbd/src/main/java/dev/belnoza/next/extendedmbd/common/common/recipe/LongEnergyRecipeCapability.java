/*
 * Defines a recipe capability whose content is a single long energy amount, registered as one
 * shared instance under the name long_energy. Recipe contents are summed for error text and shown
 * in recipe viewers as a full energy bar labelled with the formatted amount. They are previewed as
 * an energy icon with a suffixed number and edited through a number field that allows only values
 * of 1 or more. The values are serialized through SerializerLong, which is passed in the
 * constructor.
 */
package dev.belnoza.next.extendedmbd.common.common.recipe;

import com.lowdragmc.lowdraglib2.configurator.ui.ConfiguratorGroup;
import com.lowdragmc.lowdraglib2.configurator.ui.NumberConfigurator;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.SupplierDataSource;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.data.Vertical;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.ProgressBar;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.api.capability.recipe.IO;
import com.lowdragmc.mbd2.api.capability.recipe.RecipeCapability;
import com.lowdragmc.mbd2.api.recipe.content.Content;
import com.lowdragmc.mbd2.api.recipe.content.SerializerLong;
import com.lowdragmc.mbd2.common.gui.MBDSprites;
import com.lowdragmc.mbd2.utils.EnergyFormattingUtil;

import dev.belnoza.next.extendedmbd.common.utils.NumberFormatter;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class LongEnergyRecipeCapability extends RecipeCapability<Long> {
    /**
     * The registry picks up this static instance through the annotation. Because the constructor
     * is protected, this field is how code outside subclasses and the package obtains the
     * capability.
     */
    @LDLRegister(name = "long_energy", registry = "mbd2:recipe_capability", modID = "example_extendedmbd", priority = -100)
    public static final LongEnergyRecipeCapability CAP = new LongEnergyRecipeCapability();

    @Override
    public Component getLeftErrorInfo(List<Long> contents) {
        long totalEU = 0;
        for (var content : contents) {
            totalEU += content;
        }
        return Component.literal(totalEU +" fe");
    }

    @Override
    public void bindXEIWidget(UIElement element, Content content, IO io) {
        // Only progress bars, such as the one built by createXEITemplate, get a label; other
        // elements are left unchanged. The suffix follows perTick, so a per-tick entry shows the
        // formatted amount followed by FE/t and a one-off entry shows it followed by FE.
        if (element instanceof ProgressBar bar) {
            var amount = EnergyFormattingUtil.formatExtended(of(content.content));
            bar.label.setText(amount);
            if (content.perTick) {
                bar.label.setText(amount + "FE/t");
            } else {
                bar.label.setText(amount + "FE");
            }
        }
    }
    @Override
    public Long createDefaultContent() {
        // New recipe entries start at 512, which lies inside the configurator's range of 1 upward.
        return 512L;
    }
    @Override
    public UIElement createXEITemplate() {
        var bar = new ProgressBar();
        bar.getLayout().height(14);
        bar.barContainer.getLayout().paddingAll(0);
        bar.barContainer.getStyle().background(MBDSprites.ENERGY_BG);
        bar.bar.getStyle().background(MBDSprites.ENERGY_BAR);
        // Progress is fixed at 1 so the bar is always drawn full, and the 0 FE text is a
        // placeholder that bindXEIWidget replaces.
        bar.setProgress(1);
        bar.label.setText("0 FE");
        return bar;
    }

    @Override
    public XEILayoutType xeiLayoutType() {
        return XEILayoutType.BAR;
    }
    @Override
    public UIElement createPreview(Supplier<Long> content) {
        // The label reads the amount through a data source, so the number shown follows the
        // supplier rather than the value at creation. It is drawn small in the bottom right corner
        // of the 18 by 18 icon.
        return new UIElement()
                .style(style -> style.background(MBDSprites.ENERGY_ICON))
                .layout(layout -> layout
                        .width(18)
                        .height(18))
                .addChild(new Label()
                        .bindDataSource(SupplierDataSource.of(() -> Component.literal(NumberFormatter.formatWithSuffix(of(content.get())))))
                        .textStyle(style -> style
                                .textAlignVertical(Vertical.BOTTOM)
                                .textAlignHorizontal(Horizontal.RIGHT)
                                .fontSize(4.5f))
                        .layout(layout -> layout
                                .widthPercent(100)
                                .heightPercent(100)));
    }
    @Override
    public void createContentConfigurator(ConfiguratorGroup father, Supplier<Long> content, Consumer<Long> onUpdate) {
        father.addConfigurators(
                new NumberConfigurator("recipe.capability.long_energy.energy", content::get, value -> onUpdate.accept(value.longValue()), 1, true)
                        .setRange(1, Long.MAX_VALUE));
    }
    protected LongEnergyRecipeCapability() {
        super("long_energy", SerializerLong.INSTANCE);
    }
}
