/*
 * Builds a machine info panel UI element with three parts: a title label, a box whose five status
 * lines are drawn directly with the game font, and a row of four icon-and-count modifier tiles.
 * Callers first inject suppliers for progress, recipe data as an NBT tag, formed state and the
 * work toggle. They then call the text* methods, each of which rewrites one slot of
 * machineInfoText, and drawContents paints whatever that array holds on every frame.
 * updateTooltipInfoRecipeWidget folds the recipe modifiers of the controller and its parts through
 * setModifier and writes the results into the tiles, which it finds by their countModifier_ ids.
 */
package dev.belnoza.next.extendedmbd.common.common.gui;

import com.lowdragmc.lowdraglib2.gui.texture.SpriteTexture;
import com.lowdragmc.lowdraglib2.gui.ui.UI;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.data.Horizontal;
import com.lowdragmc.lowdraglib2.gui.ui.data.Vertical;
import com.lowdragmc.lowdraglib2.gui.ui.elements.Label;
import com.lowdragmc.lowdraglib2.gui.ui.elements.TextElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.HoverTooltips;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;
import com.lowdragmc.mbd2.api.recipe.content.ContentModifier;
import com.lowdragmc.mbd2.common.machine.MBDMachine;
import com.lowdragmc.mbd2.common.machine.MBDMultiblockMachine;
import com.lowdragmc.mbd2.common.machine.definition.config.ConfigPartSettings;
import com.lowdragmc.mbd2.common.machine.definition.config.RecipeModifier;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.vfyjxf.taffy.style.AlignItems;
import dev.vfyjxf.taffy.style.FlexDirection;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Registered in LDLib2's ui_element registry under the name info-panel.
 */
@LDLRegister(name = "info-panel", group = "example_extendedmbd", registry = "ldlib2:ui_element", modID = "example_extendedmbd")
public class InfoPanel extends UIElement {
    /**
     * These defaults keep the panel drawable before any setter runs: no progress, an empty recipe
     * tag, an unformed structure and a machine that is set to work.
     */
    Supplier<Float> progressSupplier = () -> 0.0f;
    Supplier<CompoundTag> recipeSupplier = CompoundTag::new;
    Supplier<Boolean> formedSupplier = () -> false;
    Supplier<Boolean> workMachineSupplier = () -> true;
    /**
     * The box the five info lines are drawn over. drawContents reads its content position, so
     * replacing it through setMachineInfo moves the text.
     */
    UIElement machineInfo;
    /**
     * Shown in place of a value when there is nothing to report.
     */
    Component EMPTY = Component.literal("-").withStyle(ChatFormatting.RED);
    // recipe multiplier module level -> recipe multiplier
    private final Map<Integer, Integer> recipeLevelMap = Map.of(0 , 1,1, 2,2, 4,3, 8,4, 16);
    /**
     * Slots by index: 0 structure, 1 status, 2 progress, 3 parallel, 4 recipe speed. The text*
     * methods overwrite a single slot, and drawLines paints the slots from top to bottom.
     */
    Component[] machineInfoText = new Component[]{
            Component.literal("Структура: ").append(Component.literal("Не собрана").withStyle(ChatFormatting.RED)),
            Component.literal("Статус: ").append(Component.literal("Не работает").withStyle(ChatFormatting.RED)),
            Component.literal("Прогресс: ").append(Component.literal("0.0%").withStyle(ChatFormatting.GREEN)),
            Component.literal("Параллельность: ").append(Component.literal("?/?").withStyle(ChatFormatting.RED)),
            Component.literal("Скорость рецепта: ").append(EMPTY),
    };

    public void textProgressRecipe(){
        // Progress is a fraction, so 0.256 becomes 25.6%.
        String percent  = "%.1f".formatted(progressSupplier.get() * 100);
        setTextInfoPanel(2,"Прогресс: ", Component.literal( percent + "%").withStyle(ChatFormatting.GREEN));
    }
    public void setWorkMachineSupplier(Supplier<Boolean> workMachineSupplier) {
        this.workMachineSupplier = workMachineSupplier;
    }

    public void setMachineInfo(UIElement machineInfo){
        this.machineInfo = machineInfo;
    }

    private void createTemplate() {

        final var machineName = new Label();
        machineName.setId("machineName");
        machineName.getLayout().marginTop(7).marginBottom(5);
        machineName.getTextStyle().textAlignVertical(Vertical.CENTER).textAlignHorizontal(Horizontal.CENTER);
        machineName.setText("Название мультиблока");

        machineInfo = new UIElement();
        machineInfo.setId("machineInfo");
        machineInfo.getLayout().height(90);
        machineInfo.getStyle().background(Sprites.RECT_SOLID);

        final var groupsModifier = new UIElement();
        groupsModifier.setId("groupsModifier");
        groupsModifier.getLayout().flexDirection(FlexDirection.ROW).paddingAll(8).gapColumn(12).alignSelf(AlignItems.CENTER);
        // Each name here becomes a countModifier_ id that updateTooltipInfoRecipeWidget looks up,
        // so a new tile also needs a matching entry in its modifierTypes list.
        groupsModifier.addChildren(
                createModifier("parallel", MBASprites.INFO_PARALLEL),
                createModifier("speed", MBASprites.INFO_SPEED),
                createModifier("multiplier_recipe", MBASprites.INFO_MULTIPLIER_RECIPE),
                createModifier("multiplier_output", MBASprites.INFO_MULTIPLIER_OUTPUT)
        );

        addChildren(
                machineName,
                machineInfo,
                groupsModifier
        );

    }
    public void textStructure() {
        var structure = formedSupplier.get();
        setTextInfoPanel(0, "Структура: ", Component.literal(structure ? "Cобрана" : "Не собрана").withStyle(structure ? ChatFormatting.GREEN : ChatFormatting.RED));
    }

    /**
     * Folds the controller's recipe modifiers and then every part's into one parallel and one
     * duration value, each as multiplier plus addition. Parts that are not MBD machines are
     * skipped, as in updateTooltipInfoRecipeWidget.
     */
    @OnlyIn(Dist.CLIENT)
    public List<Float> getRecipeModifiers(MBDMultiblockMachine controller){
        // Each fold starts at the identity, multiplier 1 and addition 0, so the product and sum in
        // setModifier begin from neutral values.
        var parallelModifier = new ContentModifier(1, 0);
        var durationModifier = new ContentModifier(1, 0);
        var outputModifier = new ContentModifier(1, 0);
        var controllerRecipeModifier = controller.getDefinition().recipeLogicSettings().recipeModifiers();

        setModifier(controllerRecipeModifier, parallelModifier, durationModifier, outputModifier);

        for (int i = 0; i < controller.getParts().size(); i++) {
            if (!(controller.getParts().get(i) instanceof MBDMachine part)) continue;
            ConfigPartSettings partSettings = part.getDefinition().partSettings();
            // Parts whose definition has no partSettings contribute nothing.
            if (partSettings != null) {
                setModifier(partSettings.recipeModifiers(), parallelModifier, durationModifier, outputModifier);
            }
        }

        // Each result is multiplier plus addition; for example, a folded parallel with multiplier
        // 8 and addition 4 gives 12. Index 0 is parallel and index 1 is duration, and the output
        // fold is not part of the returned list.
        return List.of(
                (float) (parallelModifier.getMultiplier() + parallelModifier.getAddition()),
                (float) (durationModifier.getMultiplier() + durationModifier.getAddition())
        );
    }

    public void hoverTooltip(UI ui, String idZone, final String text) {

        // Only the first TextElement with that id is used. The listener goes on its parent, so
        // hovering anywhere on the whole tile shows the text. With no match or no parent, nothing
        // is attached.
        ui.selectId(idZone, TextElement.class).findFirst().ifPresent(element -> {
            if (element.getParent() != null) {
                element.getParent().addEventListener("hoverTooltips", event -> {
                    event.hoverTooltips = new HoverTooltips(List.of(Component.literal(text)), null, null, null);
                    // Stopping propagation keeps ancestor listeners from replacing this tooltip.
                    event.stopPropagation();
                });
            }
        });
    }

    public void setFormedSupplier(Supplier<Boolean> formedSupplier) {
        this.formedSupplier = formedSupplier;
    }

    public Supplier<Boolean> getFormedSupplier() {
        return formedSupplier;
    }

    @Override
    public void drawContents(@NotNull GUIContext guiContext) {
        super.drawContents(guiContext);
        if (machineInfoText.length != 0) {
            // Fails with a NullPointerException if the client font is not available.
            Objects.requireNonNull(getFont());
            float scale = 1f;
            var contentY = machineInfo.getContentY();
            var contentX = machineInfo.getContentX();
            // Text starts 5 px to the right of and 7 px below the box's content origin.
            float x = contentX + 5;
            contentY = contentY + 7;
            // Depth writes are off while the lines are drawn and must be turned back on
            // afterwards, or later rendering would also skip depth writes.
            RenderSystem.depthMask(false);
            // contentY is copied because the lambda can only capture effectively final locals.
            var finalY = contentY;
            guiContext.graphics.drawManaged(() ->drawLines(guiContext, scale, x, finalY));

            RenderSystem.depthMask(true);
        }
    }

    protected void drawLines(GUIContext guiContext, float scale, float x, float contentY){
        // Lines are 17 px apart, so the fifth starts 68 px below the first, which puts it at 75 px
        // inside the 90 px box.
        int yStep = 17;
        for (int j = 0; j < machineInfoText.length; j++) {
            var text = machineInfoText[j];
            var y = contentY + j * yStep;
            // Each line gets its own pushed pose, so its translate and scale do not carry over
            // into the next line.
            guiContext.pose.pushPose();
            guiContext.pose.translate(x, y, 0);
            guiContext.pose.scale(scale, scale, 1);
            // The base colour is white with a shadow; colours styled onto the components take
            // precedence over it.
            guiContext.graphics.drawString(getFont(), text, 0, 0, 0xFFFFFF, true);
            guiContext.pose.popPose();
        }
    }

    private void setTextInfoPanel(int indexLine,String text, Component component){
        // indexLine must be in the range 0 to 4, the length of machineInfoText; any other value
        // throws ArrayIndexOutOfBoundsException.
        machineInfoText[indexLine] = Component.literal(text).append(component);
    }

    @OnlyIn(Dist.CLIENT)
    public Font getFont() {
        return Minecraft.getInstance().font;
    }

    /**
     * Folds every entry into the three accumulators in list order: multipliers multiply and
     * additions add. For example, two entries with parallel multipliers 2 and 4 and additions 1
     * and 3 leave the parallel accumulator at multiplier 8 and addition 4. An empty list leaves
     * the accumulators unchanged.
     */
    public void setModifier(RecipeModifier.RecipeModifiers recipeModifiers, ContentModifier parallelModifier, ContentModifier durationModifier, ContentModifier outputModifier) {
        for (int j = 0; j < recipeModifiers.recipeModifiers.size(); j++) {
            var recipeModifier = recipeModifiers.recipeModifiers.get(j);
            parallelModifier.setMultiplier(parallelModifier.getMultiplier() * recipeModifier.maxParallel.getMultiplier());
            parallelModifier.setAddition(parallelModifier.getAddition() + recipeModifier.maxParallel.getAddition());

            durationModifier.setMultiplier(durationModifier.getMultiplier() * recipeModifier.durationModifier.getMultiplier());
            durationModifier.setAddition(durationModifier.getAddition() + recipeModifier.durationModifier.getAddition());

            outputModifier.setMultiplier(outputModifier.getMultiplier() * recipeModifier.contentModifier.getMultiplier());
            outputModifier.setAddition(outputModifier.getAddition() + recipeModifier.contentModifier.getAddition());
        }
    }

    public Supplier<Float> getProgressSupplier() {
        return progressSupplier;
    }

    public void setProgressSupplier(Supplier<Float> progressSupplier) {
        this.progressSupplier = progressSupplier;
    }

    public InfoPanel() {
        this.setId("info_panel_multiblock");
        // Builds the children once. This also creates the machineInfo box that drawContents
        // depends on, so it runs before any draw.
        createTemplate();
    }

    public void textParallel(MBDMultiblockMachine controller){
        var modifiers = getRecipeModifiers(controller);
        // The shown count is the recipe's parallel value capped by the folded maximum, and a tag
        // without a parallel key reads as 0. With a maximum of 12 and a recipe parallel of 3, the
        // text reads 3/12; the § codes reset the style and then turn the maximum green.
        var count = Math.min(modifiers.getFirst(), recipeSupplier.get().getDouble("parallel"));
        setTextInfoPanel(3, "Параллельность: ", Component.literal(String.format("%.0f§r/§a%.0f", count, modifiers.getFirst())).withStyle(ChatFormatting.GREEN));
    }

    public void textSpeedRecipe(){
        var recipe = recipeSupplier.get();
        if (!recipe.contains("duration")) {
            setTextInfoPanel(4, "Скорость рецепта: ", EMPTY);
        } else {
            var duration = recipe.getInt("duration");
            // Duration is in game ticks at 20 per second, so 50 ticks becomes 2.50с.
            setTextInfoPanel(4, "Скорость рецепта: ", Component.literal("%.2fс".formatted(duration / 20f)).withStyle(ChatFormatting.GREEN));
        }
    }

    public Supplier<CompoundTag> getRecipeSupplier() {
        return recipeSupplier;
    }

    public Supplier<Boolean> getWorkMachineSupplier() {
        return workMachineSupplier;
    }



    public void updateTooltipInfoRecipeWidget(MBDMultiblockMachine machine){
        var parallelModifier = new ContentModifier(1, 0);
        var durationModifier = new ContentModifier(1, 0);
        var outputModifier = new ContentModifier(1, 0);

        var controllerRecipeModifier = machine.getDefinition().recipeLogicSettings().recipeModifiers();
        if (!controllerRecipeModifier.recipeModifiers.isEmpty()) {
            setModifier(controllerRecipeModifier, parallelModifier, durationModifier, outputModifier);
        }

        // -1 means no recipe multiplier module was found. recipeLevelMap has no entry for it, so
        // the lookup falls back to 1 and the tile shows EMPTY.
        int maxLevelMultiplier = -1;

        for (var i = 0; i < machine.getParts().size(); i++) {
            var part = machine.getParts().get(i);
            if (part instanceof MBDMachine partMachine) {
                // Keeps the highest machine level among parts whose description id contains
                // recipe_multiplier_module.
                if (partMachine.getMachineLevel() > maxLevelMultiplier && partMachine.getDefinition().getDescriptionId().contains("recipe_multiplier_module")) {
                    maxLevelMultiplier = partMachine.getMachineLevel();
                }

                var config = partMachine.getDefinition().partSettings();
                if (config != null) {
                    setModifier(config.recipeModifiers(), parallelModifier, durationModifier, outputModifier);
                }
            }
        }

        // A fold still at its exact identity means no modifier changed it, so that tile shows
        // EMPTY rather than 1.
        boolean parallelEmpty = parallelModifier.getMultiplier() == 1 && parallelModifier.getAddition() == 0;
        boolean durationEmpty = durationModifier.getMultiplier() == 1 && durationModifier.getAddition() == 0;
        boolean outputEmpty = outputModifier.getMultiplier() == 1 && outputModifier.getAddition() == 0;

        // Copied into a final local so the lambda below can capture it.
        final int effectiveMaxMultiplier = maxLevelMultiplier;

        List<String> modifierTypes = List.of("parallel", "speed", "multiplier_recipe", "multiplier_output");
        for (String type : modifierTypes) {
            selectId("countModifier_" + type, TextElement.class).findFirst().ifPresent(text -> {
                switch (type) {
                    case "parallel" -> {
                        // The int cast truncates, so a parallel of 2.7 shows as 2; speed keeps its
                        // fractional value.
                        int parallelValue = parallelEmpty ? 0 : (int) (parallelModifier.getMultiplier() + parallelModifier.getAddition());
                        text.setText(parallelEmpty ? EMPTY : Component.literal(parallelValue + ""));
                    }
                    case "speed" -> {
                        double durationValue = durationEmpty ? 0 : (durationModifier.getMultiplier() + durationModifier.getAddition());
                        text.setText(durationEmpty ? EMPTY : Component.literal(durationValue + ""));
                    }
                    case "multiplier_output" -> {
                        int outputValue = outputEmpty ? 0 : (int) (outputModifier.getMultiplier() + outputModifier.getAddition());
                        text.setText(outputEmpty ? EMPTY : Component.literal(outputValue + ""));
                    }
                    // Only multiplier_recipe reaches this branch. The highest module level maps
                    // through recipeLevelMap, so level 2 gives 4, and a result of 1 shows EMPTY.
                    default -> {
                        int level = recipeLevelMap.getOrDefault(effectiveMaxMultiplier, 1);
                        text.setText(level == 1 ? EMPTY : Component.literal(Integer.toString(level)));
                    }
                }
            });
        }
    }

    public void setRecipeSupplier(Supplier<CompoundTag> recipeSupplier) {
        this.recipeSupplier = recipeSupplier;
    }

    public void textStatus(){

        var recipe = recipeSupplier.get();
        if (!recipe.contains("status")) {
            setTextInfoPanel(1, "Статус: ", EMPTY);
        } else {
            // Lowercased so that both the colour switch and the recipe_logic.status. translation
            // key match whatever case the tag uses.
            var status = recipe.getString("status").toLowerCase();
            ChatFormatting colorStatus = switch (status) {
                case "working" -> ChatFormatting.GREEN;
                case "idle", "waiting" -> ChatFormatting.GOLD;
                default -> ChatFormatting.RED;
            };
            final MutableComponent description;
            // When work is switched off but progress is above zero or not a number, a gold notice
            // that the machine will be paused replaces the translated status.
            if(!workMachineSupplier.get() && !(progressSupplier.get() <= 0)){
                description = Component.literal("Будет приостановлен").withStyle(ChatFormatting.GOLD);
            }else{
                description = Component.translatable("recipe_logic.status." + status).withStyle(colorStatus);
            }
            setTextInfoPanel(1, "Статус: ", description);
        }
    }

    @NotNull
    private UIElement createModifier(String modifierName, SpriteTexture spriteTexture) {
        final var groupModifier = new UIElement();
        groupModifier.setId("groupModifier");
        groupModifier.getStyle().background(Sprites.RECT_SOLID);
        groupModifier.getLayout().width(28).gapColumn(6).alignItems(AlignItems.CENTER);

        final var iconModifier = new UIElement();
        iconModifier.setId("iconModifier");
        iconModifier.getLayout().width(24).height(24).marginTop(2);
        iconModifier.getStyle().background(spriteTexture);

        final var countModifier = new TextElement();
        // Only the count element gets a unique id; the groupModifier and iconModifier ids repeat
        // in every tile.
        countModifier.setId("countModifier_" + modifierName);
        countModifier.getLayout().width(28).height(16);
        countModifier.getTextStyle().textAlignVertical(Vertical.CENTER).textAlignHorizontal(Horizontal.CENTER).fontSize(10);

        groupModifier.addChildren(
                iconModifier,
                countModifier
        );

        return groupModifier;
    }
}
