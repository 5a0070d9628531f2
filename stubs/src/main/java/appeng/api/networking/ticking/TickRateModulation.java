// Stand-in for AE2's TickRateModulation: how a ticking device wants its next tick spaced.
package appeng.api.networking.ticking;

public enum TickRateModulation { IDLE, SLEEP, SLOWER, SAME, FASTER, URGENT }
