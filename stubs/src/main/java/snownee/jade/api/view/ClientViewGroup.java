// Stand-in for Jade's ClientViewGroup: client-side views of one group.
package snownee.jade.api.view;
import java.util.List;

public class ClientViewGroup<T> {
    public final List<T> views;
    public ClientViewGroup(List<T> views) { this.views = views; }
}
