package dev.belnoza.next.ae.client.render;

import dev.belnoza.next.ae.common.block.cable.CableTier;

/**
 * Duck interface for AE2's {@code CableBusRenderState} carrying the cable tier
 * of a {@link dev.belnoza.next.ae.common.block.cable.TieredCablePart}.
 */
public interface ITieredRenderState {

    void next_ae$setTier(CableTier tier);

    /**
     * @return the tier of the tiered cable part on this bus, or {@code null} if
     *         none was set (such buses render via AE2's own cable renderer).
     */
    CableTier next_ae$getTier();
}
