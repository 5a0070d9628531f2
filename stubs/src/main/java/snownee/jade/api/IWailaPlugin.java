// Stand-in for Jade's IWailaPlugin: a plugin registering its providers on both sides.
package snownee.jade.api;
public interface IWailaPlugin {
    default void register(IWailaCommonRegistration registration) {}
    default void registerClient(IWailaClientRegistration registration) {}
}
