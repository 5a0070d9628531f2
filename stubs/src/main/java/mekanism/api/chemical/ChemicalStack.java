// Stand-in for Mekanism's ChemicalStack: an amount (long) of one chemical; mutable amount, empty when zero.
package mekanism.api.chemical;

import java.util.Objects;
import mekanism.api.MekanismAPI;
import net.minecraft.core.Holder;

public final class ChemicalStack {
  public static final ChemicalStack EMPTY = new ChemicalStack(Holder.direct(null), 0L);

  private final Holder<Chemical> chemical;
  private long amount;

  public ChemicalStack(Holder<Chemical> chemical, long amount) {
    this.chemical = chemical;
    this.amount = amount;
  }

  public ChemicalStack(Chemical chemical, long amount) {
    this(Holder.direct(chemical), amount);
  }

  public Chemical getChemical() { return isEmpty() ? MekanismAPI.EMPTY_CHEMICAL : chemical.value(); }
  public Holder<Chemical> getChemicalHolder() { return chemical; }
  public long getAmount() { return isEmpty() ? 0L : amount; }
  public void setAmount(long amount) { if (this != EMPTY) this.amount = amount; }
  public void grow(long delta) { setAmount(amount + delta); }
  public void shrink(long delta) { setAmount(amount - delta); }

  public boolean isEmpty() {
    return this == EMPTY || amount <= 0 || chemical.value() == null || chemical.value() == MekanismAPI.EMPTY_CHEMICAL;
  }

  public boolean is(Chemical other) { return getChemical() == other; }
  public boolean is(Holder<Chemical> other) { return is(other.value()); }

  public ChemicalStack copy() { return isEmpty() ? EMPTY : new ChemicalStack(chemical, amount); }
  public ChemicalStack copyWithAmount(long amount) { return isEmpty() || amount <= 0 ? EMPTY : new ChemicalStack(chemical, amount); }

  public static boolean isSameChemical(ChemicalStack a, ChemicalStack b) { return a.getChemical() == b.getChemical(); }

  public int getChemicalTint() { return getChemical().getTint(); }
  public int getChemicalColorRepresentation() { return getChemical().getColorRepresentation(); }
  public String getTranslationKey() { return getChemical().getTranslationKey(); }

  @Override public boolean equals(Object o) { return o instanceof ChemicalStack s && s.getChemical() == getChemical() && s.getAmount() == getAmount(); }
  @Override public int hashCode() { return Objects.hash(getChemical(), getAmount()); }
  @Override public String toString() { return "[ChemicalStack " + getAmount() + " " + getChemical() + "]"; }
}
