// Stand-in for Multiblocked2's ContentModifier: a multiplier and an addition applied to recipe amounts.
package com.lowdragmc.mbd2.api.recipe.content;

public class ContentModifier {
  private double multiplier;
  private double addition;

  public ContentModifier(double multiplier, double addition) {
    this.multiplier = multiplier;
    this.addition = addition;
  }

  public double getMultiplier() { return multiplier; }
  public void setMultiplier(double multiplier) { this.multiplier = multiplier; }
  public double getAddition() { return addition; }
  public void setAddition(double addition) { this.addition = addition; }

  public double apply(double value) { return value * multiplier + addition; }
}
