// Stand-in for Forge 47's net.minecraftforge.eventbus.api.Event: an event on the NeoForged bus engine.
package net.minecraftforge.eventbus.api;

public abstract class Event extends net.neoforged.bus.api.Event {
}
