// Stand-in for Minecraft 1.21.1: plain replacement that lets the mod's code run.
package net.minecraft.network.chat;

/**
 * Unlike Minecraft's class, it has no getters or equals.
 */
public class HoverEvent {
    private final Action<?> action;
    private final Object value;

    public <T> HoverEvent(Action<T> action, T value) {
        this.action = action;
        this.value = value;
    }

    @Override public String toString() { return "HoverEvent{action=" + action + ", value=" + value + "}"; }

    public static class Action<T> {
        public static final Action<Component> SHOW_TEXT = new Action<>("show_text");
        private final String name;

        public Action(String name) { this.name = name; }

        @Override public String toString() { return "<action " + name + ">"; }
    }
}
