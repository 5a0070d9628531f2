// Stand-in for AE2's IPowerChannelState: whether a device is powered and has its channel.
package appeng.api.implementations;

public interface IPowerChannelState {
  boolean isPowered();
  boolean isActive();
}
