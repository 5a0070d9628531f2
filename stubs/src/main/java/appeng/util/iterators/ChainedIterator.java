// Stand-in for AE2's ChainedIterator: iterates over the given values in order.
package appeng.util.iterators;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ChainedIterator<T> implements Iterator<T> {
  private final T[] values;
  private int next;

  @SafeVarargs
  public ChainedIterator(T... values) { this.values = values; }

  @Override public boolean hasNext() { return next < values.length; }

  @Override public T next() {
    if (!hasNext()) throw new NoSuchElementException();
    return values[next++];
  }
}
