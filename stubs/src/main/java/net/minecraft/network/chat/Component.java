// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The component's own text: a literal's text or a translatable's key (no language files here). */
    String contents();
    Style getStyle();
    List<Component> getSiblings();

    default String getString() {
        StringBuilder text = new StringBuilder(contents());
        for (Component sibling : getSiblings()) text.append(sibling.getString());
        return text.toString();
    }

    static MutableComponent empty() { return literal(""); }
    static MutableComponent literal(String text) { return new MutableComponent(text, false); }
    static MutableComponent translatable(String key) { return new MutableComponent(key, true); }
}
