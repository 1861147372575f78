// Stand-in for Brigadier (com.mojang.brigadier): small working replacement.
package com.mojang.brigadier.context;

public class CommandContext<S> {
    private final S source;

    /**
     * The input is dropped here, while Brigadier's context keeps it and returns it from getInput.
     */
    public CommandContext(S source, String input) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

}
