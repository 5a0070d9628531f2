package dev.belnoza.next.core.common.api.data;

import dev.belnoza.next.core.common.api.language.Language;

import net.minecraft.data.PackOutput;

public class LanguageProvider extends net.neoforged.neoforge.common.data.LanguageProvider {
    public LanguageProvider(String modId, PackOutput output, Language language) {
        super(output, modId, "ru_ru");
    }

    @Override
    protected void addTranslations() {
    }
}
