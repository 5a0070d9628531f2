// Stand-in for AE2's KeyCounter: amounts per key, iterable as key/amount entries.
package appeng.api.stacks;

import it.unimi.dsi.fastutil.objects.Object2LongLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2LongMap;
import java.util.Iterator;
import java.util.Set;

public final class KeyCounter implements Iterable<Object2LongMap.Entry<AEKey>> {
  private final Object2LongLinkedOpenHashMap<AEKey> amounts = new Object2LongLinkedOpenHashMap<>();

  public void add(AEKey key, long amount) { amounts.addTo(key, amount); }
  public void remove(AEKey key, long amount) { amounts.addTo(key, -amount); }
  public void set(AEKey key, long amount) { amounts.put(key, amount); }
  public long get(AEKey key) { return amounts.getLong(key); }
  public void addAll(KeyCounter other) { for (var e : other) add(e.getKey(), e.getLongValue()); }
  public void removeAll(KeyCounter other) { for (var e : other) remove(e.getKey(), e.getLongValue()); }
  public void removeZeros() { amounts.object2LongEntrySet().removeIf(e -> e.getLongValue() == 0); }
  public void clear() { amounts.clear(); }
  public boolean isEmpty() { return amounts.isEmpty(); }
  public int size() { return amounts.size(); }
  public Set<AEKey> keySet() { return amounts.keySet(); }

  @Override public Iterator<Object2LongMap.Entry<AEKey>> iterator() { return amounts.object2LongEntrySet().iterator(); }
  @Override public String toString() { return amounts.toString(); }
}
