// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Lacks Minecraft's bold, italic, font and insertion fields.
 */
public record Style(ChatFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent) {
    public static final Style EMPTY = new Style(null, null, null);

    public Style withColor(ChatFormatting color) { return new Style(color, clickEvent, hoverEvent); }
    public Style withClickEvent(ClickEvent event) { return new Style(color, event, hoverEvent); }
    public Style withHoverEvent(HoverEvent event) { return new Style(color, clickEvent, event); }
    public ClickEvent getClickEvent() { return clickEvent; }
}
