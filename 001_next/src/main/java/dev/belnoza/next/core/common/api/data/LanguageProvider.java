/*
 * Turns the translations recorded by a Language into NeoForge's generated language file for the
 * ru_ru locale.
 */
package dev.belnoza.next.core.common.api.data;

import dev.belnoza.next.core.common.api.language.Language;

import net.minecraft.data.PackOutput;

public class LanguageProvider extends net.neoforged.neoforge.common.data.LanguageProvider {
    private final Language language;

    public LanguageProvider(String modId, PackOutput output, Language language) {
        super(output, modId, "ru_ru");
        this.language = language;
    }

    @Override
    protected void addTranslations() {
        // Each recorded key/value pair is added in the order the Language recorded it.
        language.getNodes().forEach(node -> add(node.getKey(), node.getValue()));
    }
}
