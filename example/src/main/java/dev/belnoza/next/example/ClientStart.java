package dev.belnoza.next.example;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.recipe.handler.EmiCraftContext;
import dev.emi.emi.api.recipe.handler.EmiRecipeHandler;
import dev.emi.emi.api.stack.EmiIngredient;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.color.item.ItemColors;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * The client's part of the start, after the setup events: the mods register their menu screens and item colours, and
 * EMI loads its plugins. The mods' client entry points are constructed by the start with the others, and add their
 * game-bus listeners (such as level rendering) themselves.
 */
public final class ClientStart {
  private static final ClientStart INSTANCE = new ClientStart();

  public final Map<MenuType<?>, MenuScreens.ScreenConstructor<?, ?>> screens = new LinkedHashMap<>();
  public final ItemColors itemColors = new ItemColors();
  public final Emi emi = new Emi();

  private ClientStart() {}

  public static ClientStart get() { return INSTANCE; }

  void load(Start start) {
    start.postModBus(new RegisterMenuScreensEvent(screens));
    start.postModBus(new RegisterColorHandlersEvent.Item(itemColors));
    joinWorld(start);
    emi.load(start);
    loaded = true;
  }

  private boolean loaded;

  /** The client received the server's recipes again: EMI reloads its plugins. */
  void recipesUpdated(Start start) {
    if (loaded) emi.load(start);
  }

  /** The client's level (with the server's recipes) and local player, connected to the start's server player, if the start has not set them yet. */
  private static void joinWorld(Start start) {
    Minecraft client = Minecraft.getInstance();
    if (client.level == null) client.level = new Level(true, Level.OVERWORLD, start.level.getRecipeManager());
    if (client.player == null) {
      client.player = new net.minecraft.client.player.LocalPlayer();
      client.player.setLevel(client.level);
      client.player.connection = new ClientPacketListener(start.player);
    }
  }

  /** Opens the menu's registered screen as the client does when the server opens a menu. */
  @SuppressWarnings("unchecked")
  public <M extends AbstractContainerMenu> Screen openScreen(M menu, Component title) {
    var constructor = (MenuScreens.ScreenConstructor<M, ?>) screens.get(menu.getType());
    if (constructor == null) throw new IllegalStateException("No screen registered for menu type " + menuId(menu.getType()));
    Minecraft client = Minecraft.getInstance();
    Screen screen = constructor.create(menu, client.player.getInventory(), title);
    client.setScreen(screen);
    return screen;
  }

  static String menuId(MenuType<?> type) {
    ResourceLocation id = BuiltInRegistries.MENU.getKey(type);
    return id == null ? String.valueOf(type) : id.toString();
  }

  /** Prints the mod's screens, tinted items and EMI categories, recipes and handlers. */
  void print(PrintStream out, String modId) {
    List<String> menus = screens.keySet().stream().map(ClientStart::menuId).filter(id -> id.startsWith(modId + ":")).toList();
    if (!menus.isEmpty()) out.println("  screens (" + menus.size() + "): " + menus);
    List<ResourceLocation> tinted = new ArrayList<>();
    for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
      Item item = BuiltInRegistries.ITEM.get(id);
      if (!id.getNamespace().equals(modId)) continue;
      ItemStack stack = new ItemStack(item);
      for (int tintIndex = 0; tintIndex < 4; tintIndex++) {
        if (itemColors.getColor(stack, tintIndex) != -1) {
          tinted.add(id);
          break;
        }
      }
    }
    if (!tinted.isEmpty()) out.println("  item colours (" + tinted.size() + "): " + tinted);
    List<ResourceLocation> categories = emi.categories.keySet().stream().filter(id -> id.getNamespace().equals(modId)).toList();
    if (categories.isEmpty()) return;
    for (ResourceLocation id : categories) {
      EmiRecipeCategory category = emi.categories.get(id);
      long recipes = emi.recipes.stream().filter(r -> r.getCategory() == category).count();
      out.println("  emi category " + id + " \"" + category.getName().getString() + "\": " + emi.workstations.getOrDefault(category, List.of()).size() + " workstation(s), " + recipes + " recipe(s)");
    }
    emi.handlers.forEach((type, handlers) -> {
      if (menuId(type).startsWith(modId + ":")) out.println("  emi handler " + menuId(type) + ": " + handlers.stream().map(h -> h.getClass().getSimpleName()).toList());
    });
  }

  /** EMI's host part: finds the mods' @EmiEntrypoint plugins and has each register into this registry. */
  public static final class Emi implements EmiRegistry {
    public final Map<ResourceLocation, EmiRecipeCategory> categories = new LinkedHashMap<>();
    public final Map<EmiRecipeCategory, List<EmiIngredient>> workstations = new LinkedHashMap<>();
    public final List<EmiRecipe> recipes = new ArrayList<>();
    public final Map<MenuType<?>, List<EmiRecipeHandler<?>>> handlers = new LinkedHashMap<>();

    private void load(Start start) {
      categories.clear();
      workstations.clear();
      recipes.clear();
      handlers.clear();
      for (String plugin : start.annotatedClasses(EmiEntrypoint.class)) ((EmiPlugin) ModScan.create(plugin)).register(this);
    }

    /**
     * EMI's fill click on a recipe: the first handler of the open screen's menu that supports the recipe moves one set of
     * its ingredients from the player's inventory into the menu. Returns whether it filled.
     */
    @SuppressWarnings("unchecked")
    public boolean fill(EmiRecipe recipe) {
      if (!(Minecraft.getInstance().screen instanceof AbstractContainerScreen<?> screen)) return false;
      for (EmiRecipeHandler<?> handler : handlers.getOrDefault(screen.getMenu().getType(), List.of())) {
        var typed = (EmiRecipeHandler<AbstractContainerMenu>) handler;
        if (typed.supportsRecipe(recipe)) {
          return typed.craft(recipe, new EmiCraftContext<>((AbstractContainerScreen<AbstractContainerMenu>) screen, EmiCraftContext.Type.FILL_BUTTON, 1));
        }
      }
      return false;
    }

    @Override public RecipeManager getRecipeManager() { return Minecraft.getInstance().level.getRecipeManager(); }

    @Override public void addCategory(EmiRecipeCategory category) { categories.put(category.getId(), category); }

    @Override public void addWorkstation(EmiRecipeCategory category, EmiIngredient workstation) {
      workstations.computeIfAbsent(category, c -> new ArrayList<>()).add(workstation);
    }

    @Override public void addRecipe(EmiRecipe recipe) { recipes.add(recipe); }

    @Override public <T extends AbstractContainerMenu> void addRecipeHandler(MenuType<T> type, EmiRecipeHandler<T> handler) {
      handlers.computeIfAbsent(type, t -> new ArrayList<>()).add(handler);
    }
  }
}
