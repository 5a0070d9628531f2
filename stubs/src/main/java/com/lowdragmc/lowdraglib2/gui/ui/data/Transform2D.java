// Stand-in for LDLib2's Transform2D: rotation, pivot and translation of an element.
package com.lowdragmc.lowdraglib2.gui.ui.data;
public class Transform2D {
    public float rotation, pivotX, pivotY, translateX, translateY, scale = 1;
    public Transform2D rotation(float degrees) { rotation = degrees; return this; }
    public Transform2D pivot(float x, float y) { pivotX = x; pivotY = y; return this; }
    public Transform2D translate(float x, float y) { translateX = x; translateY = y; return this; }
    public Transform2D scale(float scale) { this.scale = scale; return this; }
}
