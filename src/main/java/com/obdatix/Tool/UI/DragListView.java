/*
 * Reorders the rows of a list by dragging: a down event that lands inside a row's child view with
 * the id set through setDragViewId claims the gesture. Each later move onto a different row swaps
 * the two rows through the adapter's change and then follows the moved row. Lifting or cancelling
 * ends the drag. All other touches go to the normal ListView handling, and the adapter must be a
 * DragAdapter for the cast to succeed.
 */
package com.obdatix.Tool.UI;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView whose rows move while their drag handle is held: each row the finger passes over
 * swaps places through DragAdapter.change. Touches outside a handle behave as in any ListView.
 */
public class DragListView extends ListView
{
	private int dragViewId;
	/**
	 * Adapter position of the row being dragged, or INVALID_POSITION while no drag is in progress.
	 */
	private int dragPosition = INVALID_POSITION;
	public DragListView(Context context)
	{
		super(context);
	}
	public void setDragViewId(int id)
	{
		dragViewId = id;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		int x = (int) ev.getX(), y = (int) ev.getY();
		int position = pointToPosition(x, y);
		// Only the down event decides whether a drag starts; the later events of that gesture keep
		// that decision.
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			dragPosition = isOnDragView(position, x, y) ? position : INVALID_POSITION;
		if (dragPosition == INVALID_POSITION)
			return super.onTouchEvent(ev);
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_MOVE:
				// Moving over a gap or over the same row does nothing. Dragging row 2 onto row 1
				// swaps 2 and 1 and sets dragPosition to 1, so a move on to row 0 then swaps 1 and
				// 0.
				if (position != INVALID_POSITION && position != dragPosition)
				{
					((DragAdapter) getAdapter()).change(dragPosition, position);
					dragPosition = position;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragPosition = INVALID_POSITION;
				break;
		}
		// Events of a drag never reach super, so the list neither scrolls nor clicks while a row
		// moves.
		return true;
	}

	private boolean isOnDragView(int position, int x, int y)
	{
		if (position == INVALID_POSITION) return false;
		// getChildAt counts only the visible children, so the adapter position is shifted by the
		// first visible one.
		View handle = getChildAt(position - getFirstVisiblePosition()).findViewById(dragViewId);
		if (handle == null) return false;
		Rect rect = new Rect();
		handle.getDrawingRect(rect);
		// getDrawingRect is in the handle's own coordinates; this maps it into the list's so it
		// can be tested against the touch point.
		offsetDescendantRectToMyCoords(handle, rect);
		return rect.contains(x, y);
	}
}
