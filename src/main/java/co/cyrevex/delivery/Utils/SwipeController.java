/*
 * Works as an ItemTouchHelper callback that allows horizontal swipes only and never drags. While a
 * row is swiped, onChildDraw records the row and its offset, and onDraw reads that shared state to
 * paint the panel and centred label in the uncovered strip. A completed swipe clears the record
 * and has the adapter rebind the row, then reports the row's adapter position to the action for
 * that direction.
 */
package co.cyrevex.delivery.Utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import co.cyrevex.delivery.Interfaces.SwipeControllerActions;

/**
 * Swipe actions on list rows. A row swiped to the left shows a red "Delete" panel and, once
 * swiped out, calls onLeftClicked; swiped to the right it shows a blue "Edit" panel and calls
 * onRightClicked. The row then springs back; the caller's list decoration paints the panel
 * through onDraw.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    private final SwipeControllerActions actions;
    private final Paint panelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set in getMovementFlags, which runs before any swipe can start, so onSwiped can reach the
     * adapter.
     */
    private RecyclerView recyclerView;
    /**
     * This is the row being swiped, and currentDx is its horizontal offset. When it is null,
     * onDraw paints nothing.
     */
    private RecyclerView.ViewHolder currentItem;
    private float currentDx;

    public SwipeController(SwipeControllerActions actions, Activity activity) {
        this.actions = actions;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // This is 14 sp in pixels, so the label follows the user's font-size setting.
        textPaint.setTextSize(14 * activity.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        this.recyclerView = recyclerView;
        return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        currentItem = null;
        if (recyclerView != null && recyclerView.getAdapter() != null && position != RecyclerView.NO_POSITION) {
            // Rebinding brings the swiped-out row back into view; without it the row would stay
            // off-screen.
            recyclerView.getAdapter().notifyItemChanged(position);
        }
        // NO_POSITION means the row has been removed or is being rebound, and then no action
        // fires.
        if (position == RecyclerView.NO_POSITION || actions == null) return;
        if (direction == ItemTouchHelper.LEFT) {
            actions.onLeftClicked(position);
        } else {
            actions.onRightClicked(position);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // A dX of 0 means the row is at rest, so the panel stops being drawn.
            currentItem = dX == 0 ? null : viewHolder;
            currentDx = dX;
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // When ItemTouchHelper finishes with a row, the panel state is dropped so a later onDraw
        // draws nothing.
        currentItem = null;
    }

    public void onDraw(Canvas c) {
        if (currentItem == null) return;
        View item = currentItem.itemView;
        RectF panel;
        String label;
        if (currentDx > 0) {
            // Example: a row spanning 0 to 1080 swiped to dX = 300 gets the panel from 0 to 300.
            panel = new RectF(item.getLeft(), item.getTop(), item.getLeft() + currentDx, item.getBottom());
            panelPaint.setColor(Color.rgb(0x1E, 0x63, 0xC8));
            label = "Edit";
        } else {
            // dX is negative here, so a row spanning 0 to 1080 swiped to dX = -200 gets the panel
            // from 880 to 1080.
            panel = new RectF(item.getRight() + currentDx, item.getTop(), item.getRight(), item.getBottom());
            panelPaint.setColor(Color.rgb(0xC6, 0x28, 0x28));
            label = "Delete";
        }
        c.drawRect(panel, panelPaint);
        // Ascent is negative, so subtracting half of descent plus ascent puts the baseline where
        // the text's vertical middle sits on the panel's centre line.
        float textY = panel.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        c.drawText(label, panel.centerX(), textY, textPaint);
    }
}
