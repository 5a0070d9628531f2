// Stand-in for Jade's Element: base of tooltip elements.
package snownee.jade.api.ui;
public abstract class Element implements IElement {}
