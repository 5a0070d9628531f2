/*
 * Read-only view of a stored energy amount and its capacity.
 */
package dev.belnoza.next.ae.common.logic.machine

/**
 * 能量供应者接口
 */
interface IEnergyProvider {
    val energy: Int
    val maxEnergy: Int
}
