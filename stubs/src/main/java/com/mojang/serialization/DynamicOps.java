// Stand-in for DataFixerUpper's DynamicOps: how a codec builds and reads one data format (JSON, NBT); map keys are strings here.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public interface DynamicOps<T> {
  T empty();
  T createNumeric(Number value);
  T createString(String value);
  T createList(Stream<T> values);
  T createMap(Map<String, T> values);

  DataResult<Number> getNumberValue(T input);
  DataResult<String> getStringValue(T input);
  DataResult<Stream<T>> getStream(T input);
  DataResult<Map<String, T>> getMap(T input);

  default T createByte(byte value) { return createNumeric(value); }
  default T createShort(short value) { return createNumeric(value); }
  default T createInt(int value) { return createNumeric(value); }
  default T createLong(long value) { return createNumeric(value); }
  default T createFloat(float value) { return createNumeric(value); }
  default T createDouble(double value) { return createNumeric(value); }
  default T createBoolean(boolean value) { return createByte((byte) (value ? 1 : 0)); }

  default DataResult<Boolean> getBooleanValue(T input) { return getNumberValue(input).map(n -> n.byteValue() != 0); }

  /** Rebuilds a value of this format in another format. */
  default <U> U convertTo(DynamicOps<U> out, T input) {
    // DataFixerUpper declares convertTo abstract so each format writes its own; this stub gives
    // all formats one default that walks maps, lists, strings and numbers.
    if (input == null || input.equals(empty())) return out.empty();
    DataResult<Map<String, T>> map = getMap(input);
    if (map.isSuccess()) {
      Map<String, U> converted = new LinkedHashMap<>();
      map.getOrThrow().forEach((k, v) -> converted.put(k, convertTo(out, v)));
      return out.createMap(converted);
    }
    DataResult<Stream<T>> list = getStream(input);
    if (list.isSuccess()) {
      List<U> converted = list.getOrThrow().map(v -> convertTo(out, v)).toList();
      return out.createList(converted.stream());
    }
    DataResult<String> string = getStringValue(input);
    if (string.isSuccess()) return out.createString(string.getOrThrow());
    Number n = getNumberValue(input).getOrThrow();
    if (n instanceof Byte b) return out.createByte(b);
    if (n instanceof Short s) return out.createShort(s);
    if (n instanceof Integer i) return out.createInt(i);
    if (n instanceof Long l) return out.createLong(l);
    if (n instanceof Float f) return out.createFloat(f);
    if (n instanceof Double d) return out.createDouble(d);
    return out.createNumeric(n);
  }
}
