// Stand-in for AE2's CableBusRenderState: what a cable bus model is baked from (cable colour, sides, channels, attachments).
package appeng.client.render.cablebus;

import appeng.api.parts.IPartModel;
import appeng.api.util.AECableType;
import appeng.api.util.AEColor;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Objects;
import net.minecraft.core.Direction;

public class CableBusRenderState {
  private AECableType cableType = AECableType.NONE;
  private AEColor cableColor = AEColor.TRANSPARENT;
  private final EnumMap<Direction, AECableType> connectionTypes = new EnumMap<>(Direction.class);
  private final EnumMap<Direction, Integer> channelsOnSide = new EnumMap<>(Direction.class);
  private final EnumMap<Direction, IPartModel> attachments = new EnumMap<>(Direction.class);
  private final EnumMap<Direction, Integer> attachmentConnections = new EnumMap<>(Direction.class);
  private final EnumSet<Direction> cableBusAdjacent = EnumSet.noneOf(Direction.class);

  public AECableType getCableType() { return cableType; }
  public void setCableType(AECableType cableType) { this.cableType = cableType; }
  public AEColor getCableColor() { return cableColor; }
  public void setCableColor(AEColor cableColor) { this.cableColor = cableColor; }
  public EnumMap<Direction, AECableType> getConnectionTypes() { return connectionTypes; }
  public EnumMap<Direction, Integer> getChannelsOnSide() { return channelsOnSide; }
  public EnumMap<Direction, IPartModel> getAttachments() { return attachments; }
  public EnumMap<Direction, Integer> getAttachmentConnections() { return attachmentConnections; }
  public EnumSet<Direction> getCableBusAdjacent() { return cableBusAdjacent; }

  @Override public boolean equals(Object o) {
    return o instanceof CableBusRenderState s && cableType == s.cableType && cableColor == s.cableColor
        && connectionTypes.equals(s.connectionTypes) && channelsOnSide.equals(s.channelsOnSide)
        && attachments.equals(s.attachments) && attachmentConnections.equals(s.attachmentConnections)
        && cableBusAdjacent.equals(s.cableBusAdjacent);
  }

  @Override public int hashCode() {
    return Objects.hash(cableType, cableColor, connectionTypes, channelsOnSide, attachments, attachmentConnections, cableBusAdjacent);
  }
}
