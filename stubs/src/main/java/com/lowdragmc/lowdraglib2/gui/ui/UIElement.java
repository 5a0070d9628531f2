// Stand-in for LDLib2's UIElement: a UI node with id, children, layout, style, event listeners, sync values and RPC events.
package com.lowdragmc.lowdraglib2.gui.ui;
import com.lowdragmc.lowdraglib2.gui.sync.SyncValue;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEmitter;
import com.lowdragmc.lowdraglib2.gui.sync.rpc.RPCEventBuilder;
import com.lowdragmc.lowdraglib2.gui.ui.event.UIEvent;
import com.lowdragmc.lowdraglib2.gui.ui.rendering.GUIContext;
import com.lowdragmc.lowdraglib2.gui.ui.style.Property;
import com.lowdragmc.lowdraglib2.math.interpolate.Eases;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.appliedenergistics.yoga.YogaOverflow;
import dev.vfyjxf.taffy.style.*;

public class UIElement {
    private String id = "";
    private UIElement parent;
    private final List<UIElement> children = new ArrayList<>();
    private final Style style = new Style(this);
    private final Layout layout = new Layout();
    private final Map<String, List<UIEventListener>> listeners = new HashMap<>();
    private final List<SyncValue<?>> syncValues = new ArrayList<>();
    private final List<RPCEmitter> rpcEvents = new ArrayList<>();
    private boolean visible = true, display = true;
    protected ModularUI modularUI;

    public UIElement setId(String id) { this.id = id; return this; }
    public String getId() { return id; }
    public UIElement getParent() { return parent; }
    public List<UIElement> getChildren() { return children; }
    public Layout getLayout() { return layout; }
    public Style getStyle() { return style; }
    public UIElement layout(Consumer<Layout> layout) { layout.accept(this.layout); return this; }
    public UIElement style(Consumer<Style> style) { style.accept(this.style); return this; }

    public UIElement addChild(UIElement child) { return addChildAt(child, children.size()); }
    public UIElement addChildAt(UIElement child, int index) {
        if (child.parent != null) child.parent.children.remove(child);
        child.parent = this;
        children.add(Math.min(index, children.size()), child);
        return this;
    }
    public UIElement addChildren(UIElement... children) { for (UIElement c : children) addChild(c); return this; }
    public boolean removeChild(UIElement child) { child.parent = null; return children.remove(child); }
    public void clearAllChildren() { children.forEach(c -> c.parent = null); children.clear(); }

    public UIElement getRoot() { return parent == null ? this : parent.getRoot(); }
    public ModularUI getModularUI() { return modularUI != null || parent == null ? modularUI : parent.getModularUI(); }

    /** This element and all below it, depth first. */
    public Stream<UIElement> stream() { return Stream.concat(Stream.of(this), children.stream().flatMap(UIElement::stream)); }
    public Stream<UIElement> selectId(String id) { return stream().filter(e -> id.equals(e.id)); }
    public <T> Stream<T> selectId(String id, Class<T> type) { return selectId(id).filter(type::isInstance).map(type::cast); }
    public <T> Stream<T> selectRegex(String regex, Class<T> type) {
        Pattern pattern = Pattern.compile(regex);
        return stream().filter(e -> pattern.matcher(e.id).matches()).filter(type::isInstance).map(type::cast);
    }

    public UIElement addEventListener(String type, UIEventListener listener) {
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
        return this;
    }
    /** Sends an event of the type ("mouseDown", "mouseWheel", "hoverTooltips", "tick", ...) to this element's listeners. */
    public void fireEvent(String type, UIEvent event) {
        for (UIEventListener l : new ArrayList<>(listeners.getOrDefault(type, List.of()))) l.onEvent(event);
    }

    public RPCEmitter addRPCEvent(RPCEventBuilder.RPCEvent event) {
        RPCEmitter emitter = new RPCEmitter(event);
        rpcEvents.add(emitter);
        return emitter;
    }
    public UIElement addSyncValue(SyncValue<?> value) { syncValues.add(value); return this; }
    public List<SyncValue<?>> getSyncValues() { return syncValues; }

    public UIElement setVisible(boolean visible) { this.visible = visible; return this; }
    public boolean isVisible() { return visible; }
    public UIElement setDisplay(boolean display) { this.display = display; return this; }
    public UIElement setDisplay(TaffyDisplay display) { layout.display(display); return this; }
    /**
     * Hover is never reported in this stub: both methods always return false, whereas LDLib2
     * reports whether the mouse is over the element (or, for the second, over it or one of its
     * children), so code that reacts to hover never runs here.
     */
    public boolean isHover() { return false; }
    public boolean isSelfOrChildHover() { return false; }
    public UIElement animation(Consumer<Animation> animation) { animation.accept(new Animation(this)); return this; }

    public float getPositionX() { return layout.left; }
    public float getPositionY() { return layout.top; }
    public float getSizeWidth() { return layout.width; }
    public float getSizeHeight() { return layout.height; }
    public float getContentX() { return getPositionX() + layout.paddingLeft; }
    public float getContentY() { return getPositionY() + layout.paddingTop; }
    public float getContentWidth() { return layout.width - layout.paddingLeft - layout.paddingRight; }
    public float getContentHeight() { return layout.height - layout.paddingTop - layout.paddingBottom; }
    public float getPaddingHeight() { return layout.height; }

    /** Called once the element's own parts exist. */
    protected void internalSetup() {}
    /** Called before and after the element is read from a saved UI. */
    public void beforeDeserialize() {}
    public void afterDeserialize() {}
    public void drawBackgroundAdditional(GUIContext guiContext) {}
    public void drawContents(GUIContext guiContext) {}
    /** One UI tick: synced values are brought over (server to client in one process), then "tick" listeners run, then the children tick. */
    public void screenTick() {
        syncValues.forEach(SyncValue::sync);
        fireEvent("tick", new UIEvent(this));
        new ArrayList<>(children).forEach(UIElement::screenTick);
    }


    @FunctionalInterface
    public interface UIEventListener { void onEvent(UIEvent event); }

    /** The element's layout box: fixed sizes and offsets as called; percentages, flex and overflow are kept only. */
    public static class Layout {
        public float width, height, left, top, paddingLeft, paddingTop, paddingRight, paddingBottom;
        public final Map<String, Object> values = new LinkedHashMap<>();
        private Layout put(String key, Object value) { values.put(key, value); return this; }
        public Layout width(float v) { width = v; return put("width", v); }
        public Layout height(float v) { height = v; return put("height", v); }
        public Layout left(float v) { left = v; return put("left", v); }
        public Layout top(float v) { top = v; return put("top", v); }
        public Layout widthPercent(float v) { return put("widthPercent", v); }
        public Layout heightPercent(float v) { return put("heightPercent", v); }
        public Layout leftPercent(float v) { return put("leftPercent", v); }
        public Layout maxHeight(float v) { return put("maxHeight", v); }
        public Layout paddingAll(float v) { paddingLeft = paddingTop = paddingRight = paddingBottom = v; return put("padding", v); }
        public Layout paddingLeft(float v) { paddingLeft = v; return put("paddingLeft", v); }
        public Layout paddingTop(float v) { paddingTop = v; return put("paddingTop", v); }
        public Layout paddingBottom(float v) { paddingBottom = v; return put("paddingBottom", v); }
        public Layout marginTop(float v) { return put("marginTop", v); }
        public Layout marginBottom(float v) { return put("marginBottom", v); }
        public Layout marginVertical(float v) { return put("marginVertical", v); }
        public Layout gapColumn(float v) { return put("gapColumn", v); }
        public Layout gapColumnPercent(float v) { return put("gapColumnPercent", v); }
        public Layout flexDirection(FlexDirection v) { return put("flexDirection", v); }
        public Layout flexWrap(FlexWrap v) { return put("flexWrap", v); }
        public Layout positionType(TaffyPosition v) { return put("position", v); }
        public Layout alignItems(AlignItems v) { return put("alignItems", v); }
        public Layout alignSelf(AlignItems v) { return put("alignSelf", v); }
        public Layout justifyContent(AlignContent v) { return put("justifyContent", v); }
        public Layout display(TaffyDisplay v) { return put("display", v); }
        public Layout overflow(YogaOverflow v) { return put("overflow", v); }
    }

    /** A style animation: the target values are applied at once (no frames in the stand-in). */
    public static class Animation {
        private final UIElement element;
        private final Map<Property<?>, Object> target = new LinkedHashMap<>();
        public float duration;
        Animation(UIElement element) { this.element = element; }
        public Animation duration(float seconds) { duration = seconds; return this; }
        public Animation ease(Eases ease) { return this; }
        public <T> Animation style(Property<T> property, T value) { target.put(property, value); return this; }
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Animation start() { target.forEach((p, v) -> element.getStyle().set((Property) p, v)); return this; }
    }
}
