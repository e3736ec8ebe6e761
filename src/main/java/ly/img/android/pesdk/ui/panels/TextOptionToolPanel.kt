/*
 * Runs the options panel for a selected text layer in the editor. On attach it reads the layer's
 * alignment and colors and fills two horizontal lists from UiConfigText: the main options and the
 * quick options. It then sends each tapped item, by its id, either to a sub-tool or to an edit on
 * the current layer. Most layer edits are followed by saveLocalState, and delete by saveEndState.
 * Changes to history, layers and menu arrive through onStateChanged and refresh the swatches and
 * the undo, redo and to-front toggles. onAttached must run first, because it sets up the lateinit
 * lists and adapters.
 */
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.support.annotation.Keep
import android.support.annotation.MainThread
import android.view.View
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.layer.TextLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.Settings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiConfigText
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.model.state.UiStateText
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.TextStickerAlignOption
import ly.img.android.pesdk.ui.panels.item.TextStickerColorOption
import ly.img.android.pesdk.ui.panels.item.TextStickerOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.text.R
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews

/**
 * The panel is the click listener for both adapters, so onItemClick gets items from either list
 * and tells them apart only by id.
 */
open class TextOptionToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler), DataSourceListAdapter.OnItemClickListener<OptionItem> {

    private val layerSettings: LayerListSettings = stateHandler.getSettingsModel(LayerListSettings::class.java)
    private val uiConfigText: UiConfigText = stateHandler.getSettingsModel(UiConfigText::class.java)
    protected val uiStateText: UiStateText = stateHandler.getStateModel(UiStateText::class.java)

    /**
     * Null when nothing is selected or the selection is not a text layer; edits then leave the
     * layer alone, though some still call saveLocalState.
     */
    private var currentTextLayerSettings: TextLayerSettings? = null

    /**
     * These seed the swatches in createOptionList, and currentAlign is also the position
     * toggleAlign cycles from.
     */
    private var currentAlign: Paint.Align = Paint.Align.LEFT
    private var currentColor = uiConfigText.getDefaultTextColor()
    private var currentBackgroundColor = uiConfigText.getDefaultTextBackgroundColor()

    private lateinit var optionsListView: HorizontalListView
    private lateinit var quickOptionListView: HorizontalListView

    /**
     * Picked out of the main list in onAttached; they stay null if no item has the id or the item
     * is of another type, and later swatch updates are then skipped.
     */
    private var textAlignOption: TextStickerAlignOption? = null
    private var textColorOption: TextStickerColorOption? = null
    private var textBackgroundColorOption: TextStickerColorOption? = null

    private lateinit var listAdapter: DataSourceListAdapter
    private lateinit var quickListAdapter: DataSourceListAdapter

    /**
     * Walked by onHistoryChanged and onLayerOrderChange; it is only set in onAttached, so those
     * methods fail if they run earlier.
     */
    private lateinit var quickOptionList: ArrayList<OptionItem>

    override val layoutResource: Int
        get() = LAYOUT

    /**
     * History for this panel covers only LayerListSettings.
     */
    override fun getHistorySettings(): Array<Class<out Settings<*>>> =
        arrayOf(LayerListSettings::class.java)

    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)

        currentTextLayerSettings = selectedTextLayerSettings

        val stickerConfig = currentTextLayerSettings?.stickerConfig

        // With no text layer selected, the panel falls back to LEFT and the configured default
        // text and background colors.
        currentAlign = stickerConfig?.align ?: Paint.Align.LEFT
        currentColor = stickerConfig?.color ?: uiConfigText.getDefaultTextColor()
        currentBackgroundColor = stickerConfig?.backgroundColor ?: uiConfigText.getDefaultTextBackgroundColor()

        // Main option list
        val optionList = createOptionList()
        // Only TextStickerOption items are searched, and the as? casts leave a field null when its
        // id matches but the subclass does not.
        for (option in optionList) {
            if (option !is TextStickerOption) continue

            when (option.id) {
                OPTION_COLOR -> textColorOption = option as? TextStickerColorOption
                OPTION_BG_COLOR -> textBackgroundColorOption = option as? TextStickerColorOption
                OPTION_ALIGN -> textAlignOption = option as? TextStickerAlignOption
            }
        }

        listAdapter = DataSourceListAdapter()
        listAdapter.setData(optionList)
        listAdapter.setOnItemClickListener(this)
        optionsListView = panelView.findViewById<View>(R.id.optionList) as HorizontalListView
        optionsListView.setAdapter(listAdapter)


        // Quick option list
        quickOptionListView = panelView.findViewById<View>(R.id.quickOptionList) as HorizontalListView
        quickListAdapter = DataSourceListAdapter()

        quickOptionList = createQuickOptionList()
        quickListAdapter.setData(quickOptionList)
        quickListAdapter.setOnItemClickListener(this)
        quickOptionListView.setAdapter(quickListAdapter)

        // The toggles start from the current history and layer order.
        onHistoryChanged(stateHandler.getStateModel(HistoryState::class.java))
        onLayerOrderChange()
    }

    /**
     * Takes the layer out of edit mode before the base detach logic runs.
     */
    override fun onBeforeDetach(panelView: View, revertChanges: Boolean): Int {
        currentTextLayerSettings?.setInEditMode(false)
        return super.onBeforeDetach(panelView, revertChanges)
    }

    override fun onDetached() {
        currentTextLayerSettings = null
    }

    override fun createShowAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()

        // Both lists fade in and slide up over 300 ms; for example, a list 120 px tall starts at
        // translationY 120 and ends at 0.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(optionsListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(quickOptionListView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(optionsListView, "translationY", optionsListView.height.toFloat(), 0f),
                ObjectAnimator.ofFloat(quickOptionListView, "translationY", quickOptionListView.height.toFloat(), 0f)
        )
        animatorSet.addListener(SetHardwareAnimatedViews(optionsListView, quickOptionListView))
        animatorSet.duration = 300
        return animatorSet
    }

    override fun createExitAnimator(panelView: View): Animator {
        val animatorSet = AnimatorSet()


        // The exit slides the whole panel down by the option list's height, not the panel's own,
        // while fading it out.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(panelView, "translationY", 0f, optionsListView.height.toFloat())
        )
        animatorSet.addListener(SetHardwareAnimatedViews(panelView))
        animatorSet.duration = 300
        return animatorSet
    }

    /**
     * The selection is read again because it may now be another layer or none; updateUi then
     * returns early and the swatches keep their old values.
     */
    open fun refresh() {
        currentTextLayerSettings = selectedTextLayerSettings
        updateUi()
    }


    /**
     * Ids not listed here are ignored.
     */
    override fun onItemClick(entity: OptionItem) {
        when (entity.id) {
            OPTION_ADD -> openAddNewText()
            OPTION_EDIT -> openTextEdit()
            OPTION_FONT -> selectFont()
            OPTION_COLOR -> selectColor()
            OPTION_BG_COLOR -> selectBackgroundColor()
            OPTION_ALIGN -> toggleAlign()
            OPTION_FLIP_H -> flipSticker(false)
            OPTION_FLIP_V -> flipSticker(true)
            OPTION_TO_FRONT -> bringStickerToFront()
            OPTION_DELETE -> deleteSticker()
            OPTION_STRAIGHTEN -> straightenSticker()
            OPTION_UNDO -> undoLocalState()
            OPTION_REDO -> redoLocalState()
        }
    }


    /**
     * Writes the current color, background color and alignment into the configured items before
     * they are shown.
     */
    protected open fun createOptionList(): ArrayList<OptionItem> {
        val optionList = uiConfigText.optionList
        for (option in optionList) {
            when (option.id) {
                OPTION_COLOR -> (option as? TextStickerColorOption)?.color = currentColor
                OPTION_BG_COLOR -> (option as? TextStickerColorOption)?.color = currentBackgroundColor
                OPTION_ALIGN -> (option as? TextStickerAlignOption)?.align = currentAlign
            }
        }
        return optionList
    }

    protected open fun createQuickOptionList(): ArrayList<OptionItem> {
        return uiConfigText.quickOptionsList
    }


    protected open val menuState: UiStateMenu
        get() = stateHandler.getStateModel(UiStateMenu::class.java)


    /**
     * Unlike the other sub-tool openers, this one does not call saveLocalState first.
     */
    protected open fun openTextEdit() {
        menuState.openSubTool("imgly_tool_text")
    }

    protected open fun selectFont() {
        saveLocalState()
        menuState.openSubTool("imgly_tool_text_font")
    }

    protected open fun selectColor() {
        saveLocalState()
        menuState.openSubTool(ColorOptionTextForegroundToolPanel.TOOL_ID)
    }


    /**
     * Saves, then clears the layer selection before opening the text sub-tool; openTextEdit keeps
     * the selection instead.
     */
    protected open fun openAddNewText() {
        saveLocalState()
        layerSettings.selected = null
        menuState.openSubTool("imgly_tool_text")
    }

    protected open fun selectBackgroundColor() {
        saveLocalState()
        menuState.openSubTool(ColorOptionTextBackgroundToolPanel.TOOL_ID)
    }

    /**
     * Cycles LEFT, CENTER, RIGHT and back to LEFT; from CENTER the next value is RIGHT, which goes
     * to the swatch, the layer config and uiStateText.
     */
    protected open fun toggleAlign() {
        currentAlign = when (currentAlign) {
            Paint.Align.LEFT -> Paint.Align.CENTER
            Paint.Align.CENTER -> Paint.Align.RIGHT
            Paint.Align.RIGHT -> Paint.Align.LEFT
        }

        textAlignOption?.let {
            it.align = currentAlign
            listAdapter.invalidateItem(it)
        }

        setAlign(currentAlign)
        uiStateText.textAlignment = currentAlign
    }

    /**
     * Saves only when the current panel's class is exactly this instance's runtime class, so a
     * subclass instance matches its own class.
     */
    open fun saveHistoryOnTouchEnd(menuState: UiStateMenu) {
        if (menuState.currentPanelData.panelClass == this.javaClass)
            saveLocalState()
    }

    open fun updateUi() {
        // Does nothing when no text layer is current.
        val stickerConfig = currentTextLayerSettings?.stickerConfig ?: return

        textColorOption?.let {
            it.color = stickerConfig.color
            listAdapter.invalidateItem(it)
        }

        textBackgroundColorOption?.let {
            it.color = stickerConfig.backgroundColor
            listAdapter.invalidateItem(it)
        }

        textAlignOption?.let {
            it.align = stickerConfig.align
            listAdapter.invalidateItem(it)
        }
    }

    @MainThread
    open fun onDoubleTapped() {
        // Double taps that arrive while the panel is detached are ignored.
        if (isAttached)
            openTextEdit()
    }

    /**
     * While attached, history, layer and menu changes reach their handlers.
     */
    override fun onStateChanged(model: Any) {
        when (model) {
            is HistoryState -> onHistoryChanged(model)
            is UiStateMenu -> changeQuickOptionVisibility(model)
            is LayerListSettings, is TextLayerSettings -> {
                // A layer list or text layer change may change the selection or the layer order,
                // so both the swatches and the to-front toggle are recomputed.
                refresh()
                onLayerOrderChange()
            }
        }
    }

    @MainThread
    open fun onHistoryChanged(historyState: HistoryState) {
        for (option in quickOptionList) {
            if (option is ToggleOption) {
                if (option.id == OPTION_REDO || option.id == OPTION_UNDO)
                    // Each of undo and redo is enabled when at least one step exists in its
                    // direction; with one undo step and no redo step, undo is enabled and redo
                    // disabled.
                    option.isEnabled = option.id == OPTION_REDO && historyState.hasRedoState(1) || option.id == OPTION_UNDO && historyState.hasUndoState(1)
                // Every toggle item is invalidated, including those whose state was not touched.
                quickListAdapter.invalidateItem(option)
            }
        }
    }

    @MainThread
    open fun onLayerOrderChange() {

        for (option in quickOptionList) {
            if (option is ToggleOption) {
                if (option.id == OPTION_TO_FRONT)
                    // Disabled when the selected layer is already on top; layerSettings.selected
                    // is passed even when it is not a text layer.
                    option.isEnabled = !layerSettings.isLayerAtTop(layerSettings.selected)
                quickListAdapter.invalidateItem(option)
            }
        }
    }

    @MainThread
    open fun changeQuickOptionVisibility(menuState: UiStateMenu) {
        // INVISIBLE rather than GONE keeps the list's space in the layout while another tool is
        // current.
        quickOptionListView.visibility = if (menuState.currentTool == this) View.VISIBLE else View.INVISIBLE
    }

    /**
     * saveLocalState below runs even when no text layer is current.
     */
    open fun flipSticker(vertical: Boolean) {
        if (vertical)
            currentTextLayerSettings?.flipVertical()
        else
            currentTextLayerSettings?.flipHorizontal()

        saveLocalState()
    }

    /**
     * Does nothing without a current text layer; otherwise it removes the layer and calls
     * saveEndState rather than saveLocalState.
     */
    open fun deleteSticker() {
        if (currentTextLayerSettings != null) {
            layerSettings.removeLayer(currentTextLayerSettings)
            saveEndState()
        }
    }

    open fun setAlign(align: Paint.Align?) {
        // Sets the align on the config, then calls refreshConfig on the layer; both steps are
        // skipped when the layer or its config is null.
        currentTextLayerSettings?.stickerConfig?.align = align
        currentTextLayerSettings?.refreshConfig()
    }

    open fun bringStickerToFront() {
        if (currentTextLayerSettings != null) {
            layerSettings.bringLayerToFront(currentTextLayerSettings)
            saveLocalState()
        }
    }

    open fun straightenSticker() {
        // Sets the sticker rotation to the negative of the transform rotation, so a transform
        // rotation of 90 gives the sticker -90.
        currentTextLayerSettings?.setStickerRotation(-stateHandler.getSettingsModel(TransformSettings::class.java).rotation)
        saveLocalState()
    }


    companion object {
        const val TOOL_ID = "imgly_tool_text_options"
        private val LAYOUT = R.layout.imgly_panel_tool_text_option

        /**
         * Configured items are matched by these numbers in onItemClick and in the swatch and
         * toggle updates, so each item must carry the matching id.
         */
        const val OPTION_ADD = 0
        const val OPTION_EDIT = 1
        const val OPTION_FONT = 2
        const val OPTION_COLOR = 3
        const val OPTION_BG_COLOR = 4
        const val OPTION_ALIGN = 5
        const val OPTION_FLIP_H = 6
        const val OPTION_FLIP_V = 7
        const val OPTION_TO_FRONT = 8
        const val OPTION_DELETE = 9
        const val OPTION_STRAIGHTEN = 10
        const val OPTION_UNDO = 11
        const val OPTION_REDO = 12
    }

    // The selected layer, if it is a text layer
    private val selectedTextLayerSettings: TextLayerSettings?
        get() = layerSettings.selected as? TextLayerSettings
}
