// Stand-in for the solar mod's SolarPanel: a panel kind with its daytime output, looked up by id.
package dev.vladzalupich.energy;

import java.util.LinkedHashMap;
import java.util.Map;
import org.jetbrains.annotations.Nullable;

public final class SolarPanel {
  private static final Map<String, SolarPanel> PANELS = new LinkedHashMap<>();
  private final String id;
  private final long day;

  private SolarPanel(String id, long day) {
    this.id = id;
    this.day = day;
  }

  /** Adds a panel kind; its id is the registry path of its block. */
  public static SolarPanel register(String id, long day) {
    SolarPanel panel = new SolarPanel(id, day);
    PANELS.put(id, panel);
    return panel;
  }

  /** The panel of that id, or null when there is none. */
  @Nullable public static SolarPanel byId(String id) { return PANELS.get(id); }

  public String id() { return id; }

  /** Energy per tick in daylight. */
  public long day() { return day; }
}
