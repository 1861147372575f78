/*
 * Wraps a chat Component so callers can take one type whether the text came from a translation key
 * or a literal string, as BBlockProperties.setMenu does.
 */
package org.torsarel.torsarel_api.data;

import net.minecraft.network.chat.Component;

public class BText {
    public Component component;
    
    public BText(Component component) {
        this.component = component;
    }

    public static BText translatable(String key) {
        return new BText(Component.m_237115_(key));
    }

    public static BText literal(String text) {
        return new BText(Component.m_237113_(text));
    }

    public Component getComponent() {
        return component;
    }
}
