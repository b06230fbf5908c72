/*
 * Keeps per-screen interaction state in a static weak map keyed by screen, so an entry lives until
 * clear is called or the screen is no longer strongly reachable. Each state holds a focused region
 * id and a text-editing model for the anvil text: value, cursor, selection, a drag flag and an
 * undo history of at most 64 entries. The editing methods keep cursor and selection within
 * 0..value length and collapse the selection after each edit. They record no undo snapshots
 * themselves, so the history holds only what pushUndoSnapshot receives.
 */
package ru.telletia.altcore.gui.framework.widget;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

/**
 * Хранит per-screen состояние widget/text interactions.
 */
public final class UniversalSemanticWidgetStateStore
{
	/**
	 * Weak keys let a discarded screen's state be reclaimed without an explicit clear.
	 */
	private static final WeakHashMap<AbstractContainerScreen<?>,ScreenState> STATES=new WeakHashMap<>();

	private UniversalSemanticWidgetStateStore()
	{
	}

	public static ScreenState state(AbstractContainerScreen<?> screen)
	{
		// The first lookup for a screen creates an empty state. Later lookups return that same
		// instance, so changes made through it persist across calls.
		return STATES.computeIfAbsent(screen,ignored->new ScreenState());
	}

	public static void clear(AbstractContainerScreen<?> screen)
	{
		// After removal, the next state() call for this screen starts from a fresh, empty state.
		STATES.remove(screen);
	}

	/**
	 * Created lazily by state(), one per screen. Its anvil text state is created with it and lasts
	 * as long as it does.
	 */
	public static final class ScreenState
	{
		private String focusedRegionId="";
		private final AnvilTextState anvilText=new AnvilTextState();

		public String focusedRegionId()
		{
			return this.focusedRegionId;
		}

		public void focusedRegionId(String focusedRegionId)
		{
			// Null is stored as an empty string, so the getter never returns null.
			this.focusedRegionId=focusedRegionId==null ? "" : focusedRegionId;
		}

		public AnvilTextState anvilText()
		{
			return this.anvilText;
		}
	}

	/**
	 * The selection runs from an anchor (selectionStart) to a moving edge (selectionEnd). When the
	 * two are equal, nothing is selected.
	 */
	public static final class AnvilTextState
	{
		private String value="";
		private String sourceValue="";
		private boolean editable;
		private boolean initialized;
		private int cursorPos;
		private int selectionStart;
		private int selectionEnd;
		private boolean draggingSelection;
		/**
		 * The oldest snapshot sits at the front and the newest at the back. The history is capped
		 * at 64 entries.
		 */
		private final Deque<UndoSnapshot> undoStack=new ArrayDeque<>();

		public void ensureInitialized(Minecraft minecraft)
		{
			this.initialized=true;
		}

		public String value()
		{
			return this.value;
		}

		public void value(String value)
		{
			this.value=value==null ? "" : value;
			// A shorter value could leave cursor or selection past its end, so both are clamped to
			// the new length. The selection is not collapsed.
			clampSelection();
		}

		public String sourceValue()
		{
			return this.sourceValue;
		}

		public void sourceValue(String sourceValue)
		{
			this.sourceValue=sourceValue==null ? "" : sourceValue;
		}

		public boolean editable()
		{
			return this.editable;
		}

		public void editable(boolean editable)
		{
			this.editable=editable;
		}

		public boolean initialized()
		{
			return this.initialized;
		}

		public void initialized(boolean initialized)
		{
			this.initialized=initialized;
		}

		public void resetUndo()
		{
			this.undoStack.clear();
		}

		public void pushUndoSnapshot()
		{
			pushUndoSnapshot(this.value,this.cursorPos,this.selectionStart,this.selectionEnd);
		}

		public void pushUndoSnapshot(String snapshotValue,int cursorPos,int selectionStart,int selectionEnd)
		{
			UndoSnapshot snapshot=new UndoSnapshot(
				snapshotValue==null ? "" : snapshotValue,
				clamp(cursorPos),
				clamp(selectionStart),
				clamp(selectionEnd)
			);
			// A snapshot equal to the newest one is dropped, so two pushes with no edit in between
			// add only one entry. Record equality compares all four fields.
			if(!this.undoStack.isEmpty()&&this.undoStack.peekLast().equals(snapshot))
			{
				return;
			}

			this.undoStack.addLast(snapshot);
			// Beyond 64 entries the oldest are discarded first, so the 65th distinct push removes
			// the very first snapshot.
			while(this.undoStack.size()>64)
			{
				this.undoStack.removeFirst();
			}
		}

		public boolean undo()
		{
			if(this.undoStack.isEmpty())
			{
				return false;
			}

			// Undo takes the newest snapshot. value() runs first so that restoreCursor clamps
			// against the restored text rather than the current text.
			UndoSnapshot snapshot=this.undoStack.removeLast();
			value(snapshot.value());
			restoreCursor(snapshot.cursorPos(),snapshot.selectionStart(),snapshot.selectionEnd());
			return true;
		}

		public int cursorPos()
		{
			return this.cursorPos;
		}

		/**
		 * Returns the moving edge of the selection, the same value as selectionEnd.
		 */
		public int selectionPos()
		{
			return this.selectionEnd;
		}

		public int selectionStart()
		{
			return this.selectionStart;
		}

		public int selectionEnd()
		{
			return this.selectionEnd;
		}

		public int selectionMin()
		{
			// The anchor may lie after the moving edge when the selection extends leftward, so min
			// and max give ordered substring bounds.
			return Math.min(this.selectionStart,this.selectionEnd);
		}

		public int selectionMax()
		{
			return Math.max(this.selectionStart,this.selectionEnd);
		}

		public boolean hasSelection()
		{
			return this.selectionStart!=this.selectionEnd;
		}

		public void clearSelection()
		{
			this.selectionStart=this.cursorPos;
			this.selectionEnd=this.cursorPos;
		}

		public void setCursorPos(int cursorPos,boolean keepSelection)
		{
			int safeCursor=clamp(cursorPos);
			// With keepSelection, the anchor is pinned at the old cursor only if nothing is
			// selected yet, and the moving edge follows the new cursor. Example: cursor 2 with no
			// selection and setCursorPos(5,true) give selection 2..5 and cursor 5. Without
			// keepSelection, everything collapses to the clamped target.
			if(keepSelection)
			{
				if(!hasSelection())
				{
					this.selectionStart=this.cursorPos;
				}
				this.selectionEnd=safeCursor;
			}
			else
			{
				this.selectionStart=safeCursor;
				this.selectionEnd=safeCursor;
			}
			this.cursorPos=safeCursor;
		}

		public void selectAll()
		{
			this.selectionStart=0;
			this.selectionEnd=this.value.length();
			this.cursorPos=this.selectionEnd;
		}

		public void moveCursorLeft(boolean keepSelection)
		{
			// Without keepSelection, an existing selection collapses to its left edge instead of
			// stepping. On "abcdef" with selection 4..1, the cursor lands at 1.
			if(!keepSelection&&hasSelection())
			{
				setCursorPos(selectionMin(),false);
				return;
			}
			setCursorPos(this.cursorPos-1,keepSelection);
		}

		public void moveCursorRight(boolean keepSelection)
		{
			// Likewise, an existing selection collapses to its right edge rather than moving one
			// further.
			if(!keepSelection&&hasSelection())
			{
				setCursorPos(selectionMax(),false);
				return;
			}
			setCursorPos(this.cursorPos+1,keepSelection);
		}

		public void moveCursorHome(boolean keepSelection)
		{
			setCursorPos(0,keepSelection);
		}

		public void moveCursorEnd(boolean keepSelection)
		{
			setCursorPos(this.value.length(),keepSelection);
		}

		public boolean insertText(String raw)
		{
			if(raw==null||raw.isEmpty())
			{
				return false;
			}

			String filtered=raw;
			// Текст ограничен 50 символами с учётом заменяемого выделения
			int available=50-(this.value.length()-(hasSelection() ? (selectionMax()-selectionMin()) : 0));
			if(available<=0)
			{
				return false;
			}
			// Example: a 45-character value with 5 selected gives available 10. Inserting 15
			// characters keeps the first 10, so the result has 50 characters.
			if(filtered.length()>available)
			{
				filtered=filtered.substring(0,available);
			}

			if(hasSelection())
			{
				// The selection has to go first, because deleting it moves the cursor to the
				// selection start, where the new text is placed.
				deleteSelectionInternal();
			}

			int insertAt=clamp(this.cursorPos);
			this.value=this.value.substring(0,insertAt)+filtered+this.value.substring(insertAt);
			this.cursorPos=insertAt+filtered.length();
			clearSelection();
			return true;
		}

		public boolean backspace()
		{
			if(hasSelection())
			{
				deleteSelectionInternal();
				return true;
			}

			// There is nothing to delete before position 0. The upper check keeps the substring
			// calls in range if the cursor lies past the end.
			if(this.cursorPos<=0||this.cursorPos>this.value.length())
			{
				return false;
			}

			this.value=this.value.substring(0,this.cursorPos-1)+this.value.substring(this.cursorPos);
			this.cursorPos--;
			clearSelection();
			return true;
		}

		public boolean deleteForward()
		{
			if(hasSelection())
			{
				deleteSelectionInternal();
				return true;
			}

			// At or past the end of the value there is no following character, so nothing changes.
			if(this.cursorPos<0||this.cursorPos>=this.value.length())
			{
				return false;
			}

			// Removes the character after the cursor and leaves the cursor where it is.
			this.value=this.value.substring(0,this.cursorPos)+this.value.substring(this.cursorPos+1);
			clearSelection();
			return true;
		}

		public String selectedText()
		{
			if(!hasSelection())
			{
				return "";
			}
			// The bounds are ordered, so this works whichever end the selection was extended from.
			return this.value.substring(selectionMin(),selectionMax());
		}

		public void setDraggingSelection(boolean draggingSelection)
		{
			this.draggingSelection=draggingSelection;
		}

		public boolean draggingSelection()
		{
			return this.draggingSelection;
		}

		private void restoreCursor(int cursorPos,int selectionStart,int selectionEnd)
		{
			// Each position is clamped against the current value, which undo has already restored.
			this.cursorPos=clamp(cursorPos);
			this.selectionStart=clamp(selectionStart);
			this.selectionEnd=clamp(selectionEnd);
		}

		private void deleteSelectionInternal()
		{
			int min=selectionMin();
			int max=selectionMax();
			// Example: "hello" with selection 4..1 removes indices 1 to 3, leaving "ho" with the
			// cursor at 1.
			this.value=this.value.substring(0,min)+this.value.substring(max);
			this.cursorPos=min;
			clearSelection();
		}

		private void clampSelection()
		{
			this.cursorPos=clamp(this.cursorPos);
			this.selectionStart=clamp(this.selectionStart);
			this.selectionEnd=clamp(this.selectionEnd);
		}

		private int clamp(int pos)
		{
			// Bounds a position to 0..value length inclusive. -3 becomes 0, and 99 on a
			// 5-character value becomes 5.
			return Math.max(0,Math.min(pos,this.value.length()));
		}

		/**
		 * An immutable copy of the text, cursor and both selection ends. Record equality drives
		 * the duplicate check in pushUndoSnapshot.
		 */
		private record UndoSnapshot(String value,int cursorPos,int selectionStart,int selectionEnd)
		{
		}
	}
}
