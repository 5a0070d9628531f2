// Stand-in for Minecraft's RandomSource: a seeded random number source.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
  int nextInt(int bound);

  default int nextIntBetweenInclusive(int min, int max) { return min + nextInt(max - min + 1); }

  static RandomSource create(long seed) {
    Random random = new Random(seed);
    return random::nextInt;
  }

  static RandomSource create() {
    Random random = new Random();
    return random::nextInt;
  }
}
