/*
 * Wraps a nullable value that counts as empty while it is null, and instances can only be created
 * through empty().
 */
package dev.belnoza.next.ae.common.util

class CacheHolder<T> private constructor(private var value: T?) {
    private var expired: Boolean = false
    val isEmpty: Boolean
        get() = value == null
    fun get(): T? = value
    fun expire() {
        expired = true
    }

    companion object {
        fun <T> empty(): CacheHolder<T> {
            return CacheHolder(null)
        }
    }
}
