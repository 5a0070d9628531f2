/*
 * Wraps an enum value that can only move to a higher ordinal, with equality and hash based on the
 * current value.
 */
package dev.belnoza.next.ae.common.logic.analyzer.netdata

class NetState<E : Enum<E>>(private var state: E) {
    fun get(): E {
        return this.state
    }

    fun set(flag: E) {
        // From NORMAL (0), set(DENSE) takes effect; a later set(NORMAL) is ignored.
        if (flag.ordinal > this.state.ordinal) {
            this.state = flag
        }
    }

    override fun hashCode(): Int {
        return this.state.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is NetState<*> && other.state == this.state
    }

    override fun toString(): String {
        return "state[" + this.state + "]"
    }
}
