// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

/**
 * The command tree. A line is matched word by word from the root: a literal child that matches the word (and
 * whose requirement the source meets) wins over argument children; otherwise the argument children are tried
 * in order of registration.
 */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, true, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }

    /** Parses the line (without a leading slash) and runs the matched command; returns its result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Failure failure = new Failure();
        Map<String, Object> args = new HashMap<>();
        Command<S> command = parse(root, new StringReader(input), source, args, failure);
        if (command == null) {
            throw new CommandSyntaxException(failure.message, input, failure.cursor);
        }
        return command.run(new CommandContext<>(source, input, args));
    }

    private static final class Failure {
        String message = "Unknown or incomplete command";
        int cursor = -1;

        void record(String message, int cursor) {
            if (cursor >= this.cursor) {
                this.message = message;
                this.cursor = cursor;
            }
        }
    }

    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args,
            Failure failure) {
        boolean isRoot = node == root;
        if (!reader.canRead()) {
            if (!isRoot && node.getCommand() != null) {
                return node.getCommand();
            }
            failure.record(isRoot ? "Unknown or incomplete command" : "Incomplete command", reader.getCursor());
            return null;
        }
        if (!isRoot) {
            if (reader.peek() != ' ') {
                failure.record("Expected whitespace to end one argument, but found trailing data", reader.getCursor());
                return null;
            }
            reader.read();
        }
        int start = reader.getCursor();
        String word = reader.readUnquotedString();
        CommandNode<S> literal = node.getChild(word);
        if (literal != null && literal.isLiteral() && literal.canUse(source)) {
            return parse(literal, reader, source, args, failure);
        }
        boolean tried = false;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() || !child.canUse(source)) {
                continue;
            }
            tried = true;
            reader.setCursor(start);
            Object value;
            try {
                value = child.getType().parse(reader);
            } catch (CommandSyntaxException e) {
                failure.record(e.getRawMessage(), e.getCursor() >= 0 ? e.getCursor() : start);
                continue;
            }
            Map<String, Object> childArgs = new HashMap<>(args);
            childArgs.put(child.getName(), value);
            Command<S> found = parse(child, reader, source, childArgs, failure);
            if (found != null) {
                args.putAll(childArgs);
                return found;
            }
        }
        if (!tried) {
            failure.record(isRoot ? "Unknown command" : "Incorrect argument for command", start);
        }
        return null;
    }
}
