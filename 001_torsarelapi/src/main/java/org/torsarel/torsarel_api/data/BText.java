/*
 * Wraps a chat Component so text can be passed around; translatable builds text resolved from a
 * language key, and literal shows the string as is.
 */
package org.torsarel.torsarel_api.data;

import net.minecraft.network.chat.Component;

public class BText {
    public Component component;
    public BText(Component component) {
        this.component = component;
    }
    public static BText translatable(String translatable) {
        return new BText(Component.translatable(translatable));
    }
    public static BText literal(String literal) {
        return new BText(Component.literal(literal));
    }

    public Component getComponent() {
        return component;
    }
}
