package com.valmeza.android.rws.ess.alternateworklocation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.rws.ess.alternateworklocation.adapter.AlternateLocationAdapter;
import com.valmeza.android.rws.ess.model.ESSShareRequestDetailsData;

/**
 * Swipe to the left on a store of a share request. In edit mode only stores still pending at the
 * home store (source status "N") can be swiped, and the listener removes the row. Otherwise every
 * store can be swiped; the row springs back and the listener asks for the withdraw or delete.
 * draw paints the red strip the row uncovers while it moves.
 */
public class SwipeCallback extends ItemTouchHelper.Callback {

    private final AlternateLocationAdapter adapter;
    private final boolean editMode;
    private final ItemRemoveListener listener;
    private final Paint paint = new Paint();
    private View swipedView;
    private float swipedDx;

    public SwipeCallback(Context context, AlternateLocationAdapter adapter, boolean editMode, ItemRemoveListener listener) {
        this.adapter = adapter;
        this.editMode = editMode;
        this.listener = listener;
        paint.setColor(Color.RED);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= adapter.items.size()) {
            return 0;
        }
        ESSShareRequestDetailsData data = adapter.items.get(position);
        if (editMode && !"N".equals(data.getSourceStoreStatus())) {
            return 0;
        }
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        swipedView = null;
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (!editMode) {
            // the row stays until the server has withdrawn or deleted the store
            adapter.notifyItemChanged(position);
        }
        listener.onItemRemoved(position);
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            swipedView = viewHolder.itemView;
            swipedDx = dX;
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (swipedView == viewHolder.itemView) {
            swipedView = null;
        }
    }

    /**
     * Paints the strip behind the row being swiped; called from the list's ItemDecoration.
     */
    public void draw(Canvas c) {
        if (swipedView != null && swipedDx < 0) {
            c.drawRect(swipedView.getRight() + swipedDx, swipedView.getTop(), swipedView.getRight(),
                    swipedView.getBottom(), paint);
        }
    }
}
