// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

/**
 * A translatable holds only its key with no arguments, and there is no withStyle as in Minecraft,
 * only setStyle.
 */
public class MutableComponent implements Component {
    private final String contents;
    private final boolean translatable;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String contents, boolean translatable) {
        this.contents = contents;
        this.translatable = translatable;
    }

    @Override public String contents() { return contents; }
    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }
    public MutableComponent append(Component sibling) { siblings.add(sibling); return this; }
    public MutableComponent setStyle(Style style) { this.style = style; return this; }
    @Override public String toString() { return (translatable ? "translation{key='" : "literal{") + contents + (translatable ? "'}" : "}") + (siblings.isEmpty() ? "" : siblings) + (style == Style.EMPTY ? "" : style); }
}
