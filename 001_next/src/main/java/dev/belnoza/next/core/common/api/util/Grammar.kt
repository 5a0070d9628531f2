package dev.belnoza.next.core.common.api.util

import dev.belnoza.next.core.common.api.language.LanguageNode

// Picks the Russian plural form matching the count
fun pluralize(
    i: Long,
    singularNominative: LanguageNode,
    singularGenitive: LanguageNode,
    pluralGenitive: LanguageNode,
): LanguageNode {
    if (i % 10 == 1L && i % 100 != 11L) {
        return singularNominative
    } else {
        val last = i % 10
        val lastTwo = i % 100
        return if (last in 2..4 && (lastTwo < 10 || lastTwo >= 20)) {
            singularGenitive
        } else {
            pluralGenitive
        }
    }
}

fun pluralize(
    i: Int,
    singularNominative: LanguageNode,
    singularGenitive: LanguageNode,
    pluralGenitive: LanguageNode,
): LanguageNode = pluralize(i.toLong(), singularNominative, singularGenitive, pluralGenitive)
