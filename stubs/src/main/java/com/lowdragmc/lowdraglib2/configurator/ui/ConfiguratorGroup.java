// Stand-in for LDLib2's ConfiguratorGroup: a group of configurators.
package com.lowdragmc.lowdraglib2.configurator.ui;
import java.util.ArrayList;
import java.util.List;

public class ConfiguratorGroup extends Configurator {
    public final List<Configurator> configurators = new ArrayList<>();
    public ConfiguratorGroup(String name) { super(name); }
    public ConfiguratorGroup addConfigurators(Configurator... configurators) { for (Configurator c : configurators) { this.configurators.add(c); addChild(c); } return this; }
}
