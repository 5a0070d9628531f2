package dev.belnoza.next.ae.common.logic.machine

/**
 * 能量供应者接口
 */
interface IEnergyProvider {
    fun getEnergy(): Int
    fun getMaxEnergy(): Int
}
