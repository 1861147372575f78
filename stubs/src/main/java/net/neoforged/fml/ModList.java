// Stand-in for NeoForge 21.1: plain replacement that lets the mod's code run.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/** The mods the stand-in loader found and loaded, in loading order. */
public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final List<ModContainer> mods = new ArrayList<>();

    public static ModList get() { return INSTANCE; }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return mods.stream().filter(mod -> mod.getModId().equals(modId)).findFirst();
    }

    public boolean isLoaded(String modId) { return getModContainerById(modId).isPresent(); }
    public List<ModContainer> getMods() { return mods; }
    void add(ModContainer container) { mods.add(container); }
}
