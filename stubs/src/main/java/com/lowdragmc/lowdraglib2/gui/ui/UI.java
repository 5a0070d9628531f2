// Stand-in for LDLib2's UI: a root element with its stylesheets.
package com.lowdragmc.lowdraglib2.gui.ui;
import com.lowdragmc.lowdraglib2.gui.ui.style.StylesheetManager;
import java.util.List;
import java.util.stream.Stream;

public class UI {
    public final UIElement rootElement;
    public final List<String> stylesheets;

    private UI(UIElement rootElement, List<String> stylesheets) { this.rootElement = rootElement; this.stylesheets = stylesheets; }

    public static UI of(UIElement root, String... stylesheets) { return new UI(root, List.of(stylesheets)); }
    public static UI of(UIElement root) { return new UI(root, List.of()); }
    public UIElement getRootElement() { return rootElement; }
    public Stream<UIElement> selectId(String id) { return rootElement.selectId(id); }
    public <T> Stream<T> selectId(String id, Class<T> type) { return rootElement.selectId(id, type); }
    public <T> Stream<T> selectRegex(String regex, Class<T> type) { return rootElement.selectRegex(regex, type); }
}
