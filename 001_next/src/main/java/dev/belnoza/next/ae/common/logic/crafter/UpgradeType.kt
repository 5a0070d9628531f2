package dev.belnoza.next.ae.common.logic.crafter

/** Kinds of upgrade card, each identified by its `id`. */
enum class UpgradeType(val id: String) {
    ACCELERATION("accelerator"), GRID_EXPANSION("expander"), PARALLELISM("parallelizer")
}
