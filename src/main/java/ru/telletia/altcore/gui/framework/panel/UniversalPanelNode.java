/*
 * Mutable record of one node in the panel tree: identity, parent and children, slot and group
 * lists, kind, collapse and dock state, viewport id, z-order, bounds and flags. Links are made
 * only through addChild, which sets the child's parent. The list getters hand out read-only views
 * of internal lists, which the setters refill by copying.
 */
package ru.telletia.altcore.gui.framework.panel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.telletia.altcore.gui.framework.docking.UniversalDockAnchor;
import ru.telletia.altcore.gui.framework.layout.UniversalCollapseMode;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;

public final class UniversalPanelNode {
	private final String id;
	private final List<UniversalPanelNode> children = new ArrayList<>();
	private final List<Integer> slotIndices = new ArrayList<>();
	private final List<String> groupIds = new ArrayList<>();
	/**
	 * Null until this node is passed to some node's addChild.
	 */
	private UniversalPanelNode parent;
	/**
	 * Defaults are kind UNKNOWN, EXPANDED, anchored CENTER, empty viewport id, zero bounds and
	 * z-index, not floating, attached and visible.
	 */
	private UniversalPanelKind kind = UniversalPanelKind.UNKNOWN;
	private UniversalCollapseMode collapseMode = UniversalCollapseMode.EXPANDED;
	private UniversalDockAnchor dockAnchor = UniversalDockAnchor.CENTER;
	private String viewportId = "";
	private int zIndex;
	private int x;
	private int y;
	private int width;
	private int height;
	private boolean floating;
	private boolean attached = true;
	private boolean visible = true;

	public UniversalPanelNode(String id) {
		this.id = id;
	}

	public String id() {
		return this.id;
	}

	public UniversalPanelNode parent() {
		return this.parent;
	}

	/**
	 * Overwrites the child's parent and appends the child. It does not remove the child from an
	 * earlier parent's list, and adding the same child twice lists it twice.
	 */
	public void addChild(UniversalPanelNode child) {
		child.parent = this;
		this.children.add(child);
	}

	/**
	 * Read-only view, not a copy: it reflects later addChild calls and throws on mutation.
	 */
	public List<UniversalPanelNode> children() {
		return Collections.unmodifiableList(this.children);
	}

	public UniversalPanelKind kind() {
		return this.kind;
	}

	public void kind(UniversalPanelKind kind) {
		this.kind = kind;
	}

	public UniversalCollapseMode collapseMode() {
		return this.collapseMode;
	}

	public void collapseMode(UniversalCollapseMode collapseMode) {
		this.collapseMode = collapseMode;
	}

	public UniversalDockAnchor dockAnchor() {
		return this.dockAnchor;
	}

	public void dockAnchor(UniversalDockAnchor dockAnchor) {
		this.dockAnchor = dockAnchor;
	}

	public String viewportId() {
		return this.viewportId;
	}

	public void viewportId(String viewportId) {
		// Null is stored as an empty string, so the getter never returns null.
		this.viewportId = viewportId == null ? "" : viewportId;
	}

	public int zIndex() {
		return this.zIndex;
	}

	public void zIndex(int zIndex) {
		this.zIndex = zIndex;
	}

	public int x() {
		return this.x;
	}

	public int y() {
		return this.y;
	}

	public int width() {
		return this.width;
	}

	public int height() {
		return this.height;
	}

	public void bounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public boolean floating() {
		return this.floating;
	}

	public void floating(boolean floating) {
		this.floating = floating;
	}

	public boolean attached() {
		return this.attached;
	}

	public void attached(boolean attached) {
		this.attached = attached;
	}

	public boolean visible() {
		return this.visible;
	}

	public void visible(boolean visible) {
		this.visible = visible;
	}

	public List<Integer> slotIndices() {
		return Collections.unmodifiableList(this.slotIndices);
	}

	/**
	 * Copies the given elements in, so later changes to the caller's list do not reach this node.
	 */
	public void setSlotIndices(List<Integer> indices) {
		this.slotIndices.clear();
		this.slotIndices.addAll(indices);
	}

	public List<String> groupIds() {
		return Collections.unmodifiableList(this.groupIds);
	}

	public void setGroupIds(List<String> ids) {
		this.groupIds.clear();
		this.groupIds.addAll(ids);
	}
}
