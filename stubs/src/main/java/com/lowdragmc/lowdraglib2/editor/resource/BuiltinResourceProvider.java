// Stand-in for LDLib2's BuiltinResourceProvider: named built-in resources under one provider name.
package com.lowdragmc.lowdraglib2.editor.resource;
import java.util.LinkedHashMap;
import java.util.Map;

public class BuiltinResourceProvider<T> {
    public final String name;
    public final ResourceInstance<T> instance;
    public final Map<String, T> resources = new LinkedHashMap<>();

    public BuiltinResourceProvider(String name, ResourceInstance<T> instance) { this.name = name; this.instance = instance; }

    public void addResource(String key, T resource) { resources.put(key, resource); }
}
