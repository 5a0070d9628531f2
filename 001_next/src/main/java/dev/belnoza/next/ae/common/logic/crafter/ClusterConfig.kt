/*
 * Derives a cluster's grid size, craft delay, parallel limit and capacity from its core count and
 * installed upgrades; of() folds the upgrade list into these values, and EMPTY holds the base
 * values.
 */
package dev.belnoza.next.ae.common.logic.crafter

import kotlin.ranges.coerceAtLeast

class ClusterConfig private constructor(
    val gridSize: Int,
    val craftDelay: Int,
    val parallelLimit: Int,
    val capacity: Long
) {
    companion object {
        const val BASE_GRID_SIZE = 3
        const val BASE_CRAFT_DELAY = 200
        const val BASE_PARALLEL_LIMIT = 1
        const val CAPACITY_PER_CORE = 1024L
        const val MIN_CRAFT_DELAY = 1

        val EMPTY = ClusterConfig(
            BASE_GRID_SIZE,
            BASE_CRAFT_DELAY,
            BASE_PARALLEL_LIMIT,
            CAPACITY_PER_CORE
        )

        fun of(coreCount: Int, upgrades: List<Pair<UpgradeType, UpgradeTier>>): ClusterConfig {
            var gridSize    = BASE_GRID_SIZE
            var accelPoints = 0
            var parPoints   = BASE_PARALLEL_LIMIT
            for ((type, tier) in upgrades) {
                when (type) {
                    // Grid expansion upgrades do not stack: the largest tier wins. Acceleration
                    // and parallelism points add up across all upgrades.
                    UpgradeType.GRID_EXPANSION -> gridSize = maxOf(gridSize, tier.gridSize)
                    UpgradeType.ACCELERATION   -> accelPoints += tier.accelerationPoints
                    UpgradeType.PARALLELISM    -> parPoints += tier.parallelPoints
                    else -> {}
                }
            }
            // For example, two acceleration upgrades worth 60 points each give 200 - 120 = 80
            // ticks; any total of 199 or more clamps to 1.
            val delay = (BASE_CRAFT_DELAY - accelPoints).coerceAtLeast(MIN_CRAFT_DELAY)
            return ClusterConfig(
                gridSize,
                delay,
                parPoints,
                CAPACITY_PER_CORE * coreCount.coerceAtLeast(1)
            )
        }
    }
}
