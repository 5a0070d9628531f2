// Stand-in for LDLib2's RPCEmitter: sends an RPC event; in the one-process stand-in game it runs the handler directly.
package com.lowdragmc.lowdraglib2.gui.sync.rpc;
public class RPCEmitter {
    private final RPCEventBuilder.RPCEvent event;

    public RPCEmitter(RPCEventBuilder.RPCEvent event) { this.event = event; }

    public void send(Object... args) { event.invoke(args); }
}
