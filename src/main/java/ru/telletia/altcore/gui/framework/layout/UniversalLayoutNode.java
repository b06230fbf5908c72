/*
 * Mutable node of a layout tree. It holds an id, an ordered list of children, a panel constraint
 * it owns, an anchor, stored bounds and a panel kind. Children can only be appended through
 * addChild and are exposed read-only, so the tree grows only through that method.
 */
package ru.telletia.altcore.gui.framework.layout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UniversalLayoutNode {
	private final String id;
	private final List<UniversalLayoutNode> children = new ArrayList<>();
	/**
	 * Created once per node and returned by reference, so callers edit the constraints in place
	 * rather than replacing the object.
	 */
	private final UniversalPanelConstraint panelConstraint = new UniversalPanelConstraint();
	/**
	 * The default anchor is top-left with zero offsets; the setter below stores any value without
	 * checks.
	 */
	private UniversalAnchorConstraint anchorConstraint = new UniversalAnchorConstraint(UniversalAnchorConstraint.UniversalDockAnchorX.LEFT, UniversalAnchorConstraint.UniversalDockAnchorY.TOP, 0, 0);
	private int x;
	private int y;
	private int width;
	private int height;
	private UniversalPanelKind panelKind = UniversalPanelKind.UNKNOWN;

	public UniversalLayoutNode(String id) {
		this.id = id;
	}

	public String id() { return id; }
	/**
	 * Read-only view over the live list, so later addChild calls show through it.
	 */
	public List<UniversalLayoutNode> children() { return Collections.unmodifiableList(children); }
	public void addChild(UniversalLayoutNode child) {
		// Null children are ignored; the same node may be added more than once.
		if (child != null) {
			this.children.add(child);
		}
	}
	public UniversalPanelConstraint panelConstraint() { return panelConstraint; }
	public UniversalAnchorConstraint anchorConstraint() { return anchorConstraint; }
	public void anchorConstraint(UniversalAnchorConstraint anchorConstraint) { this.anchorConstraint = anchorConstraint; }
	public int x() { return x; }
	public int y() { return y; }
	public int width() { return width; }
	public int height() { return height; }
	/**
	 * Position is stored as given, while width and height are clamped to 0, so setBounds(5, 5,
	 * -10, 20) stores width 0 and height 20.
	 */
	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = Math.max(0, width);
		this.height = Math.max(0, height);
	}
	public UniversalPanelKind panelKind() { return panelKind; }
	public void panelKind(UniversalPanelKind panelKind) { this.panelKind = panelKind; }
}
