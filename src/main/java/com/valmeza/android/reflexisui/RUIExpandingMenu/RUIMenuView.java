/*
 * Lays out menu items as square tiles, four per row, each a quarter of the screen width, in the
 * order saved in a shared preference under the menu's name. When expandable, the grid starts at
 * two rows and a More/Less button, shown only for more than eight items, animates it open to all
 * rows or back. openEditDialog hands the items to RUIMenuEditDialog, whose callback calls
 * setMenuItems again so the grid is rebuilt from the newly saved order. The view needs an Activity
 * context, and openEditDialog needs setMenuItems to have run first.
 */
package com.valmeza.android.reflexisui.RUIExpandingMenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valmeza.android.reflexisui.R;

import java.util.List;

public class RUIMenuView extends RelativeLayout {
    private RUIMenuInterface selectionInterface;
    private List<RUIMenuObject> menuItems;
    /**
     * Screen width in pixels from init; every tile, icon and grid height is derived from it.
     */
    private int width;
    private int height;
    private RelativeLayout moreLessBtn;
    private RelativeLayout holderView;
    /**
     * Row count of the full grid, (items + 3) / 4, set by setMenuItems; the expanded height is
     * this times width / 4.
     */
    private int totalRows = 2;
    /**
     * Blocks More/Less taps while a 400 ms height animation runs.
     */
    private boolean isAnimating = false;
    /**
     * Preference key for this menu's saved order, shared with the edit dialog.
     */
    private String name;
    /**
     * When false, setMenuItems shows every row at once and hides the More/Less button.
     */
    boolean isExpandable = true;

    public RUIMenuView(Context context) {
        super(context);
        init();
    }

    public RUIMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Before setMenuItems has built the grid, only the flag is stored and setMenuItems applies it
     * later. Turning it on only sets the button's visibility and keeps the current height, while
     * turning it off opens the grid to all rows; any exception is printed and ignored.
     */
    public void setExpandable(boolean expandable) {
        isExpandable = expandable;
        try {
            if (moreLessBtn != null && holderView != null) {
                if (isExpandable)
                    moreLessBtn.setVisibility(menuItems.size() > 8 ? View.VISIBLE : View.GONE);
                else {
                    moreLessBtn.setVisibility(View.GONE);
                    holderView.getLayoutParams().height = totalRows * width / 4 + (int) getResources().getDimension(R.dimen.one_dp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMenuItems(List<RUIMenuObject> menuObjects, final RUIMenuInterface selectionInterface, String name) {
        // Clears the previous grid so repeated calls, such as the edit dialog's callback, replace
        // the tiles instead of stacking them.
        this.removeAllViews();
        this.selectionInterface = selectionInterface;
        menuItems = menuObjects;
        this.name = name;
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("MenuPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Writes the identity order "0-1-2-..." when name has no saved entry, and appends the
        // missing indices to one with too few entries, so a user's saved arrangement survives.
        String saved = sharedPreferences.getString(this.name, null);
        // from counts the saved entries, or is 1 when there are none since "0" is seeded below;
        // e.g. saved "2-0-1" with five items gives from 3 and stores "2-0-1-3-4". An entry with at
        // least as many numbers as items is left unchanged.
        int from = saved == null ? 1 : saved.split("-").length;
        if (saved == null || from < menuItems.size()) {
            String s = saved == null ? "" + 0 : saved;
            for (int i = from; i < menuItems.size(); i++) {
                s += "-" + i;
            }
            editor.putString(this.name, s);
            editor.commit();
        }
        View view = inflate(getContext(), R.layout.rui_expanding_menu_layout, null);
        moreLessBtn = (RelativeLayout) view.findViewById(R.id.moreLessBtn);
        // The More/Less button is one cell, width / 4 square, with an icon a third of that size.
        moreLessBtn.getLayoutParams().height = width / 4;
        moreLessBtn.getLayoutParams().width = width / 4;
        ((ImageView) moreLessBtn.findViewById(R.id.buttonImage)).getLayoutParams().width = width / 12;
        ((ImageView) moreLessBtn.findViewById(R.id.buttonImage)).getLayoutParams().height = width / 12;
        // Two rows of four hold eight items, so the button is needed only beyond that.
        if (menuItems.size() <= 8)
            moreLessBtn.setVisibility(GONE);

        this.addView(view);

        holderView = (RelativeLayout) view.findViewById(R.id.tileHolderRL);

        // Read again so the list includes any indices just appended.
        String rotationIndex = sharedPreferences.getString(this.name, null);
        String[] rotationList = rotationIndex.split("-");
        for (int i = 0; i < menuItems.size(); i++) {
            // Grid position i shows the item whose index is stored at position i of the saved
            // order.
            final RUIMenuObject item = menuItems.get(Integer.valueOf(rotationList[i]));
            View rowItem = inflate(getContext(), R.layout.rui_expanding_menu_item, null);
            ImageView btnImage = (ImageView) rowItem.findViewById(R.id.buttonImage);
            TextView btnText = (TextView) rowItem.findViewById(R.id.buttonText);
            btnImage.setImageResource(item.imageResId);
            btnText.setText(item.stringResId);
            holderView.addView(rowItem);
            // Taps report the item's own clickId, so reordering tiles does not change what the
            // listener receives.
            final int clickId = item.clickId;
            rowItem.findViewById(R.id.button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RUIMenuView.this.selectionInterface.onItemSelected(clickId);
                }
            });

            rowItem.getLayoutParams().width = width / 4;
            rowItem.getLayoutParams().height = width / 4;
            btnImage.getLayoutParams().width = width / 12;
            btnImage.getLayoutParams().height = width / 12;
            // Tiles are placed by margins: column i % 4, row i / 4. With width 1080, tile 5 sits
            // at left 270, top 270.
            int left = (i % 4) * width / 4;
            int top = (i / 4) * width / 4;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rowItem.getLayoutParams();
            params.setMargins(left, top, 0, 0);
        }

        // For example, 9 items give 3 rows and 8 items give 2.
        totalRows = (menuItems.size() + 3) / 4;
        // Expandable grids start collapsed to two rows plus one dp; others show all rows.
        if (isExpandable)
            holderView.getLayoutParams().height = width / 2 + (int) getResources().getDimension(R.dimen.one_dp);
        else {
            holderView.getLayoutParams().height = totalRows * width / 4 + (int) getResources().getDimension(R.dimen.one_dp);
            moreLessBtn.setVisibility(GONE);
        }

        // Moves the button to the top of its parent's drawing order so other views there do not
        // cover it.
        moreLessBtn.bringToFront();

        moreLessBtn.findViewById(R.id.button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A Handler clears the flag after 400 ms, matching the animator duration, so taps
                // during an animation are dropped.
                if (!isAnimating) {
                    isAnimating = true;
                    // The threshold lies between the collapsed height and any taller grid: with
                    // width 1080 it is 675, above the collapsed 540 plus one dp and below three
                    // rows at 810, so at or under it the grid counts as collapsed and expands.
                    if (holderView.getLayoutParams().height <= width * 5 / 8) {
                        ValueAnimator dropdownAnimator = ValueAnimator.ofInt(width / 2 + (int) (getResources().getDimension(R.dimen.one_dp)), totalRows * width / 4 + (int) (getResources().getDimension(R.dimen.one_dp)));
                        dropdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int val = (int) valueAnimator.getAnimatedValue();
                                ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
                                // Reassigning the layout params makes each frame's height take
                                // effect.
                                layoutParams.height = val;
                                holderView.setLayoutParams(layoutParams);
                            }
                        });
                        dropdownAnimator.setDuration(400);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isAnimating = false;
                            }
                        }, 400);
                        dropdownAnimator.start();
                        moreLessBtn.findViewById(R.id.buttonImage).animate().rotation(180).start();
                        ((TextView)moreLessBtn.findViewById(R.id.buttonText)).setText(R.string.rui_less);
                    } else {
                        // Collapses from the full height back to two rows, then restores the arrow
                        // rotation and the rui_more label.
                        ValueAnimator animator = ValueAnimator.ofInt(totalRows * width / 4 + (int) (getResources().getDimension(R.dimen.one_dp)), width / 2 + (int) (getResources().getDimension(R.dimen.one_dp)));
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                                int val = (int) valueAnimator.getAnimatedValue();
                                ViewGroup.LayoutParams layoutParams = holderView.getLayoutParams();
                                layoutParams.height = val;
                                holderView.setLayoutParams(layoutParams);
                            }
                        });
                        animator.setDuration(400);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isAnimating = false;
                            }
                        }, 400);
                        animator.start();
                        moreLessBtn.findViewById(R.id.buttonImage).animate().rotation(0).start();
                        ((TextView)moreLessBtn.findViewById(R.id.buttonText)).setText(R.string.rui_more);
                    }
                }
            }
        });
    }

    /**
     * Receives the clickId of the tapped item, as stored in its RUIMenuObject.
     */
    public interface RUIMenuInterface {
        public void onItemSelected(int position);
    }

    public void openEditDialog() {
        // getContext() must be an Activity, since the dialog is shown through its fragment
        // manager.
        FragmentTransaction ftx = ((Activity) getContext()).getFragmentManager().beginTransaction();
        RUIMenuEditDialog editDialog = new RUIMenuEditDialog();
        // The callback rebuilds this view with the same listener and name, and setMenuItems then
        // reads the order the dialog just committed.
        editDialog.setMenuObjects(menuItems, new RUIMenuEditDialog.RearrangedListCallback() {
            @Override
            public void onRearranged(List<RUIMenuObject> list) {
                setMenuItems(list, selectionInterface, name);
            }
        }, name, getContext());
        editDialog.show(ftx, "editDialog");
    }

    /**
     * Takes the size of the Activity's display, so width is the full screen width rather than this
     * view's measured width.
     */
    private void init() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
    }
}
