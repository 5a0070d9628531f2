// Stand-in for LDLib2's EditorResourceEvent: game-bus events of the UI editor's resources.
package com.lowdragmc.lowdraglib2.editor.resource;
import net.neoforged.bus.api.Event;

public class EditorResourceEvent extends Event {
    public final ResourceInstance<?> resourceInstance;

    public EditorResourceEvent(ResourceInstance<?> resourceInstance) { this.resourceInstance = resourceInstance; }

    /** Posted when the editor loads the built-in resources of one kind. */
    public static class LoadBuiltin extends EditorResourceEvent {
        public LoadBuiltin(ResourceInstance<?> resourceInstance) { super(resourceInstance); }
    }
}
