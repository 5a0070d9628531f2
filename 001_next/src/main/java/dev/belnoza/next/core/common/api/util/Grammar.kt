/*
 * Chooses one of three language nodes by count, following Russian number agreement; the Int
 * overload widens the count to Long.
 */
package dev.belnoza.next.core.common.api.util

import dev.belnoza.next.core.common.api.language.LanguageNode

// Picks the Russian plural form matching the count
fun pluralize(
    count: Long,
    singularNominative: LanguageNode,
    singularGenitive: LanguageNode,
    pluralGenitive: LanguageNode,
): LanguageNode {
    if (count % 10 == 1L && count % 100 != 11L) {
        return singularNominative
    } else {
        val last = count % 10
        val lastTwo = count % 100
        // A last digit of 2..4 outside the teens takes the genitive singular: 23 does, while 13
        // and 25 do not. Negative counts keep their sign under %, so they always fall to
        // pluralGenitive.
        return if (last in 2..4 && (lastTwo < 10 || lastTwo >= 20)) {
            singularGenitive
        } else {
            pluralGenitive
        }
    }
}

fun pluralize(
    count: Int,
    singularNominative: LanguageNode,
    singularGenitive: LanguageNode,
    pluralGenitive: LanguageNode,
): LanguageNode = pluralize(count.toLong(), singularNominative, singularGenitive, pluralGenitive)
