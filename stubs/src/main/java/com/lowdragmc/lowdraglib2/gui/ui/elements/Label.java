// Stand-in for LDLib2's Label: text that may be read from a data source.
package com.lowdragmc.lowdraglib2.gui.ui.elements;
import com.lowdragmc.lowdraglib2.gui.sync.bindings.impl.SupplierDataSource;
import net.minecraft.network.chat.Component;

public class Label extends TextElement {
    private SupplierDataSource<Component> dataSource;

    public Label bindDataSource(SupplierDataSource<Component> source) { this.dataSource = source; return this; }
    @Override public Component getText() { return dataSource != null ? dataSource.get() : super.getText(); }
}
