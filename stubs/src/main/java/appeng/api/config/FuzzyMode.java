// Stand-in for AE2's FuzzyMode: how closely damaged items must match (percentage thresholds).
package appeng.api.config;

import com.mojang.serialization.Codec;
import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public enum FuzzyMode {
  IGNORE_ALL(-1), PERCENT_99(0), PERCENT_75(25), PERCENT_50(50), PERCENT_25(75);

  public static final Codec<FuzzyMode> CODEC = Codec.STRING.xmap(FuzzyMode::valueOf, FuzzyMode::name);
  public static final StreamCodec<ByteBuf, FuzzyMode> STREAM_CODEC = ByteBufCodecs.VAR_INT.map(i -> values()[i], FuzzyMode::ordinal);
  public final float breakPoint;
  public final float percentage;

  /**
   * This stub keeps only the two fields; AE2's FuzzyMode also has calculateBreakPoint, which works
   * out a damage threshold from an item's max damage.
   */
  FuzzyMode(float p) {
    this.percentage = p;
    this.breakPoint = p / 100.0F;
  }

}
