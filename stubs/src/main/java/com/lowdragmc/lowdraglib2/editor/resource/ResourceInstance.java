// Stand-in for LDLib2's ResourceInstance: the editor's resources of one kind, with their built-in providers.
package com.lowdragmc.lowdraglib2.editor.resource;
import java.util.ArrayList;
import java.util.List;

public class ResourceInstance<T> {
    public final Object resource;
    public final List<BuiltinResourceProvider<T>> builtinProviders = new ArrayList<>();

    public ResourceInstance(Object resource) { this.resource = resource; }

    public void addBuiltinProvider(BuiltinResourceProvider<T> provider) { builtinProviders.add(provider); }
}
