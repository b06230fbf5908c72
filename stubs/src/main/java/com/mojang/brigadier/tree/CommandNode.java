// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

/** A node of the command tree: the root, a literal word or a typed argument. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;     // null for literals and the root
    private final boolean root;
    private Command<S> command;
    private Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, boolean root, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.root = root;
        this.command = command;
        this.requirement = requirement == null ? s -> true : requirement;
    }

    public String getName() {
        return name;
    }

    public boolean isLiteral() {
        return type == null && !root;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public CommandNode<S> getChild(String name) {
        return children.get(name);
    }

    /** Adds a child; a second node of the same name merges into the first (as register does). */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        existing.requirement = node.requirement;
        for (CommandNode<S> child : node.getChildren()) {
            existing.addChild(child);
        }
    }
}
