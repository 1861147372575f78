// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run.
package net.neoforged.neoforge.event;

import java.util.function.Consumer;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddPackFindersEvent extends Event implements IModBusEvent {
    private final Consumer<RepositorySource> sources;

    /**
     * The pack type is dropped here; NeoForge's event keeps it.
     */
    public AddPackFindersEvent(PackType packType, Consumer<RepositorySource> sources) {
        this.sources = sources;
    }

    public void addRepositorySource(RepositorySource source) { sources.accept(source); }
}
