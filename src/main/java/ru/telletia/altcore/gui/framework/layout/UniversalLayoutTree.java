/*
 * Wraps a root node and lists the whole tree breadth-first.
 */
package ru.telletia.altcore.gui.framework.layout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class UniversalLayoutTree {
	private final UniversalLayoutNode root;

	public UniversalLayoutTree(UniversalLayoutNode root) {
		this.root = root;
	}

	public UniversalLayoutNode root() {
		return root;
	}

	/**
	 * Breadth-first walk with a FIFO queue: for root A with children B and C, where B has child D,
	 * the result is A, B, C, D. A node added twice appears once per occurrence, and a null root
	 * makes ArrayDeque.add throw NullPointerException.
	 */
	public List<UniversalLayoutNode> flatten() {
		List<UniversalLayoutNode> out = new ArrayList<>();
		ArrayDeque<UniversalLayoutNode> queue = new ArrayDeque<>();
		queue.add(root);
		while (!queue.isEmpty()) {
			UniversalLayoutNode node = queue.removeFirst();
			out.add(node);
			queue.addAll(node.children());
		}
		return out;
	}
}
