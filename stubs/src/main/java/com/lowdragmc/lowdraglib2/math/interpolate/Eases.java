// Stand-in for LDLib2's Eases: easing curves for animations.
package com.lowdragmc.lowdraglib2.math.interpolate;
public enum Eases { LINEAR, QUAD_IN, QUAD_OUT, QUAD_IN_OUT }
