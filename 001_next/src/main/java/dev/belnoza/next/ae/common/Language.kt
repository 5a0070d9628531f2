/*
 * Registers the Russian display text for the example_ae mod's tab, recipe categories, blocks,
 * items, upgrade blocks, cables, chat messages and tooltips, and keeps handles to the text that
 * other code formats at runtime. Everything happens in one init block, so Kotlin runs it on the
 * object's first access, and any read of a field such as tabTitle first fills in all the nodes.
 * Fixed names are passed as literal keys or registry entries. Upgrade and cable names are built in
 * loops from enum values. Chat and tooltip texts are declared inside nested group blocks that take
 * short key segments.
 */
package dev.belnoza.next.ae.common

import appeng.api.util.AEColor
import dev.belnoza.next.ae.common.block.cable.CableTier
import dev.belnoza.next.ae.common.logic.crafter.UpgradeTier
import dev.belnoza.next.ae.common.logic.crafter.UpgradeType
import dev.belnoza.next.ae.common.registry.ModBlocks
import dev.belnoza.next.ae.common.registry.ModItems
import dev.belnoza.next.core.common.api.language.LanguageNode

/**
 * The superclass is given the namespace "example_ae", which is the same segment spelled inside
 * every literal key below. Change both together.
 */
object Language : dev.belnoza.next.core.common.api.language.Language("example_ae") {

    /**
     * Each lateinit field is assigned exactly once in init. Reading one before init has run would
     * throw UninitializedPropertyAccessException. Because the object's initializer runs on first
     * access, callers reading through Language always see them set. Only nodes that callers need
     * as values are kept. Names registered through blockNode, itemNode and manualNode are not
     * stored.
     */
    lateinit var tabTitle: LanguageNode
    lateinit var tooltipCapacityChannel: LanguageNode
    lateinit var tooltipCapacityChannelSingularNominative: LanguageNode
    lateinit var tooltipCapacityChannelSingularGenitive: LanguageNode
    lateinit var tooltipCapacityChannelPluralGenitive: LanguageNode
    lateinit var tooltipWirelessUseClear: LanguageNode
    lateinit var tooltipWirelessUseLink: LanguageNode
    lateinit var tooltipWirelessConnect: LanguageNode
    lateinit var tooltipDimensionCard: LanguageNode
    lateinit var tooltipUnlimitedBytes: LanguageNode
    lateinit var tooltipHoldShift: LanguageNode
    lateinit var tooltipCrafterCoreCrafts: LanguageNode
    lateinit var tooltipCrafterCoreDescription: LanguageNode
    lateinit var tooltipCrafterPatternSlots: LanguageNode
    lateinit var tooltipCrafterPatternDescription: LanguageNode
    lateinit var tooltipCrafterAcceleratorDelay: LanguageNode
    lateinit var tooltipCrafterAcceleratorDescription: LanguageNode
    lateinit var tooltipCrafterExpanderGrid: LanguageNode
    lateinit var tooltipCrafterExpanderDescription: LanguageNode
    lateinit var tooltipCrafterParallelizerPatterns: LanguageNode
    lateinit var tooltipCrafterParallelizerDescription: LanguageNode
    lateinit var tooltipCrafterTickSingularNominative: LanguageNode
    lateinit var tooltipCrafterTickSingularGenitive: LanguageNode
    lateinit var tooltipCrafterTickPluralGenitive: LanguageNode
    lateinit var chatWirelessConnectClear: LanguageNode
    lateinit var chatWirelessConnectStored: LanguageNode
    lateinit var chatWirelessConnectLinked: LanguageNode
    lateinit var chatWirelessConnectFailed: LanguageNode

    /**
     * The order of the steps does not matter for correctness, since each call registers a separate
     * key. The nested group calls do matter: a node's short key only makes sense inside the group
     * blocks that enclose it.
     */
    init {
        tabTitle = node("itemGroup.example_ae.main", "Next: AE")

        // These calls pass full dotted keys verbatim, in the emi.category namespace. They are
        // separate from the block names further down, even where the Russian text is the same, as
        // with the advanced crafting table.
        manualNode("emi.category.example_ae.advanced_inscriber", "Сдавливание")
        manualNode("emi.category.example_ae.fluix_aggregator", "Агрегация")
        manualNode("emi.category.example_ae.charger", "Зарядка")
        manualNode("emi.category.example_ae.advanced_crafting_table", "Продвинутый верстак")
        manualNode("emi.category.example_ae.elite_crafting_table", "Элитный верстак")
        manualNode("emi.category.example_ae.perfect_crafting_table", "Совершенный верстак")
        manualNode("emi.category.example_ae.stabilized_spawner", "Симуляция")
        // blockNode and itemNode take the registry entry rather than a key string, so renaming a
        // block or item in ModBlocks or ModItems needs no change here.
        blockNode(ModBlocks.ADVANCED_INSCRIBER, "Продвинутый высекатель")
        blockNode(ModBlocks.CHARGER, "Зарядник")
        blockNode(ModBlocks.FLUIX_AGGREGATOR, "Флаксовый агрегатор")
        blockNode(ModBlocks.BASIC_WIRELESS_CONNECTOR, "Базовый беспроводной соединитель")
        blockNode(ModBlocks.ADVANCED_WIRELESS_CONNECTOR, "Улучшенный беспроводной соединитель")
        blockNode(ModBlocks.ELITE_WIRELESS_CONNECTOR, "Элитный беспроводной соединитель")
        blockNode(ModBlocks.ULTIMATE_WIRELESS_CONNECTOR, "Совершенный беспроводной соединитель")
        blockNode(ModBlocks.MASSIVE_CRAFTER_FRAME, "Рама массивного сборщика")
        blockNode(ModBlocks.MASSIVE_CRAFTER_GLASS, "Стекло массивного сборщика")
        blockNode(ModBlocks.MASSIVE_CRAFTER_FILLER, "Заполнитель массивного сборщика")
        blockNode(ModBlocks.MASSIVE_CRAFTER_CORE, "Ядро массивного сборщика")
        blockNode(ModBlocks.MASSIVE_CRAFTER_PATTERN_STORAGE, "Поставщик шаблонов массивного сборщика")
        blockNode(ModBlocks.ADVANCED_CRAFTING_TABLE, "Продвинутый верстак")
        blockNode(ModBlocks.ELITE_CRAFTING_TABLE, "Элитный верстак")
        blockNode(ModBlocks.PERFECT_CRAFTING_TABLE, "Совершенный верстак")
        itemNode(ModItems.INFINITY_CARD, "Усилитель дальности")
        itemNode(ModItems.DIMENSION_CARD, "Плата измерения")
        itemNode(ModItems.ELITE_CARD, "Элитная карта")
        itemNode(ModItems.ELITE_CARD_SPEED, "Карта гипер-ускорения")
        itemNode(ModItems.ELITE_CARD_MULTIPLIER, "Карта параллельности")
        itemNode(ModItems.PARALLEL_PROCESSOR, "Параллельный процессор")
        itemNode(ModItems.PARALLEL_PROCESSOR_PRESSED, "Отпечатанный параллельный процессор")
        itemNode(ModItems.PARALLEL_PRESS, "Параллельный пресс")
        itemNode(ModItems.MACHINE_CORE, "Машинное ядро")
        itemNode(ModItems.TRANSCENDENTAL_CRYSTAL, "Пространственный кристалл")
        itemNode(ModItems.TRANSCENDENTAL_DUST, "Пыль пространственного кристалла")
        itemNode(ModItems.FLUIX_STEEL, "Флюксовый стальной слиток")
        itemNode(ModItems.FLUIX_STEEL_DUST, "Пыль флюксовой стали")
        itemNode(ModItems.SPECULATION_CORE_1, "Спекулятивное ядро x1")
        itemNode(ModItems.SPECULATION_CORE_2, "Спекулятивное ядро x2")
        itemNode(ModItems.SPECULATION_CORE_4, "Спекулятивное ядро x4")
        itemNode(ModItems.SPECULATION_CORE_8, "Спекулятивное ядро x8")
        itemNode(ModItems.SPECULATION_CORE_16, "Спекулятивное ядро x16")
        itemNode(ModItems.SPECULATION_CORE_32, "Спекулятивное ядро x32")
        itemNode(ModItems.SPECULATION_CORE_64, "Спекулятивное ядро x64")
        itemNode(ModItems.NETWORK_ANALYZER, "Анализатор сети")
        itemNode(ModItems.WIRELESS_CONNECT, "Беспроводной соединитель")
        itemNode(ModItems.UNLIMITED_ITEM_STORAGE_CELL, "Безлимитная ячейка хранения предметов")
        itemNode(ModItems.UNLIMITED_FLUID_STORAGE_CELL, "Безлимитная ячейка хранения жидкостей")
        itemNode(ModItems.EXTENDED_CRAFTING_PATTERN, "Расширенный шаблон")
        itemNode(ModItems.EXTENDED_PATTERN_TERMINAL, "МЭ терминал для расширенных закодированных шаблонов")
        // This name is given as a full literal key, not through a ModItems entry, so it must be
        // kept in step with the item's id by hand.
        manualNode(
            "item.example_ae.unlimited_chemical_storage_cell",
            "Безлимитная ячейка хранения химикатов"
        )
        // Each map key is destructured into an upgrade type and tier. The two when expressions
        // have no else branch, so adding a value to UpgradeType or UpgradeTier stops compilation
        // until it gets a name here. For example, the key (ACCELERATION, ELITE) yields "Элитный
        // ускоритель массивного сборщика". Only pairs present in MASSIVE_CRAFTER_UPGRADES get a
        // name.
        ModBlocks.MASSIVE_CRAFTER_UPGRADES.forEach { (key, blockEntry) ->
            val (upgradeType, upgradeTier) = key
            val typeName = when (upgradeType) {
                UpgradeType.ACCELERATION -> "ускоритель"
                UpgradeType.GRID_EXPANSION -> "расширитель"
                UpgradeType.PARALLELISM -> "распараллеливатель"
            }
            val tierName = when (upgradeTier) {
                UpgradeTier.ADVANCED -> "Продвинутый"
                UpgradeTier.ELITE -> "Элитный"
                UpgradeTier.PERFECT -> "Совершенный"
            }
            blockNode(blockEntry, "$tierName $typeName массивного сборщика")
        }
        manualNode("gui.example_ae.massive_crafter_pattern", "Массивный сборщик")

        // The loop covers every cable tier crossed with every AEColor. The two exhaustive when
        // expressions list 3 tiers and 17 colors, so 51 item names are registered. A new enum
        // value fails to compile until it is named here.
        CableTier.entries.forEach { cableTier ->
            val cableTierName = when (cableTier) {
                CableTier.ADVANCED -> "Улучшенный"
                CableTier.ELITE -> "Элитный"
                CableTier.FLAWLESS -> "Безупречный"
            }
            AEColor.entries.forEach { color ->
                val colorName = when (color) {
                    AEColor.TRANSPARENT -> "флюкс"
                    AEColor.GRAY -> "серый"
                    AEColor.BLUE -> "синий"
                    AEColor.GREEN -> "зелёный"
                    AEColor.BROWN -> "коричневый"
                    AEColor.BLACK -> null
                    AEColor.YELLOW -> "жёлтый"
                    AEColor.RED -> "красный"
                    AEColor.CYAN -> "бирюзовый"
                    AEColor.PURPLE -> "фиолетовый"
                    AEColor.LIME -> "лаймовый"
                    AEColor.LIGHT_BLUE -> "светло-синий"
                    AEColor.PINK -> "розовый"
                    AEColor.WHITE -> "белый"
                    AEColor.LIGHT_GRAY -> "светло-серый"
                    AEColor.ORANGE -> "оранжевый"
                    AEColor.MAGENTA -> "пурпурный"
                }

                // Black cables carry no color word in their name
                val cableName = if (colorName == null) {
                    "$cableTierName МЭ умный кабель"
                } else {
                    "$cableTierName МЭ умный $colorName кабель"
                }

                // For example, ELITE with RED gives "Элитный МЭ умный красный кабель", and ELITE
                // with BLACK gives "Элитный МЭ умный кабель". The item comes from ModItems.cable
                // for that exact tier and color, so each pair gets its own entry.
                itemNode(ModItems.cable(cableTier, color), cableName)
            }
        }

        // Inside group blocks, node receives only the last key segment ("clear", "stored" and so
        // on), not the full dotted key used at top level.
        group("chat") {
            group("wireless_connect") {
                chatWirelessConnectClear = node(
                    "clear",
                    "Беспроводной соединитель очищен"
                )
                // The text has three %s placeholders, so whoever formats it must supply three
                // arguments in order for the stored position.
                chatWirelessConnectStored = node(
                    "stored",
                    "Сохранено положение: %s, %s, %s"
                )
                chatWirelessConnectLinked = node(
                    "linked",
                    "Беспроводные соединители успешно соединены"
                )
                chatWirelessConnectFailed = node(
                    "failed",
                    "Не удалось соединить беспроводные соединители"
                )
            }
        }

        // Tooltip nodes are nested up to three groups deep (tooltip, crafter, core). Moving a node
        // to another group changes its key segments.
        group("tooltip") {
            tooltipDimensionCard = node(
                "dimension_card",
                "Не загружает чанки."
            )

            group("wireless") {
                // Like the stored-position chat text, this one has three %s placeholders that the
                // caller fills in order.
                tooltipWirelessConnect = node(
                    "connect",
                    "Связано с: %s, %s, %s"
                )
                tooltipWirelessUseClear = node(
                    "use_clear",
                    "Shift+ПКМ по воздуху для очистки"
                )
                tooltipWirelessUseLink = node(
                    "use_link",
                    "ПКМ по беспроводному коннектору для соединения"
                )
            }

            group("capacity") {
                // This line has one %s slot. It is meant to take the count already rendered with
                // one of the three channel forms below.
                tooltipCapacityChannel = node(
                    "channel",
                    "Пропускная способность: %s"
                )
                // The three forms follow Russian number agreement, for example "1 канал", "3
                // канала" and "5 каналов". The caller must pick the node that matches the count; a
                // wrong pick still renders, but with the wrong ending.
                tooltipCapacityChannelSingularNominative = node(
                    "channel_singular_nominative",
                    "%s канал"
                )
                tooltipCapacityChannelSingularGenitive = node(
                    "channel_singular_genitive",
                    "%s канала"
                )
                tooltipCapacityChannelPluralGenitive = node(
                    "channel_plural_genitive",
                    "%s каналов"
                )
            }

            tooltipUnlimitedBytes = node(
                "unlimited_bytes",
                "Безлимитное хранилище"
            )
            // The single %s takes the name of the key to hold.
            tooltipHoldShift = node(
                "hold_shift",
                "Удерживайте %s для более подробной информации"
            )

            // Each crafter part gets a value line with one %s and a fixed description. The
            // description node is named "description" in every subgroup, so only the enclosing
            // group tells them apart.
            group("crafter") {
                group("core") {
                    tooltipCrafterCoreCrafts = node(
                        "crafts",
                        "Одновременных крафтов: %s"
                    )
                    tooltipCrafterCoreDescription = node(
                        "description",
                        "Увеличивает лимит одновременных крафтов на один активный шаблон"
                    )
                }
                group("pattern") {
                    tooltipCrafterPatternSlots = node(
                        "slots",
                        "Макс. шаблонов: %s"
                    )
                    tooltipCrafterPatternDescription = node(
                        "description",
                        "Добавляет слоты для хранения шаблонов"
                    )
                }
                group("accelerator") {
                    // The %s here is expected to take a duration built from the tick forms at the
                    // end of this block.
                    tooltipCrafterAcceleratorDelay = node(
                        "delay",
                        "Задержка крафта: %s"
                    )
                    tooltipCrafterAcceleratorDescription = node(
                        "description",
                        "Уменьшает время между циклами крафта"
                    )
                }
                group("expander") {
                    // The grid size goes into a single %s, so a two-part size has to be formatted
                    // into one string before it is passed.
                    tooltipCrafterExpanderGrid = node(
                        "grid",
                        "Макс. сетка: %s"
                    )
                    tooltipCrafterExpanderDescription = node(
                        "description",
                        "Задаёт максимальный размер сетки крафта"
                    )
                }
                group("parallelizer") {
                    tooltipCrafterParallelizerPatterns = node(
                        "patterns",
                        "Параллельных шаблонов: %s"
                    )
                    tooltipCrafterParallelizerDescription = node(
                        "description",
                        "Добавляет шаблоны, которые крафтятся одновременно с другими"
                    )
                }
                // These are the same three Russian number forms as the channel nodes, for example
                // "1 тик", "2 тика" and "10 тиков". The caller chooses the form by count.
                group("tick") {
                    tooltipCrafterTickSingularNominative = node(
                        "singular_nominative",
                        "%s тик"
                    )
                    tooltipCrafterTickSingularGenitive = node(
                        "singular_genitive",
                        "%s тика"
                    )
                    tooltipCrafterTickPluralGenitive = node(
                        "plural_genitive",
                        "%s тиков"
                    )
                }
            }
        }
    }
}
