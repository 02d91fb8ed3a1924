/*
 * Shows a dialog where the user rearranges menu tiles in a four-column grid by long-press drag,
 * then saves the new arrangement. The caller first passes the menu objects, a callback and a
 * preference key through setMenuObjects, which loads the saved order. Drags only permute the order
 * list, which maps each grid position to an index in the menu objects, while the object list keeps
 * its given order. Done writes the order back to the shared preference and then fires the
 * callback. Reset restores the identity order on screen without saving it.
 */
package com.valmeza.android.reflexisui.RUIExpandingMenu;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.valmeza.android.reflexisui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RUIMenuEditDialog extends DialogFragment {
    private List<RUIMenuObject> menuObjects;
    private RearrangedListCallback rearrangeCallback;
    /**
     * Display order: entry i is the index into menuObjects of the tile at grid position i, so [2,
     * 0, 1] shows the third object first.
     */
    private List<Integer> order;
    private String menuName;
    /**
     * Ninety percent of the screen width in pixels, set in onCreateView and reused in onResume to
     * size the dialog.
     */
    private int dialogWidth;

    /**
     * Copies the given list into a new one, so removals here leave the caller's list alone, and
     * parses the saved order for name, such as "2-0-1", into integers. It expects that entry to
     * exist and to hold only dash-separated integers, as RUIMenuView.setMenuItems writes it, and
     * it must run before the dialog is shown.
     */
    public void setMenuObjects(List<RUIMenuObject> menuObjects, RearrangedListCallback callback, String name, Context context) {
        this.menuObjects = new ArrayList<>();
        this.menuObjects.addAll(menuObjects);
        this.rearrangeCallback = callback;
        this.menuName = name;
        SharedPreferences sharedPreferences = context.getSharedPreferences("MenuPreferences", Context.MODE_PRIVATE);
        String order = sharedPreferences.getString(name, "");
        String[] orderSplit = order.split("-");
        this.order = new ArrayList<>();
        for (String s : orderSplit) {
            this.order.add(Integer.parseInt(s));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, e.g. on rotation, the dialog has no menu objects, order or
        // callback, so it closes.
        if (menuObjects == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rui_menu_rearrange_dialog_layout, container, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1080-pixel screen gives a 972-pixel dialog, which the adapter splits into
        // 243-pixel cells with 121-pixel icons.
        dialogWidth = (int) (displayMetrics.widthPixels * 0.9);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dragDropRecycler);
        final RUIMenuDialogRecyclerAdapter adapter = new RUIMenuDialogRecyclerAdapter(menuObjects, dialogWidth);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);


        view.findViewById(R.id.doneBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MenuPreferences", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Joins the order with dashes, e.g. [1, 2, 0] becomes "1-2-0", the format
                // setMenuObjects and RUIMenuView parse.
                String s = "" + order.get(0);
                for (int i = 1; i < order.size(); i++) {
                    s += "-" + order.get(i);
                }
                editor.putString(menuName, s);
                // commit writes synchronously, so the callback below, which rebuilds the menu from
                // this preference, already sees the new order.
                editor.commit();
                // The list passed back keeps its original order; the arrangement travels only
                // through the saved preference.
                rearrangeCallback.onRearranged(menuObjects);
                RUIMenuEditDialog.this.dismiss();
            }
        });

        view.findViewById(R.id.resetBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back to the identity order [0, 1, 2, ...]; nothing is stored until Done, so
                // leaving the dialog another way keeps the old arrangement.
                for (int i = 0; i < order.size(); i++) {
                    order.set(i, i);
                }
                adapter.notifyDataSetChanged();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the width computed in onCreateView to the root view, which exists only after
        // creation.
        getView().getLayoutParams().width = dialogWidth;
    }

    public interface ItemTouchHelperAdapter {

        boolean onItemMove(int fromPosition, int toPosition);

        void onItemDismiss(int position);

    }

    /**
     * Enables long-press drag in all four directions; isItemViewSwipeEnabled returns false, so
     * user swipes do not start even though getMovementFlags lists START and END.
     */
    public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

        private final ItemTouchHelperAdapter mAdapter;

        public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder viewHolder) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView,
                              RecyclerView.ViewHolder source,
                              RecyclerView.ViewHolder target) {
            // Returning true tells ItemTouchHelper the move took effect; the adapter has already
            // swapped the order entries and notified the view.
            mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }
    }

    /**
     * As an inner class it reads and permutes the dialog's order list directly; its menuObjects is
     * the same list the dialog holds.
     */
    private class RUIMenuDialogRecyclerAdapter extends RecyclerView.Adapter<RUIMenuDialogRecyclerAdapter.ViewHolder> implements ItemTouchHelperAdapter {

        List<RUIMenuObject> menuObjects;
        int dialogWidth;

        public RUIMenuDialogRecyclerAdapter(List<RUIMenuObject> menuObjects, int dialogWidth) {
            this.menuObjects = menuObjects;
            this.dialogWidth = dialogWidth;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rui_expanding_menu_item, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Position is mapped through order, so the cell shows the object the user placed here
            // rather than the one at that list index.
            holder.btnImage.setImageResource(menuObjects.get(order.get(position)).imageResId);
            holder.btnImage.getLayoutParams().width = dialogWidth / 8;
            holder.btnImage.getLayoutParams().height = dialogWidth / 8;
            holder.btnText.setText(menuObjects.get(order.get(position)).stringResId);
            holder.itemView.getLayoutParams().height = dialogWidth / 4;
        }

        @Override
        public int getItemCount() {
            return menuObjects.size();
        }

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Adjacent swaps carry the dragged entry to its target and shift those between by one:
            // moving 0 to 2 in [0, 1, 2, 3] gives [1, 0, 2, 3], then [1, 2, 0, 3].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(order, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(order, i, i - 1);
                }
            }

            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {
            menuObjects.remove(position);
            notifyItemRemoved(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView btnImage;
            TextView btnText;

            public ViewHolder(View itemView) {
                super(itemView);
                btnImage = (ImageView) itemView.findViewById(R.id.buttonImage);
                btnText = (TextView) itemView.findViewById(R.id.buttonText);
            }
        }
    }

    /**
     * Receives the dialog's menu objects after Done, once the new order is committed under the
     * menu name.
     */
    public interface RearrangedListCallback {
        public void onRearranged(List<RUIMenuObject> list);
    }
}
