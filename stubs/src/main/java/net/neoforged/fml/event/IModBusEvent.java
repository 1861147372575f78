// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run.
package net.neoforged.fml.event;

/** Marks the events posted on a mod's own bus; the game bus refuses them. */
public interface IModBusEvent {
}
