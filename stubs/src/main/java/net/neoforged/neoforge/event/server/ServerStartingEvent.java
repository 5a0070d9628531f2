// Stand-in for NeoForge's ServerStartingEvent: game-bus event as a server starts.
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event {}
