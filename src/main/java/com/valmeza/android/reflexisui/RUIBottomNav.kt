/*
 * Builds a bottom navigation bar from a list of menu entries. Up to bottomBarItemCount permitted
 * entries fill the fixed slots btmItem1 to btmItem4, and the remaining permitted entries go into a
 * grid inside an expandable "more" panel served by MainAdapter. The entry list and the permission
 * check live in the companion, so every instance shares them, and a new instance rebuilds from
 * whatever setItems last stored. A tap in either area reports the full-list index through
 * navInterface, then setSelected recolours the matching fixed slot and closeMoreMenu collapses the
 * panel.
 */
package com.valmeza.android.reflexisui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.transition.TransitionManager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

class RUIBottomNav : RelativeLayout {

    companion object {

        /**
         * Label for the more button. It is read only in init, so a change affects only bars
         * created afterwards.
         */
        var moreString: String = "More"

        /**
         * Number of permitted entries that go into fixed slots; later permitted entries go to the
         * grid. MainAdapter also uses it as the offset from a grid cell to a list index.
         */
        var bottomBarItemCount = 3

        /**
         * Indices into this shared list are what navInterface.onOptionSelected and setSelected
         * receive.
         */
        private var menuItems: List<BottomMenuObject> = ArrayList()

        /**
         * The default check admits every index, so until setItems supplies another check, all
         * entries are shown.
         */
        private var permissionInterface: RUINavPermissionInterface =
            object : RUINavPermissionInterface {
                override fun onOptionPermissionCheck(id: Int): Boolean {
                    return true
                }
            }

    }

    /**
     * One menu entry. setSelected uses text as the key to find the matching fixed slot, and
     * isAppSwitch shows the switch badge in the grid and leaves the grid icon untinted.
     */
    data class BottomMenuObject(
        val id: Int = 0,
        @DrawableRes val drawableResId: Int,
        var text: String,
        var isAppSwitch : Boolean = false,
        var contentDesc : String)

    /**
     * The default listener ignores selections; callers assign their own to react to taps.
     */
    var navInterface: RUINavInterface = object : RUINavInterface {
        override fun onOptionSelected(position: Int) {
        }
    }
    private var mainAdapter: MainAdapter? = null

    interface RUINavInterface {
        fun onOptionSelected(position: Int)
    }

    interface RUINavPermissionInterface {
        /**
         * Receives an index into the full menu list; returning false hides that entry from both
         * the slots and the grid.
         */
        fun onOptionPermissionCheck(position: Int): Boolean
    }

    private var isMenuExpanded = false

    /**
     * Feeds the more-panel grid from the permitted entries, skipping the first bottomBarItemCount
     * of them because those already sit in fixed slots. mListner receives the index into mainList,
     * not the grid position.
     */
    class MainAdapter(
        private val context: Context, private val mainList: List<BottomMenuObject>,
        private val mListner: OnItemClickListner
    ) : BaseAdapter() {

        private var layoutInflater: LayoutInflater? = null
        private lateinit var textView: TextView
        private lateinit var imageView: ImageView
        private lateinit var itemRL: LinearLayout
        private lateinit var isSwitchIv: ImageView

        /**
         * With 5 permitted entries and bottomBarItemCount 3, the grid has 2 cells; with 3 or fewer
         * entries it has none.
         */
        override fun getCount(): Int {
            var d = 0
            mainList.let{
                if (it.size > RUIBottomNav.bottomBarItemCount){
                    d= mainList.size - RUIBottomNav.bottomBarItemCount
                }
            }
            return d
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return 0
        }

        @SuppressLint("ViewHolder")
        override fun getView(i: Int, view_: View?, parent: ViewGroup): View {

            // The inflater is looked up on the first bind and reused for later binds.
            if (layoutInflater == null) {
                layoutInflater =
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            }

            var view: View? = view_
            if (view == null) {
                // A recycled view is rebound in place; a new row is inflated only when none is
                // passed in.
                view = layoutInflater!!.inflate(R.layout.bottom_menu_item, null)
            }

            imageView = view!!.findViewById(R.id.iconIV)

            textView = view.findViewById(R.id.titleTV)

            isSwitchIv = view.findViewById(R.id.isSwitchIV)

            itemRL = view.findViewById(R.id.itemRL)

            // Grid position i maps to list index i + bottomBarItemCount; the click callbacks apply
            // the same offset, and setupAdapter maps that index through visible to the full list.
            imageView.setImageDrawable(ContextCompat.getDrawable(context, mainList[i + RUIBottomNav.bottomBarItemCount].drawableResId))

            textView.text = mainList[i + RUIBottomNav.bottomBarItemCount].text
            textView.contentDescription = mainList[i + RUIBottomNav.bottomBarItemCount].text + " " + context.getString(
                R.string.button
            )

            if (mainList[i + RUIBottomNav.bottomBarItemCount].isAppSwitch){
                isSwitchIv.visibility = View.VISIBLE
            }else{
                isSwitchIv.visibility = View.GONE
            }

            itemRL.contentDescription =
                mainList[i + RUIBottomNav.bottomBarItemCount].text + " " + mainList[i + RUIBottomNav.bottomBarItemCount].contentDesc
            // A new AccessibilityHandler is created on every bind and given itemRL tagged as
            // TYPE_BUTTON.
            val accessibilityHandler = AccessibilityHandler(context)
            val data = AccessibilityHandler.AccessibleViewData(itemRL, AccessibilityHandler.TYPE_BUTTON, "")
            accessibilityHandler.addToList(data)

            // Regular icons are tinted black, while app-switch icons keep their own colours.
            if (!mainList[i + RUIBottomNav.bottomBarItemCount].isAppSwitch)
                imageView.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.SRC_IN)
            else
                imageView.clearColorFilter()

            // The listener is replaced on every bind, so a recycled view reports the position it
            // now shows.
            view.setOnClickListener {
                mListner.onItemClicked(i + RUIBottomNav.bottomBarItemCount)
            }
            return view
        }

        interface OnItemClickListner {
            fun onItemClicked(
                position: Int
            )
        }
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    /**
     * Inflates the bar into this view and wires the more button to toggle the panel and a tap on
     * the panel itself to close it. It then rebuilds the slots and the grid from the shared
     * companion state.
     */
    fun init() {
        val child = LayoutInflater.from(context).inflate(R.layout.rui_bottm_nav_view, this, false) as RelativeLayout
        addView(child)
        child.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        child.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

        val menuText = findViewById<TextView>(R.id.menuText)
        menuText.text = moreString
        menuText.contentDescription = menuText.text.toString() + " " + context.getString(R.string.button)

        findViewById<LinearLayout>(R.id.moreBtn).setOnClickListener {
            if (!isMenuExpanded) {
                openMoreMenu()
            } else {
                closeMoreMenu()
            }
        }

        findViewById<LinearLayout>(R.id.moreMenu).setOnClickListener {
            closeMoreMenu()
        }

        // Replays the stored items, so a newly created bar shows the same entries as earlier bars.
        setItems(menuItems, permissionInterface)

        setupAdapter()
    }

    /**
     * visible holds the full-list indices of permitted entries, in order. The adapter sees only
     * those entries, so a position in its list maps back through visible. Example: entries 0 to 5
     * with entry 1 denied give visible [0,2,3,4,5]; with bottomBarItemCount 3, grid cell 0 is list
     * position 3, which maps to full index 4.
     */
    fun setupAdapter(){
        val visible = menuItems.indices.filter { permissionInterface.onOptionPermissionCheck(it) }
        mainAdapter = MainAdapter(context, visible.map { menuItems[it] }, object : MainAdapter.OnItemClickListner {
            override fun onItemClicked(position: Int) {
                navInterface.onOptionSelected(visible[position])
                setSelected(visible[position])
                closeMoreMenu()
            }
        })

        val moreItemGridView = findViewById<GridView>(R.id.moreItemGridView)
        moreItemGridView.adapter = mainAdapter

        // Like the row listener set in getView, this listener maps a grid cell to visible[position
        // + bottomBarItemCount].
        moreItemGridView.setOnItemClickListener { parent, view, position, id ->
            navInterface.onOptionSelected(visible[position + RUIBottomNav.bottomBarItemCount])
            setSelected(visible[position + RUIBottomNav.bottomBarItemCount])
            closeMoreMenu()
        }
    }

    /**
     * Stores the list and the check in the companion, hides all four slots, then fills the slots
     * in order with the first bottomBarItemCount permitted entries and rebuilds the grid. Any
     * exception thrown along the way is swallowed.
     */
    fun setItems(
        menuItemsList: List<BottomMenuObject>,
        permissionInterfaceObj: RUINavPermissionInterface
    ) {
        try {
            menuItems = menuItemsList
            permissionInterface = permissionInterfaceObj

            val menuViewsList = listOf<View>(
                findViewById(R.id.btmItem1), findViewById(R.id.btmItem2),
                findViewById(R.id.btmItem3), findViewById(R.id.btmItem4)
            )
            for (item in menuViewsList) {
                item.visibility = View.GONE
            }
            // editIndex counts filled slots separately from i, so a denied entry leaves no gap.
            // With entry 1 denied, entries 0, 2 and 3 fill slots 1 to 3.
            var editIndex = 0
            for (i in 0 until menuItems.size) {
                val aMenuItem = menuItems[i]
                if (permissionInterface.onOptionPermissionCheck(i)) {
                    if (editIndex < RUIBottomNav.bottomBarItemCount) {
                        menuViewsList[editIndex].visibility = View.VISIBLE
                        menuViewsList[editIndex].findViewById<ImageView>(R.id.navIconIV).setImageDrawable(ContextCompat.getDrawable(context, aMenuItem.drawableResId))
                    menuViewsList[editIndex].findViewById<TextView>(R.id.menuItemText).text = aMenuItem.text
                        menuViewsList[editIndex].findViewById<TextView>(R.id.menuItemText).contentDescription = aMenuItem.text + " " + menuViewsList[editIndex].context.getString(R.string.button)

                        // Captures the full-list index for the click listener, so a slot tap
                        // reports the same kind of index as a grid tap.
                        val selectedIndex = i
                    menuViewsList[editIndex].setOnClickListener {
                            navInterface.onOptionSelected(selectedIndex)
                            setSelected(selectedIndex)
                            closeMoreMenu()
                        }
                        editIndex += 1
                    }
                }
            }
            setupAdapter()
        } catch (e: Exception) {

        }
    }

    /**
     * Finds fixed slots whose label text equals menuItems[position].text. It tints their icon and
     * label with the theme's secondary colours and marks their description as selected, and gives
     * every other slot colorOnSurface and an empty description. An entry shown only in the grid
     * matches no slot, so all slots are drawn unselected. An out-of-range position throws on the
     * first label comparison, and the catch ends the method.
     */
    fun setSelected(position: Int) {
        try {
            val menuViewsList = listOf<View>(
                findViewById(R.id.btmItem1), findViewById(R.id.btmItem2),
                findViewById(R.id.btmItem3), findViewById(R.id.btmItem4)
            )

            for (menuItem in menuViewsList) {
                // The "Pinboard" item keeps its own colours
                if (menuItem.findViewById<TextView>(R.id.menuItemText).text.toString() != "Pinboard") {
                    if (menuItem.findViewById<TextView>(R.id.menuItemText).text == menuItems[position].text) {
                        menuItem.findViewById<ImageView>(R.id.navIconIV).setColorFilter(
                            getThemeColor(
                                context,
                                R.attr.colorSecondary
                            )
                        )

                        menuItem.findViewById<TextView>(R.id.menuItemText).setTextColor(
                            getThemeColor(
                                context,
                                R.attr.colorSecondaryVariant
                            )
                        )

                        menuItem.contentDescription =
                            menuItem.findViewById<TextView>(R.id.menuItemText).text.toString() + " " + menuItem.context.getString(
                                R.string.rui_btn_selected
                            )

                    } else {
                        menuItem.findViewById<ImageView>(R.id.navIconIV).setColorFilter(
                            getThemeColor(
                                context,
                                R.attr.colorOnSurface
                            )
                        )


                        menuItem.findViewById<TextView>(R.id.menuItemText).setTextColor(
                            getThemeColor(
                                context,
                                R.attr.colorOnSurface
                            )
                        )

                        menuItem.contentDescription = ""
                    }
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Resolves colorAttr through obtainStyledAttributes and recycles the typed array before
     * returning. getColor falls back to 0 when the attribute is unset, and the catch also returns
     * 0.
     */
    fun getThemeColor(context: Context, @AttrRes colorAttr: Int): Int {
        try {
            val typedValue = TypedValue()
            val arr =
                context.obtainStyledAttributes(typedValue.data, intArrayOf(colorAttr))

            val themeColor = arr.getColor(0, 0)

            arr.recycle()

            return themeColor
        } catch (e: Exception) {
            return 0
        }
    }


    /**
     * Clears the flag and hides the panel with an animated transition. It then adds the collapsed
     * wording to the more button's description so screen readers announce the state.
     */
    fun closeMoreMenu() {
        isMenuExpanded = false
        val moreMenu = findViewById<LinearLayout>(R.id.moreMenu)
        // This call must come before the visibility change so the transition captures the starting
        // layout.
        TransitionManager.beginDelayedTransition(moreMenu)
        moreMenu.visibility = View.GONE
        val moreBtn = findViewById<LinearLayout>(R.id.moreBtn)
        moreBtn.contentDescription = findViewById<TextView>(R.id.menuText).text.toString() + " " + context.getString(
            R.string.button
        ) + " " + moreBtn.context.getString(R.string.rui_collapsed)
    }

    /**
     * Mirrors closeMoreMenu, then moves accessibility focus to the grid and sends a selection
     * event so the newly shown items are announced.
     */
    fun openMoreMenu() {
        isMenuExpanded = true
        val moreMenu = findViewById<LinearLayout>(R.id.moreMenu)
        TransitionManager.beginDelayedTransition(moreMenu)
        moreMenu.visibility = View.VISIBLE
        val moreBtn = findViewById<LinearLayout>(R.id.moreBtn)
        moreBtn.contentDescription = findViewById<TextView>(R.id.menuText).text.toString() + " " + context.getString(
            R.string.button
        ) + " " + moreBtn.context.getString(R.string.rui_expanded)
        val moreItemGridView = findViewById<GridView>(R.id.moreItemGridView)
        moreItemGridView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        moreItemGridView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    }

    /**
     * Redraws only the grid; the fixed slots change only through setItems.
     */
    fun updateItem() {
        mainAdapter?.notifyDataSetChanged()
    }
}
