// Stand-in for Brigadier (com.mojang.brigadier): small working replacement.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    /**
     * Takes a plain message; Brigadier's constructor takes an exception type and a message.
     */
    public CommandSyntaxException(String message) {
        super(message);
    }
}
