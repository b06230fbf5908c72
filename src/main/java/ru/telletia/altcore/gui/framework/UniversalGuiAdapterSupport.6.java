package ru.telletia.altcore.gui.framework;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import ru.telletia.altcore.InventorySystem.gui.DockablePanel;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;

/**
 * Places dockable panels on container screens. It restores gaps between neighbouring panels and
 * stacks player, container and merchant panels into one composite centered on the screen.
 */
public final class UniversalGuiAdapterSupport {

	/**
	 * Ось, по которой замерен зазор между парой панелей:
	 * VERTICAL для пары "над/под", HORIZONTAL для пары "слева/справа".
	 */
	private enum PanelGapAxis {
		HORIZONTAL,
		VERTICAL
	}

	private record PanelLayoutSnapshot(String id, int x, int y, int width, int height, boolean visible, boolean dragging) {
		private int left() {
			return this.x;
		}

		private int right() {
			return this.x + this.width;
		}

		private int top() {
			return this.y;
		}

		private int bottom() {
			return this.y + this.height;
		}
	}

	private record PanelGapRelation(String anchorId, String dependentId, PanelGapAxis axis, int gap) {
	}

	/**
	 * Width and height never go negative; inverted bounds give 0.
	 */
	private record Bounds(int minX, int minY, int maxX, int maxY) {
		int width() {
			return Math.max(0, this.maxX - this.minX);
		}

		int height() {
			return Math.max(0, this.maxY - this.minY);
		}
	}

	/**
	 * Снимок геометрии и состояния всех панелей, по их id.
	 */
	private static Map<String, PanelLayoutSnapshot> capturePanelLayoutSnapshots(UniversalGuiContext context) {
		// Keyed by id; if two panels share an id, the later one in z order replaces the earlier.
		Map<String, PanelLayoutSnapshot> snapshots = new HashMap<>();
		for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
			snapshots.put(panel.getId(), new PanelLayoutSnapshot(
					panel.getId(),
					panel.getX(),
					panel.getY(),
					panel.getWidth(),
					panel.getHeight(),
					panel.isVisible(),
					panel.isDragging()
			));
		}
		return snapshots;
	}

	private static List<PanelGapRelation> capturePanelGapRelations(Map<String, PanelLayoutSnapshot> snapshots) {
		List<PanelLayoutSnapshot> activePanels = new ArrayList<>();
		for (PanelLayoutSnapshot snapshot : snapshots.values()) {
			// Hidden panels and panels being dragged are neither anchors nor dependents.
			if (!snapshot.visible() || snapshot.dragging()) {
				continue;
			}
			activePanels.add(snapshot);
		}

		List<PanelGapRelation> relations = new ArrayList<>();
		// Each panel gets at most one vertical and one horizontal anchor; one panel can anchor
		// many.
		for (PanelLayoutSnapshot dependent : activePanels) {
			PanelGapRelation vertical = captureVerticalGapRelation(activePanels, dependent);
			if (vertical != null) {
				relations.add(vertical);
			}
			PanelGapRelation horizontal = captureHorizontalGapRelation(activePanels, dependent);
			if (horizontal != null) {
				relations.add(horizontal);
			}
		}
		return relations;
	}

	private static PanelGapRelation captureVerticalGapRelation(
			List<PanelLayoutSnapshot> activePanels,
			PanelLayoutSnapshot dependent
	) {
		PanelLayoutSnapshot bestAnchor = null;
		int bestGap = Integer.MAX_VALUE;
		int bestOverlap = -1;
		for (PanelLayoutSnapshot candidate : activePanels) {
			if (candidate == dependent) {
				continue;
			}
			int horizontalOverlap = axisOverlap(candidate.left(), candidate.right(), dependent.left(), dependent.right());
			int gap = dependent.top() - candidate.bottom();
			// A candidate must share a positive span of columns and must not overlap the dependent
			// (gap 0, touching, is allowed). Panels that only meet at a corner (overlap 0) are not
			// anchors.
			if (horizontalOverlap <= 0 || gap < 0) {
				continue;
			}
			// The nearest anchor above wins; on an equal gap, the one sharing more width wins.
			// Example: dependent top 50, candidate bottoms 40 and 46 give gaps 10 and 4, so the
			// candidate ending at 46 becomes the anchor.
			if (gap < bestGap || (gap == bestGap && horizontalOverlap > bestOverlap)) {
				bestAnchor = candidate;
				bestGap = gap;
				bestOverlap = horizontalOverlap;
			}
		}
		if (bestAnchor == null) {
			return null;
		}
		return new PanelGapRelation(bestAnchor.id(), dependent.id(), PanelGapAxis.VERTICAL, bestGap);
	}

	private static PanelGapRelation captureHorizontalGapRelation(
			List<PanelLayoutSnapshot> activePanels,
			PanelLayoutSnapshot dependent
	) {
		PanelLayoutSnapshot bestAnchor = null;
		int bestGap = Integer.MAX_VALUE;
		int bestOverlap = -1;
		for (PanelLayoutSnapshot candidate : activePanels) {
			if (candidate == dependent) {
				continue;
			}
			int verticalOverlap = axisOverlap(candidate.top(), candidate.bottom(), dependent.top(), dependent.bottom());
			int gap = dependent.left() - candidate.right();
			if (verticalOverlap <= 0 || gap < 0) {
				continue;
			}
			if (gap < bestGap || (gap == bestGap && verticalOverlap > bestOverlap)) {
				bestAnchor = candidate;
				bestGap = gap;
				bestOverlap = verticalOverlap;
			}
		}
		if (bestAnchor == null) {
			return null;
		}
		return new PanelGapRelation(bestAnchor.id(), dependent.id(), PanelGapAxis.HORIZONTAL, bestGap);
	}

	/**
	 * Пришиваем уцелевшие панели обратно относительно их «якорных» соседей, сохраняя
	 * экранный зазор по замеренной relation-паре, а не весь прошлый topology copy-paste.
	 */
	private static void restorePreservedPanelGaps(
			UniversalGuiContext context,
			Map<String, PanelLayoutSnapshot> snapshots,
			List<PanelGapRelation> relations
	) {
		if (relations.isEmpty()) {
			return;
		}
		List<PanelGapRelation> verticalRelations = new ArrayList<>();
		List<PanelGapRelation> horizontalRelations = new ArrayList<>();
		for (PanelGapRelation relation : relations) {
			if (relation.axis() == PanelGapAxis.VERTICAL) {
				verticalRelations.add(relation);
			} else {
				horizontalRelations.add(relation);
			}
		}
		// Relations are applied in order of their anchor's captured top (or left), so upper
		// anchors settle before the panels hung under them. An anchor with no snapshot sorts last.
		verticalRelations.sort(Comparator.comparingInt(relation -> snapshots.containsKey(relation.anchorId())
				? snapshots.get(relation.anchorId()).top()
				: Integer.MAX_VALUE));
		horizontalRelations.sort(Comparator.comparingInt(relation -> snapshots.containsKey(relation.anchorId())
				? snapshots.get(relation.anchorId()).left()
				: Integer.MAX_VALUE));

		// Up to four passes: moving one dependent can move the anchor of another relation, so
		// chains of stacked panels settle over repeated passes. A pass with no moves ends early;
		// cyclic or conflicting relations stop after the fourth pass and may leave some gaps
		// unmet.
		for (int pass = 0; pass < 4; pass++) {
			boolean movedAny = false;
			movedAny |= applyPreservedVerticalGaps(context, verticalRelations);
			movedAny |= applyPreservedHorizontalGaps(context, horizontalRelations);
			if (!movedAny) {
				return;
			}
		}
	}

	/**
	 * Восстанавливаем именно пары, помеченные как "держать gap",
	 * сохраняя относительный зазор между конкретными панелями после resize/maximize.
	 */
	private static void restoreStoredPanelGapRelations(UniversalGuiContext context) {
		List<PanelGapRelation> verticalRelations = new ArrayList<>();
		List<PanelGapRelation> horizontalRelations = new ArrayList<>();
		for (DockablePanel panel : context.getPanelManager().panelsByZAsc()) {
			if (panel == null || !panel.isVisible() || panel.isDragging()) {
				continue;
			}
			// Integer.MIN_VALUE means no saved gap and a blank id means no anchor. Both must be
			// set for the relation to be kept; other negative gaps pass.
			if (!panel.getSavedVerticalGapAnchorId().isBlank() && panel.getSavedVerticalGap() > Integer.MIN_VALUE) {
				verticalRelations.add(new PanelGapRelation(
						panel.getSavedVerticalGapAnchorId(),
						panel.getId(),
						PanelGapAxis.VERTICAL,
						panel.getSavedVerticalGap()
				));
			}
			if (!panel.getSavedHorizontalGapAnchorId().isBlank() && panel.getSavedHorizontalGap() > Integer.MIN_VALUE) {
				horizontalRelations.add(new PanelGapRelation(
						panel.getSavedHorizontalGapAnchorId(),
						panel.getId(),
						PanelGapAxis.HORIZONTAL,
						panel.getSavedHorizontalGap()
				));
			}
		}
		if (verticalRelations.isEmpty() && horizontalRelations.isEmpty()) {
			return;
		}
		for (int pass = 0; pass < 4; pass++) {
			boolean movedAny = false;
			movedAny |= applyPreservedVerticalGaps(context, verticalRelations);
			movedAny |= applyPreservedHorizontalGaps(context, horizontalRelations);
			if (!movedAny) {
				return;
			}
		}
	}

	private static boolean applyPreservedVerticalGaps(
			UniversalGuiContext context,
			List<PanelGapRelation> relations
	) {
		boolean movedAny = false;
		for (PanelGapRelation relation : relations) {
			DockablePanel anchor = context.getPanelManager().get(relation.anchorId());
			DockablePanel dependent = context.getPanelManager().get(relation.dependentId());
			if (!canRestoreGapRelation(anchor, dependent)) {
				continue;
			}
			// The dependent's top goes gap pixels below the anchor's bottom and X is kept.
			// Example: anchor y 20, height 60, gap 4 gives target 84.
			int targetY = anchor.getY() + anchor.getHeight() + relation.gap();
			if (dependent.getY() != targetY) {
				// movedAny is set only on a real change, so a pass where every relation already
				// holds ends the loop.
				dependent.setPosition(dependent.getX(), targetY);
				movedAny = true;
			}
		}
		return movedAny;
	}

	private static boolean applyPreservedHorizontalGaps(
			UniversalGuiContext context,
			List<PanelGapRelation> relations
	) {
		boolean movedAny = false;
		for (PanelGapRelation relation : relations) {
			DockablePanel anchor = context.getPanelManager().get(relation.anchorId());
			DockablePanel dependent = context.getPanelManager().get(relation.dependentId());
			if (!canRestoreGapRelation(anchor, dependent)) {
				continue;
			}
			// The dependent's left goes gap pixels right of the anchor's right edge and Y is kept.
			int targetX = anchor.getX() + anchor.getWidth() + relation.gap();
			if (dependent.getX() != targetX) {
				dependent.setPosition(targetX, dependent.getY());
				movedAny = true;
			}
		}
		return movedAny;
	}

	/**
	 * A panel is never positioned against itself, and hidden or dragged panels are left alone.
	 */
	private static boolean canRestoreGapRelation(DockablePanel anchor, DockablePanel dependent) {
		return anchor != null
				&& dependent != null
				&& anchor != dependent
				&& anchor.isVisible()
				&& dependent.isVisible()
				&& !anchor.isDragging()
				&& !dependent.isDragging();
	}

	private static int axisOverlap(int minA, int maxA, int minB, int maxB) {
		// Length of the shared part of two ranges. It is zero when they touch and negative when
		// they are apart, e.g. [0,10] and [12,20] give -2.
		return Math.min(maxA, maxB) - Math.max(minA, minB);
	}

	private static void applyContainerPlayerCompositeLayout(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
		UniversalPanelDefinition containerDefinition = firstPanelDefinitionByKind(context, UniversalPanelKind.CONTAINER);
		UniversalPanelDefinition playerDefinition = firstPanelDefinitionByKind(context, UniversalPanelKind.PLAYER);
		if (containerDefinition == null || playerDefinition == null) {
			return;
		}
		DockablePanel containerPanel = context.getPanelManager().get(context.runtimePanelId(containerDefinition.panelId()));
		DockablePanel playerPanel = context.getPanelManager().get(context.runtimePanelId(playerDefinition.panelId()));
		if (containerPanel == null || playerPanel == null || !containerPanel.isVisible() || !playerPanel.isVisible()) {
			return;
		}
		if (containerPanel.getViewport() != null || playerPanel.getViewport() != null) {
			// Панели с viewport в композит не входят.
			return;
		}

		Bounds containerBounds = computeBounds(screen, context, containerDefinition);
		Bounds playerBounds = computeBounds(screen, context, playerDefinition);
		// Sizes come from the slot grids before stacking, because stacking reads the panels'
		// heights.
		applyPanelBoundsFromSlotGrid(screen, context, "container", containerPanel, containerBounds);
		applyPanelBoundsFromSlotGrid(screen, context, "player", playerPanel, playerBounds);

		// Player ставится вплотную под container.
		int targetPlayerTop = containerPanel.getY() + containerPanel.getHeight() + 0;
		playerPanel.setPosition(playerPanel.getX(), targetPlayerTop);

		int stackedSpacing = playerPanel.getY() - (containerPanel.getY() + containerPanel.getHeight());

		boolean smallContainerScreen = isSmallContainerScreen(screen);
		if (smallContainerScreen) {
			int playerCenter2 = doubledCenterX(playerPanel);
			// The player's center is taken doubled and halved only after subtracting the container
			// width, so an odd width rounds once.
			int alignedContainerX = (playerCenter2 - containerPanel.getWidth()) / 2;
			containerPanel.setPosition(alignedContainerX, containerPanel.getY());
		}

		int containerCenter = panelCenterX(containerPanel);
		int playerCenter = panelCenterX(playerPanel);
		int centerAlignmentDelta = containerCenter - playerCenter;

		Bounds compositeBounds = compositeBounds(containerPanel, playerPanel);
		// The composite is centered against screen.f_96543_ and f_96544_, then shifted by
		// getGuiLeft/getGuiTop into the coordinates panel positions use. Example: f_96543_ 400,
		// width 200, guiLeft 100 gives minX 0.
		int centeredMinX = (screen.f_96543_ - compositeBounds.width()) / 2 - screen.getGuiLeft();
		int centeredMinY = (screen.f_96544_ - compositeBounds.height()) / 2 - screen.getGuiTop();
		int centerDx = centeredMinX - compositeBounds.minX();
		int centerDy = centeredMinY - compositeBounds.minY();
		shiftPanel(containerPanel, centerDx, centerDy);
		shiftPanel(playerPanel, centerDx, centerDy);

		Bounds centeredComposite = compositeBounds(containerPanel, playerPanel);

		// Clamp deltas come from the centered bounds and are applied to both panels alike, so
		// their relative placement is kept.
		int clampDx = clampCompositeDeltaX(screen, centeredComposite);
		int clampDy = clampCompositeDeltaY(screen, centeredComposite);
		shiftPanel(containerPanel, clampDx, clampDy);
		shiftPanel(playerPanel, clampDx, clampDy);

		compositeBounds(containerPanel, playerPanel);
		int finalSpacing = playerPanel.getY() - (containerPanel.getY() + containerPanel.getHeight());
		int finalContainerCenter = panelCenterX(containerPanel);
		int finalPlayerCenter = panelCenterX(playerPanel);
		int finalCenterDelta = finalContainerCenter - finalPlayerCenter;
	}

	/**
	 * Приводит активный стек без container + одна player panel к правилам универсального GUI:
	 * player становится нижней опорной панелью, а остальные panels живут выше неё.
	 */
	private static void applyNonContainerPlayerCompositeLayout(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
		if (screen instanceof MerchantScreen) {
			applyMerchantCompositeLayout(screen, context);
			return;
		}
		UniversalPanelDefinition playerDefinition = firstPanelDefinitionByKind(context, UniversalPanelKind.PLAYER);
		// This layout applies only when a player panel exists and no container panel is defined;
		// merchant screens take their own layout first.
		if (playerDefinition == null || firstPanelDefinitionByKind(context, UniversalPanelKind.CONTAINER) != null) {
			return;
		}

		DockablePanel playerPanel = context.getPanelManager().get(context.runtimePanelId(playerDefinition.panelId()));
		if (playerPanel == null || !playerPanel.isVisible()) {
			return;
		}

		List<UniversalPanelDefinition> stackedDefinitions = new ArrayList<>();
		for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
			if (definition.kind() == UniversalPanelKind.PLAYER || definition.kind() == UniversalPanelKind.CONTAINER) {
				continue;
			}
			DockablePanel panel = context.getPanelManager().get(context.runtimePanelId(definition.panelId()));
			if (panel == null || !panel.isVisible()) {
				continue;
			}
			stackedDefinitions.add(definition);
		}
		if (stackedDefinitions.isEmpty()) {
			return;
		}

		Bounds playerBounds = computeBounds(screen, context, playerDefinition);
		applyPanelBoundsFromSlotGrid(screen, context, "player", playerPanel, playerBounds);
		// Ordered by sortOrder; the last panel ends up directly above the player.
		stackedDefinitions.sort(Comparator.comparingInt(UniversalPanelDefinition::sortOrder));
		List<DockablePanel> stackedPanels = new ArrayList<>(stackedDefinitions.size());
		for (UniversalPanelDefinition definition : stackedDefinitions) {
			DockablePanel panel = context.getPanelManager().get(context.runtimePanelId(definition.panelId()));
			if (panel == null) {
				continue;
			}
			// Panels with a viewport keep their size; only the others are sized from the slot
			// grid.
			if (panel.getViewport() == null) {
				Bounds bounds = computeBounds(screen, context, definition);
				applyPanelBoundsFromSlotGrid(screen, context, definition.panelId(), panel, bounds);
			}
			stackedPanels.add(panel);
		}
		if (stackedPanels.isEmpty()) {
			return;
		}
		int totalStackHeight = playerPanel.getHeight();
		for (DockablePanel panel : stackedPanels) {
			totalStackHeight += panel.getHeight();
		}

		int playerX = playerPanel.getX();
		// The stack is centered vertically, but its top never goes above -getGuiTop. Example:
		// f_96544_ 240, height 300, guiTop 20 gives -50, raised to -20.
		int playerY = Math.max(-screen.getGuiTop(), (screen.f_96544_ - totalStackHeight) / 2 - screen.getGuiTop());
		// The player sits at the bottom of the stack: stack top plus total height minus its own
		// height.
		playerPanel.setPosition(playerX, playerY + totalStackHeight - playerPanel.getHeight());

		int playerCenterX = panelCenterX(playerPanel);
		int currentBottom = playerPanel.getY();
		// Built upwards from the player: each panel's bottom meets the top of the one below, and
		// each is centered on the player's center X.
		for (int i = stackedPanels.size() - 1; i >= 0; i--) {
			DockablePanel panel = stackedPanels.get(i);
			int x = playerCenterX - panel.getWidth() / 2;
			int y = currentBottom - panel.getHeight();
			panel.setPosition(x, y);
			currentBottom = y;
		}

		Bounds compositeBounds = new Bounds(
				playerPanel.getX(),
				playerPanel.getY(),
				playerPanel.getX() + playerPanel.getWidth(),
				playerPanel.getY() + playerPanel.getHeight()
		);
		for (DockablePanel panel : stackedPanels) {
			compositeBounds = compositeBounds(compositeBounds, panel);
		}

		int centeredMinX = (screen.f_96543_ - compositeBounds.width()) / 2 - screen.getGuiLeft();
		int centerDx = centeredMinX - compositeBounds.minX();
		// Only horizontal centering here; the vertical place was set by the stack math above.
		shiftPanel(playerPanel, centerDx, 0);
		for (DockablePanel panel : stackedPanels) {
			shiftPanel(panel, centerDx, 0);
		}

		Bounds centeredComposite = new Bounds(
				playerPanel.getX(),
				playerPanel.getY(),
				playerPanel.getX() + playerPanel.getWidth(),
				playerPanel.getY() + playerPanel.getHeight()
		);
		for (DockablePanel panel : stackedPanels) {
			centeredComposite = compositeBounds(centeredComposite, panel);
		}

		int clampDx = clampCompositeDeltaX(screen, centeredComposite);
		int clampDy = clampCompositeDeltaY(screen, centeredComposite);
		shiftPanel(playerPanel, clampDx, clampDy);
		for (DockablePanel panel : stackedPanels) {
			shiftPanel(panel, clampDx, clampDy);
		}
	}

	/**
	 * Собирает merchant screen в композит: player внизу, details над ним по центру,
	 * offers сразу слева от details.
	 */
	private static void applyMerchantCompositeLayout(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
		UniversalPanelDefinition playerDefinition = firstPanelDefinitionByKind(context, UniversalPanelKind.PLAYER);
		UniversalPanelDefinition offersDefinition = context.getPanelDefinition("universal.merchant.offers");
		UniversalPanelDefinition detailsDefinition = context.getPanelDefinition("universal.merchant.details");
		if (playerDefinition == null || offersDefinition == null || detailsDefinition == null) {
			return;
		}

		DockablePanel playerPanel = context.getPanelManager().get(context.runtimePanelId(playerDefinition.panelId()));
		DockablePanel offersPanel = context.getPanelManager().get(context.runtimePanelId(offersDefinition.panelId()));
		DockablePanel detailsPanel = context.getPanelManager().get(context.runtimePanelId(detailsDefinition.panelId()));
		if (playerPanel == null || offersPanel == null || detailsPanel == null
				|| !playerPanel.isVisible() || !offersPanel.isVisible() || !detailsPanel.isVisible()) {
			return;
		}

		Bounds playerBounds = computeBounds(screen, context, playerDefinition);
		Bounds detailsBounds = computeBounds(screen, context, detailsDefinition);
		Bounds offersBounds = computeBounds(screen, context, offersDefinition);
		applyPanelBoundsFromSlotGrid(screen, context, "player", playerPanel, playerBounds);
		applyPanelBoundsFromSlotGrid(screen, context, detailsDefinition.panelId(), detailsPanel, detailsBounds);
		applyPanelBoundsFromSlotGrid(screen, context, offersDefinition.panelId(), offersPanel, offersBounds);

		// The right column is details over player. Offers sit beside details and do not add to
		// this height.
		int totalRightHeight = detailsPanel.getHeight() + playerPanel.getHeight();
		int playerX = playerPanel.getX();
		int playerY = Math.max(-screen.getGuiTop(), (screen.f_96544_ - totalRightHeight) / 2 - screen.getGuiTop());
		playerPanel.setPosition(playerX, playerY + totalRightHeight - playerPanel.getHeight());
		// Details are centered over the player when narrower; when wider, they align with the
		// player's left edge.
		int rightColumnX = playerPanel.getX() + Math.max(0, (playerPanel.getWidth() - detailsPanel.getWidth()) / 2);
		int detailsY = playerPanel.getY() - detailsPanel.getHeight();
		detailsPanel.setPosition(rightColumnX, detailsY);

		int offersHeight = merchantOffersTargetHeight(screen, context);
		// The offers height is set before offers are positioned and before the composite is
		// measured.
		offersPanel.setExpandedHeight(offersHeight);
		offersPanel.setPosition(
				detailsPanel.getX() - offersPanel.getWidth(),
				detailsPanel.getY()
		);

		Bounds compositeBounds = compositeBounds(playerPanel, detailsPanel);
		compositeBounds = compositeBounds(compositeBounds, offersPanel);
		int centeredMinX = (screen.f_96543_ - compositeBounds.width()) / 2 - screen.getGuiLeft();
		int centeredMinY = (screen.f_96544_ - compositeBounds.height()) / 2 - screen.getGuiTop();
		int centerDx = centeredMinX - compositeBounds.minX();
		int centerDy = centeredMinY - compositeBounds.minY();
		shiftPanel(playerPanel, centerDx, centerDy);
		shiftPanel(detailsPanel, centerDx, centerDy);
		shiftPanel(offersPanel, centerDx, centerDy);

		Bounds centeredComposite = compositeBounds(playerPanel, detailsPanel);
		centeredComposite = compositeBounds(centeredComposite, offersPanel);
		int clampDx = clampCompositeDeltaX(screen, centeredComposite);
		int clampDy = clampCompositeDeltaY(screen, centeredComposite);
		shiftPanel(playerPanel, clampDx, clampDy);
		shiftPanel(detailsPanel, clampDx, clampDy);
		shiftPanel(offersPanel, clampDx, clampDy);
	}

}
