// Stand-in for AE2's IncludeExclude: whether a partition list includes or excludes its keys.
package appeng.api.config;

public enum IncludeExclude { WHITELIST, BLACKLIST }
