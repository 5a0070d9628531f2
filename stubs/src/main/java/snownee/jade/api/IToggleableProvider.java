// Stand-in for Jade's IToggleableProvider: a provider that can be switched off in the config.
package snownee.jade.api;
public interface IToggleableProvider extends IJadeProvider {}
