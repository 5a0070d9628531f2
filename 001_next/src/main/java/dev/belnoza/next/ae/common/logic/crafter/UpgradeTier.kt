package dev.belnoza.next.ae.common.logic.crafter

/** Upgrade tiers with their grid size limit and parallelism/acceleration points. */
enum class UpgradeTier(val gridSize: Int, val parallelPoints: Int, val accelerationPoints: Int, val id: String) {
    ADVANCED(5, 1, 3, "advanced"),
    ELITE(7, 3, 9, "elite"),
    PERFECT(9, 9, 27, "perfect")
}
