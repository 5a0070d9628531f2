/*
 * Defines a clickable tab that collapses and expands its parent element along one axis. A mouse
 * press flips isOpen, reports the new state through serverOpenRPCEvent to the consumer given in
 * bind, and animates the parent. A synced isOpen value registered in bind applies incoming state
 * without animation. The vertical variant drives the parent's width and left offset, the
 * horizontal one its height and top offset, using the sizes and positions stored by init. Nothing
 * moves unless the client config enables showing and hiding.
 */
package dev.belnoza.next.extendedmbd.common.common.gui.widget;

import com.lowdragmc.lowdraglib2.LDLib2;
import com.lowdragmc.lowdraglib2.gui.sync.SyncValue;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEmitter;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEventBuilder;
import com.lowdragmc.lowdraglib2.gui.ui.UIElement;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.layout.LayoutProperties;
import com.lowdragmc.lowdraglib2.gui.ui.styletemplate.Sprites;
import com.lowdragmc.lowdraglib2.math.interpolate.Eases;
import com.lowdragmc.lowdraglib2.registry.annotation.LDLRegister;

import dev.belnoza.next.extendedmbd.client.MBAClientConfig;
import dev.vfyjxf.taffy.style.LengthPercentageAuto;
import dev.vfyjxf.taffy.style.TaffyDimension;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public abstract class AnimationBackground extends UIElement {

    /**
     * Current state; the click handler flips it and the sync listener overwrites it.
     */
    boolean isOpen = true;
    public final RPCEmitter serverOpenRPCEvent;
    /**
     * Receives each state sent through serverOpenRPCEvent; without bind it stays null and the
     * state is dropped.
     */
    public Consumer<Boolean> changeServerState;

    /**
     * Defaults used until init: open size 16 at offset 0, closed size 10 at offset -5. For
     * example, a closed vertical tab leaves its parent 10 wide at left -5.
     */
    protected int openSize = 16;
    protected int closeSize = 10;
    protected int openPosition = 0;
    protected int closePosition = -5;


    private void sendServer(boolean open) {
        if (this.changeServerState != null) this.changeServerState.accept(open);
    }

    /**
     * Toggle handler registered for mouseDown. The new state is sent before animating, and passing
     * false to changeVisible allows the animated path.
     */
    private void changeOpen(UIEvent event) {
        if (!MBAClientConfig.SHOW_HIDE_UI_ELEMENTS.get()) return;
        isOpen = !isOpen;
        serverOpenRPCEvent.send(isOpen);
        changeVisible(false);
    }

    /**
     * Показать или скрыть виджет для новых значений
     *
     */
    public void changeVisible(boolean init) {
        // Only runs on the client, with the config switch on and a parent present; the parent, not
        // this element, is what gets resized.
        if (!LDLib2.isClient() || !MBAClientConfig.SHOW_HIDE_UI_ELEMENTS.get() || this.getParent() == null) return;
        // With init set, or with animations turned off, the parent jumps straight to the target
        // size and position; otherwise the open or close animation plays.
        if (init || !MBAClientConfig.ANIMATION_HIDE_SHOW_HEAD.get())
            this.setNewValue(this.getParent(), isOpen ? this.openSize : this.closeSize, isOpen ? this.openPosition : this.closePosition);
        else {
            if (isOpen) openAnimation(this.getParent());
            else closeAnimation(this.getParent());
        }
    }

    public void setOpen(boolean open) {
        this.isOpen = open;
    }

    /**
     * Setting maxHeight equal to height keeps the tab from growing taller than requested.
     */
    public AnimationBackground(int width, int height) {
        this.getStyle().background(Sprites.TAB_DARK);
        this.getLayout().width(width);
        this.getLayout().height(height);
        this.getLayout().maxHeight(height);
        addEventListener("mouseDown", this::changeOpen);
        // The RPC passes the clicked state to sendServer, which hands it to changeServerState.
        this.serverOpenRPCEvent = addRPCEvent(RPCEventBuilder.simple(Boolean.class, this::sendServer));
    }

    abstract void closeAnimation(UIElement element);

    abstract void openAnimation(UIElement element);

    abstract void setNewValue(UIElement element, int width, int position);

    /**
     * Stores the state consumer and the sizes and positions, then registers a SyncValue named
     * isOpen whose initial value and provider both come from initValue. Each non-null synced value
     * is applied through changeVisible(true), so it takes effect without animation.
     */
    public void bind(Consumer<Boolean> sendServer, Supplier<Boolean> initValue, int openSize, int closeSize, int openPosition, int closePosition) {
        this.changeServerState = sendServer;
        init(openSize, closeSize, openPosition, closePosition);
        var openSync = new SyncValue<Boolean>("isOpen", Boolean.class, initValue.get());
        openSync.setValueProvider(initValue);
        openSync.addListener((newValue) -> {
            if (newValue != null) {
                setOpen(newValue);
                changeVisible(true);
            }
        });
        this.addSyncValue(openSync);
    }

    public void init(int openSize, int closeSize, int openPosition, int closePosition) {
        this.openSize = openSize;
        this.closeSize = closeSize;
        this.openPosition = openPosition;
        this.closePosition = closePosition;
    }

    /**
     * Variant that resizes the parent horizontally, through its width and left offset.
     */
    @LDLRegister(name = "animation-vertical-head-background", group = "only_registry", registry = "ldlib2:ui_element", modID = "example_extendedmbd")
    public static class AnimationVerticalBackground extends AnimationBackground {

        public AnimationVerticalBackground() {
            this(16, 16);
        }

        public AnimationVerticalBackground(int width, int height) {
            super(width, height);
            this.setId("animation_vertical_background");
        }

        @Override
        protected void setNewValue(@NotNull UIElement element, int width, int position) {
            element.getLayout().width(width);
            element.getLayout().left(position);
        }

        /**
         * Both animations first set the parent to the opposite state's width and left offset, then
         * animate linearly over 0.3 seconds to the target. The motion therefore always starts from
         * the full other state.
         */
        @Override
        public void openAnimation(@NotNull UIElement element) {
            element.getStyle().set(LayoutProperties.WIDTH, TaffyDimension.length(closeSize));
            element.getStyle().set(LayoutProperties.LEFT, LengthPercentageAuto.length(closePosition));
            element.animation(animation -> animation
                    .duration(0.3f)
                    .ease(Eases.LINEAR)
                    .style(LayoutProperties.WIDTH, TaffyDimension.length(openSize))
                    .style(LayoutProperties.LEFT, LengthPercentageAuto.length(openPosition))
                    .start());
        }

        /**
         * Finds the first AnimationVerticalBackground with this id through selectId on element and
         * binds it; if none is found, nothing happens.
         */
        public static void bind(UIElement element, Consumer<Boolean> sendServer, Supplier<Boolean> initValue, int openSize, int closeSize, int openPosition, int closePosition) {
            element.selectId("animation_vertical_background", AnimationVerticalBackground.class).findFirst().ifPresent((item) -> item.bind(sendServer, initValue, openSize, closeSize, openPosition, closePosition));
        }

        @Override
        public void closeAnimation(@NotNull UIElement element) {
            element.getStyle().set(LayoutProperties.WIDTH, TaffyDimension.length(openSize));
            element.getStyle().set(LayoutProperties.LEFT, LengthPercentageAuto.length(openPosition));
            element.animation(animation -> animation
                    .duration(0.3f)
                    .ease(Eases.LINEAR)
                    .style(LayoutProperties.WIDTH, TaffyDimension.length(closeSize))
                    .style(LayoutProperties.LEFT, LengthPercentageAuto.length(closePosition))
                    .start());
        }
    }

    /**
     * Variant acting on the parent's height and top offset instead of width and left offset.
     */
    @LDLRegister(name = "animation-horizontal-head-background", group = "only_registry", registry = "ldlib2:ui_element", modID = "example_extendedmbd")
    public static class AnimationHorizontalBackground extends AnimationBackground {

        public AnimationHorizontalBackground() {
            this(16, 16);
        }

        public AnimationHorizontalBackground(int width, int height) {
            super(width, height);
            this.setId("animation_horizontal_background");
        }

        @Override
        protected void setNewValue(@NotNull UIElement element, int height, int position) {
            element.getLayout().height(height);
            element.getLayout().top(position);
        }

        @Override
        public void openAnimation(@NotNull UIElement element) {
            // Like the vertical variant, the animation starts from the closed height and top
            // offset so the motion always covers the full range.
            element.getStyle().set(LayoutProperties.HEIGHT, TaffyDimension.length(closeSize));
            element.getStyle().set(LayoutProperties.TOP, LengthPercentageAuto.length(closePosition));
            element.animation(animation -> animation
                    .duration(0.3f)
                    .ease(Eases.LINEAR)
                    .style(LayoutProperties.HEIGHT, TaffyDimension.length(openSize))
                    .style(LayoutProperties.TOP, LengthPercentageAuto.length(openPosition))
                    .start());
        }

        /**
         * Finds the first AnimationHorizontalBackground with this id through selectId on element
         * and binds it; if none is found, nothing happens.
         */
        public static void bind(UIElement element, Consumer<Boolean> sendServer, Supplier<Boolean> initValue, int openSize, int closeSize, int openPosition, int closePosition) {
            element.selectId("animation_horizontal_background", AnimationHorizontalBackground.class).findFirst().ifPresent((item) -> item.bind(sendServer, initValue, openSize, closeSize, openPosition, closePosition));
        }

        @Override
        public void closeAnimation(@NotNull UIElement element) {
            element.getStyle().set(LayoutProperties.HEIGHT, TaffyDimension.length(openSize));
            element.getStyle().set(LayoutProperties.TOP, LengthPercentageAuto.length(openPosition));
            element.animation(animation -> animation
                    .duration(0.3f)
                    .ease(Eases.LINEAR)
                    .style(LayoutProperties.HEIGHT, TaffyDimension.length(closeSize))
                    .style(LayoutProperties.TOP, LengthPercentageAuto.length(closePosition))
                    .start());
        }
    }
}
