/*
 * Defines the client config through one shared builder: a "ui" section with three boolean toggles,
 * then an "mpbc" section with one duration in milliseconds, finished into SPEC. The builder calls
 * must run in exactly this order, because push and pop nest each following define under the
 * section that is open at that moment.
 */
package dev.belnoza.next.extendedmbd.client;

import net.neoforged.neoforge.common.ModConfigSpec;

public class MBAClientConfig {
    public static MBAClientConfig INSTANCE;


    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue ANIMATION_OPEN_UI = BUILDER
            .comment("Настройки интерфейса").push("ui")
            .comment("Анимация открытия UI. (Может быть некорректное отображение прозрачности для некоторых UI Элементов).\nПо умолчанию - false")
            .define("animationOpenUI", false);

    public static final ModConfigSpec.BooleanValue ANIMATION_HIDE_SHOW_HEAD = BUILDER
            .comment("Анимация закрытия и открытия некоторых UI элементов (Которые это поддерживают).\nПо умолчанию - false")
            .define("animationPPHead", false);

    public static final ModConfigSpec.BooleanValue SHOW_HIDE_UI_ELEMENTS = BUILDER
            .comment("Можно ли открыть/закрыть UI элементы (Которые это поддерживают).\nПо умолчанию - true")
            .define("showHideUIElements", true);

    /**
     * pop() closes "ui" before "mpbc" is pushed. The range 0 to Long.MAX_VALUE rejects negative
     * values, and the default of 15000 is 15 seconds.
     */
    public static final ModConfigSpec.LongValue MPBC_VISIBLE_PATTERN_BUFFERS = BUILDER.pop()
            .comment("Настройки контроллера мультиблочных поставщиков шаблонов (MPBC)").push("mpbc")
            .comment("Сколько миллисекунд будет мигать поставщик шаблонов в мире\nПо умолчанию - 15 секунд")
            .defineInRange("visiblePatternBuffers", 15000L, 0L, Long.MAX_VALUE);

    /**
     * Static fields initialise in source order, so SPEC must stay after every define. The final
     * pop closes "mpbc" before build.
     */
    public static final ModConfigSpec SPEC = BUILDER.pop().build();


}
