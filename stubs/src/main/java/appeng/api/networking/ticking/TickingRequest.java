// Stand-in for AE2's TickingRequest: a ticking device's tick rate bounds and start state.
package appeng.api.networking.ticking;

public record TickingRequest(int minTickRate, int maxTickRate, boolean isSleeping, int initialTickRate) {
  public TickingRequest(int minTickRate, int maxTickRate, boolean isSleeping) { this(minTickRate, maxTickRate, isSleeping, minTickRate); }
}
