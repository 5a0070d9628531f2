package dev.belnoza.next.ae.common.util

class CacheHolder<T> private constructor(private var obj: T?) {
    private var expired: Boolean = false
    val isEmpty: Boolean
        get() = obj == null
    fun get(): T? = obj
    fun expired() {
        expired = true
    }

    companion object {
        fun <T> empty(): CacheHolder<T> {
            return CacheHolder(null)
        }
    }
}
