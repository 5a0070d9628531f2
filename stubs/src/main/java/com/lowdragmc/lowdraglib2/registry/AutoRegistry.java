// Stand-in for LDLib2's registries filled from @LDLRegister: registry name -> (entry name -> class or value).
package com.lowdragmc.lowdraglib2.registry;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AutoRegistry {
    private static final Map<String, Map<String, Object>> REGISTRIES = new LinkedHashMap<>();

    private AutoRegistry() {}

    /** Registers an entry; a second entry of the same name in one registry is refused. */
    public static void register(String registry, String name, Object entry) {
        Map<String, Object> entries = REGISTRIES.computeIfAbsent(registry, r -> new LinkedHashMap<>());
        if (entries.putIfAbsent(name, entry) != null) throw new IllegalStateException("Duplicate " + registry + " entry " + name);
    }
    public static Map<String, Object> get(String registry) { return Collections.unmodifiableMap(REGISTRIES.getOrDefault(registry, Map.of())); }
    public static Map<String, Map<String, Object>> all() { return Collections.unmodifiableMap(REGISTRIES); }
}
