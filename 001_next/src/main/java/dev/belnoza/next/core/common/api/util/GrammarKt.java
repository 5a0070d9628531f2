package dev.belnoza.next.core.common.api.util;

import dev.belnoza.next.core.common.api.language.LanguageNode;

public final class GrammarKt {
    private GrammarKt() {
        // prevent instances and inheritance
    }

    // Picks the Russian plural form matching the count
    public static LanguageNode pluralize(
            long i,
            LanguageNode singularNominative,
            LanguageNode singularGenitive,
            LanguageNode pluralGenitive
    ) {
        if (i % 10 == 1 && i % 100 != 11) {
            return singularNominative;
        } else {
            long last = i % 10;
            long lastTwo = i % 100;
            if (last >= 2 && last <= 4 && (lastTwo < 10 || lastTwo >= 20)) {
                return singularGenitive;
            } else {
                return pluralGenitive;
            }
        }
    }

    public static LanguageNode pluralize(
            int i,
            LanguageNode singularNominative,
            LanguageNode singularGenitive,
            LanguageNode pluralGenitive
    ) {
        return pluralize((long) i, singularNominative, singularGenitive, pluralGenitive);
    }
}
