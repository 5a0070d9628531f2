// Stand-in for AE2's ActionItems: the actions an ActionButton stands for.
package appeng.api.config;

public enum ActionItems {
  S_CLOSE,
  ENCODE
}
