// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package com.mojang.brigadier.exceptions;

/** A command line that could not be parsed or run; the message is readable as is. */
public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    /** The message without the position marker. */
    public String getRawMessage() {
        return rawMessage;
    }

    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int c = Math.min(cursor, input.length());
        if (c == 0) {
            return input.isEmpty() ? rawMessage : rawMessage + ": " + input;
        }
        return rawMessage + " at position " + c + ": " + input.substring(0, c) + "<--[HERE]";
    }
}
