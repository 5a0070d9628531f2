// Stand-in for Jade's IServerExtensionProvider: makes the server-side view groups of a storage.
package snownee.jade.api.view;
import java.util.List;
import snownee.jade.api.Accessor;
import snownee.jade.api.IJadeProvider;

public interface IServerExtensionProvider<T> extends IJadeProvider {
    List<ViewGroup<T>> getGroups(Accessor<?> accessor);
    default boolean shouldRequestData(Accessor<?> accessor) { return true; }
}
