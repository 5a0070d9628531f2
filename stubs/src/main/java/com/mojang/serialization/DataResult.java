// Stand-in for DataFixerUpper's DataResult: a decoded or encoded value, or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public final class DataResult<R> {
  private final R value;
  private final String error;

  private DataResult(R value, String error) {
    this.value = value;
    this.error = error;
  }

  public static <R> DataResult<R> success(R value) { return new DataResult<>(value, null); }
  /**
   * The message is built at once; DataFixerUpper keeps the supplier and builds the message only
   * when it is read.
   */
  public static <R> DataResult<R> error(Supplier<String> message) { return new DataResult<>(null, message.get()); }

  public boolean isSuccess() { return error == null; }
  public boolean isError() { return error != null; }
  public Optional<R> result() { return isSuccess() ? Optional.ofNullable(value) : Optional.empty(); }
  public Optional<Error> error() { return isError() ? Optional.of(new Error(error)) : Optional.empty(); }

  public Optional<R> resultOrPartial(Consumer<String> onError) {
    if (isError()) onError.accept(error);
    return result();
  }

  public R getOrThrow() { return getOrThrow(IllegalStateException::new); }

  public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
    if (isError()) throw exception.apply(error);
    return value;
  }

  /**
   * No partial value is ever kept, so any error throws; DataFixerUpper returns a partial value if
   * one exists.
   */
  public R getPartialOrThrow() { return getOrThrow(); }

  @SuppressWarnings("unchecked")
  public <U> DataResult<U> map(Function<? super R, ? extends U> f) {
    return isSuccess() ? success(f.apply(value)) : (DataResult<U>) this;
  }

  @SuppressWarnings("unchecked")
  public <U> DataResult<U> flatMap(Function<? super R, DataResult<U>> f) {
    return isSuccess() ? f.apply(value) : (DataResult<U>) this;
  }

  public DataResult<R> mapError(Function<String, String> f) { return isSuccess() ? this : new DataResult<>(null, f.apply(error)); }

  public DataResult<R> ifSuccess(Consumer<? super R> action) {
    if (isSuccess()) action.accept(value);
    return this;
  }

  public DataResult<R> ifError(Consumer<Error> action) {
    if (isError()) action.accept(new Error(error));
    return this;
  }

  @Override public String toString() { return isSuccess() ? "DataResult[" + value + "]" : "DataResult.Error[" + error + "]"; }

  public record Error(String message) {}
}
