// A modpack maker's creative cells (Next: AE bindings): in a drive each offers an endless amount of its one item, fluid or chemical.
StartupEvents.registry('item', event => {
  NextAE.infiniteItemCell(event, 'cobble_cell', 'minecraft:cobblestone')
  NextAE.infiniteFluidCell(event, 'water_cell', 'minecraft:water')
  NextAE.infiniteChemicalCell(event, 'hydrogen_cell', 'mekanism:hydrogen')
})
