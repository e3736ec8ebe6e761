/*
 * Holds the text tool's UI settings: which options and quick options its panels show, which fonts
 * and colors they offer, and the defaults for text color, background color, font and alignment.
 * Each setting is a property delegated to the inherited value() store, and each starts from a
 * built-in list or value. The font list carries a callback that empties and refills
 * fontPreviewList after each change it reports, so the preview list follows fontList's ids and
 * names in the same order. The color and font default getters fall back to a list entry and write
 * that choice back into the stored default, so later calls return the same value. The object is
 * Parcelable through CREATOR and the parcel constructor.
 */
package ly.img.android.pesdk.ui.model.state

import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.config.ColorAsset
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.panels.TextOptionToolPanel
import ly.img.android.pesdk.ui.panels.item.ColorItem
import ly.img.android.pesdk.ui.panels.item.ColorPipetteItem
import ly.img.android.pesdk.ui.panels.item.FontItem
import ly.img.android.pesdk.ui.panels.item.FontPreviewItem
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceFillItem
import ly.img.android.pesdk.ui.panels.item.TextStickerAlignOption
import ly.img.android.pesdk.ui.panels.item.TextStickerColorOption
import ly.img.android.pesdk.ui.panels.item.TextStickerOption
import ly.img.android.pesdk.ui.panels.item.TextStickerQuickOption
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.text.R
import ly.img.android.pesdk.ui.utils.DataSourceIdItemList
import ly.img.android.pesdk.utils.DataSourceArrayList

/**
 * The configuration of the Text Tool Panels.
 */
class UiConfigText @JvmOverloads constructor(parcel: Parcel? = null) : ImglySettings(parcel) {

    /**
     * This is the option list of the Text Tools.
     *
     * If you want to add your own text options, then overwrite this list.
     */
    var optionList: DataSourceArrayList<OptionItem> by value(DataSourceArrayList<OptionItem>().apply {
        // The panel lists options in insertion order: font, text color, background color, then
        // alignment.
        add(TextStickerOption(TextOptionToolPanel.OPTION_FONT))
        add(TextStickerColorOption(TextOptionToolPanel.OPTION_COLOR, 0))
        add(TextStickerColorOption(TextOptionToolPanel.OPTION_BG_COLOR, 0))
        // Alignment starts at CENTER, the same value defaultTextAlignmentValue starts with below.
        add(TextStickerAlignOption(TextOptionToolPanel.OPTION_ALIGN, Paint.Align.CENTER))
    })

    /**
     * Quick option list of the Text Panels.
     *
     * If you want to add or remove text options, than overwrite this list.
     */
    var quickOptionsList: DataSourceArrayList<OptionItem> by value(DataSourceArrayList<OptionItem>().apply {
        // Quick options run in this order: add and delete, a spacer, the bring-to-front toggle,
        // another spacer, then undo and redo.
        add(TextStickerQuickOption(TextOptionToolPanel.OPTION_ADD))
        add(TextStickerQuickOption(TextOptionToolPanel.OPTION_DELETE))
        add(SpaceFillItem(1))
        add(ToggleOption(TextOptionToolPanel.OPTION_TO_FRONT, R.string.pesdk_text_button_bringToFront, R.drawable.imgly_icon_to_front))
        add(SpaceFillItem(1))
        add(HistoryOption(TextOptionToolPanel.OPTION_UNDO, R.drawable.imgly_icon_undo, false))
        add(HistoryOption(TextOptionToolPanel.OPTION_REDO, R.drawable.imgly_icon_redo, false))
    })

    /**
     * All the fonts which can be used in the ESText Sticker.
     */
    var fontList: DataSourceIdItemList<FontItem> by value(DataSourceIdItemList<FontItem>().apply {
        // Rebuilds the fontPreviewList on every change of this list.
        addCallback(object : DataSourceArrayList.Callback {
            // This hook and the other item hooks below all do the same full rebuild: empty
            // fontPreviewList, then append one preview per font in data. The index arguments are
            // ignored, so previews always come out in the same order as fontList.
            override fun listInvalid(data: List<*>) {
                convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
            }

            override fun listItemChanged(data: List<*>, index: Int) {
                convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
            }

            override fun listItemAdded(data: List<*>, index: Int) {
                convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
            }

            override fun listItemsAdded(data: List<*>, from: Int, to: Int) {
                convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
            }

            override fun listItemRemoved(data: List<*>, index: Int) {
                convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
            }

            override fun listItemsRemoved(data: List<*>, from: Int, to: Int) {
                convertToFontPreviewItemList(data as DataSourceIdItemList<FontItem>, fontPreviewList.apply { clear() })
            }

            // The before-removal hooks stay empty because the rebuild needs only the list as it is
            // after removal, which listItemRemoved and listItemsRemoved handle.
            override fun beforeListItemRemoved(data: List<*>, index: Int) {
            }

            override fun beforeListItemsRemoved(data: List<*>, from: Int, to: Int) {
            }

        })
    })
        /**
         * The setter is private, so the list object, and the callback attached to it, stays in
         * place. Callers change its contents through setFontList or the list's own methods.
         */
        private set

    /**
     * Appends rather than replaces, so callers pass an already cleared target. For example, fonts
     * [A, B] add previews [A, B] with the same ids and names. The result is the target list that
     * was passed in.
     */
    private fun convertToFontPreviewItemList(fontItems: DataSourceIdItemList<FontItem>,
                                             fontPreviewItems: DataSourceIdItemList<FontPreviewItem>):
            DataSourceIdItemList<FontPreviewItem> {
        fontItems.forEach { font ->
            fontPreviewItems.add(FontPreviewItem(font.id, font.name))
        }
        return fontPreviewItems
    }

    /**
     * The fontPreviewList contains all fonts for the font preview.
     * It will be updated on updates of the [fontList]
     */
    var fontPreviewList: DataSourceIdItemList<FontPreviewItem>
            by value(DataSourceIdItemList<FontPreviewItem>())
        /**
         * The setter is private, so this list is changed only by the fontList callback.
         */
        private set

    /**
     * Set the fonts list which you want to be used with the ESText Sticker.
     */
    fun setFontList(fontList: List<FontItem>): UiConfigText {
        // set replaces all contents of the existing list. The change reaches fontPreviewList
        // through the callback on fontList.
        this.fontList.set(fontList)
        return this
    }

    @SafeVarargs
    fun setFontList(vararg fontLists: List<FontItem>): UiConfigText {
        // The list is cleared first, so the result is the given lists joined in order. For
        // example, [A] and [B, C] give [A, B, C].
        this.fontList.clear()
        fontLists.forEach { list -> this.fontList.addAll(list) }
        return this
    }

    /**
     * The spread operator turns the vararg array into a List that set can take.
     */
    fun setFontList(vararg fontList: FontItem): UiConfigText {
        this.fontList.set(listOf(*fontList))
        return this
    }

    /**
     * TextStickerColor contains the colors which are shown for text stickers.
     */
    var textColorList: DataSourceArrayList<ColorItem>
            by value(DataSourceArrayList<ColorItem>().apply {
                // The pipette entry comes first in both color lists, and the default color getters
                // pass over it when they pick a fallback.
                add(ColorPipetteItem(R.string.pesdk_common_title_pipettableColor))
                add(ColorItem(R.string.pesdk_common_title_whiteColor, ColorAsset(Color.WHITE)))
                // Colors with no Color constant are written as negative hex literals, because a
                // packed color int with its top bit set does not fit Int's positive range in
                // Kotlin.
                add(ColorItem(R.string.pesdk_common_title_grayColor, ColorAsset(-0x828283)))
                add(ColorItem(R.string.pesdk_common_title_blackColor, ColorAsset(Color.BLACK)))
                add(ColorItem(R.string.pesdk_common_title_lightBlueColor, ColorAsset(-0x993301)))
                add(ColorItem(R.string.pesdk_common_title_blueColor, ColorAsset(-0x997901)))
                add(ColorItem(R.string.pesdk_common_title_purpleColor, ColorAsset(-0x799901)))
                add(ColorItem(R.string.pesdk_common_title_orchidColor, ColorAsset(-0x42981d)))
                add(ColorItem(R.string.pesdk_common_title_pinkColor, ColorAsset(-0x9a35)))
                add(ColorItem(R.string.pesdk_common_title_redColor, ColorAsset(-0x18afb0)))
                add(ColorItem(R.string.pesdk_common_title_orangeColor, ColorAsset(-0xd77ab)))
                add(ColorItem(R.string.pesdk_common_title_goldColor, ColorAsset(-0x1339a)))
                add(ColorItem(R.string.pesdk_common_title_yellowColor, ColorAsset(-0x89d)))
                add(ColorItem(R.string.pesdk_common_title_oliveColor, ColorAsset(-0x34009b)))
                add(ColorItem(R.string.pesdk_common_title_greenColor, ColorAsset(-0x63106a)))
                add(ColorItem(R.string.pesdk_common_title_aquamarinColor, ColorAsset(-0xab0016)))
            })
        private set

    /**
     * Setter for [textColorList]
     */
    fun setTextColorList(textColorList: List<ColorItem>): UiConfigText {
        // set replaces the contents in place. The list object keeps its identity because the
        // property setter is private.
        this.textColorList.set(textColorList)
        return this
    }

    fun setTextColorList(vararg textColorList: ColorItem): UiConfigText {
        this.textColorList.set(listOf(*textColorList))
        return this
    }

    /**
     * TextStickerBackgroundColor contains the background colors which are shown for text stickers.
     */
    var textBackgroundColorList: DataSourceArrayList<ColorItem>
            by value(DataSourceArrayList<ColorItem>().apply {
                add(ColorPipetteItem(R.string.pesdk_common_title_pipettableColor))
                // This list matches the text color list except for the transparent entry after the
                // pipette. With these defaults, the fallback background color is therefore the
                // transparent one.
                add(ColorItem(R.string.pesdk_common_title_transparentColor, ColorAsset(Color.TRANSPARENT)))
                add(ColorItem(R.string.pesdk_common_title_whiteColor, ColorAsset(Color.WHITE)))
                add(ColorItem(R.string.pesdk_common_title_grayColor, ColorAsset(-0x828283)))
                add(ColorItem(R.string.pesdk_common_title_blackColor, ColorAsset(Color.BLACK)))
                add(ColorItem(R.string.pesdk_common_title_lightBlueColor, ColorAsset(-0x993301)))
                add(ColorItem(R.string.pesdk_common_title_blueColor, ColorAsset(-0x997901)))
                add(ColorItem(R.string.pesdk_common_title_purpleColor, ColorAsset(-0x799901)))
                add(ColorItem(R.string.pesdk_common_title_orchidColor, ColorAsset(-0x42981d)))
                add(ColorItem(R.string.pesdk_common_title_pinkColor, ColorAsset(-0x9a35)))
                add(ColorItem(R.string.pesdk_common_title_redColor, ColorAsset(-0x18afb0)))
                add(ColorItem(R.string.pesdk_common_title_orangeColor, ColorAsset(-0xd77ab)))
                add(ColorItem(R.string.pesdk_common_title_goldColor, ColorAsset(-0x1339a)))
                add(ColorItem(R.string.pesdk_common_title_yellowColor, ColorAsset(-0x89d)))
                add(ColorItem(R.string.pesdk_common_title_oliveColor, ColorAsset(-0x34009b)))
                add(ColorItem(R.string.pesdk_common_title_greenColor, ColorAsset(-0x63106a)))
                add(ColorItem(R.string.pesdk_common_title_aquamarinColor, ColorAsset(-0xab0016)))
            })
        private set

    /**
     * Setter for [textBackgroundColorList]
     */
    fun setTextBackgroundColorList(textBackgroundColorList: List<ColorItem>): UiConfigText {
        this.textBackgroundColorList.set(textBackgroundColorList)
        return this
    }

    fun setTextBackgroundColorList(vararg textBackgroundColorList: ColorItem): UiConfigText {
        this.textBackgroundColorList.set(listOf(*textBackgroundColorList))
        return this
    }

    /**
     * null means no default has been chosen yet, and getDefaultTextColor fills it in when first
     * read.
     */
    private var defaultTextColorRaw: Int? by value<Int?>(null)
    fun setDefaultTextColor(defaultColor: Int): UiConfigText {
        defaultTextColorRaw = defaultColor; return this
    }

    fun getDefaultTextColor(): Int {
        // An explicit default wins. Otherwise, with the built-in list, the loop passes the
        // pipette, stops at the white entry and returns white's color. An empty list throws
        // instead.
        return defaultTextColorRaw ?: if (textColorList.size > 0) {
            // First item that is not a pipette, otherwise the last item.
            var colorItem: ColorItem? = null
            for (item in textColorList) {
                colorItem = item
                if (item !is ColorPipetteItem) break
            }
            // colorItem is non-null here because the list is non-empty, so the loop ran at least
            // once. Storing the color means later calls return it even if textColorList changes.
            colorItem!!.data.color.also { defaultTextColorRaw = it }
        } else
            throw RuntimeException("The UiConfigText.textColorList is empty, please provide at minimum one item " +
                    "or set UiConfigText.setDefaultTextColor(int color)")
    }

    /**
     * null until setDefaultTextBackgroundColor is called or getDefaultTextBackgroundColor first
     * picks a fallback.
     */
    private var defaultTextBackgroundColorRaw: Int? by value<Int?>(null)
    fun setDefaultTextBackgroundColor(defaultColor: Int): UiConfigText {
        defaultTextBackgroundColorRaw = defaultColor; return this
    }

    fun getDefaultTextBackgroundColor(): Int {
        return defaultTextBackgroundColorRaw ?: if (textBackgroundColorList.size > 0) {
            // First item that is not a pipette, otherwise the last item.
            var colorItem: ColorItem? = null
            for (item in textBackgroundColorList) {
                colorItem = item
                if (item !is ColorPipetteItem) break
            }
            // With the built-in list this picks the transparent entry and stores its color, so
            // later changes to the list do not alter the result.
            colorItem!!.data.color.also { defaultTextBackgroundColorRaw = it }
        } else
            throw RuntimeException("The UiConfigText.textBackgroundColorList is empty, please provide at minimum one item " +
                    "or set UiConfigText.setDefaultTextBackgroundColor(int color)")
    }

    /**
     * null until setDefaultFontId is called or getDefaultFontId first picks the first font.
     */
    private var defaultFontIdValue: String? by value<String?>(null)
    fun getDefaultFontId(): String {
        // The lookup order is the stored id, then the first font's id, which is then stored, and
        // it throws if fontList is empty. For example, fonts [A, B] give A on every call, even if
        // A is later removed.
        return defaultFontIdValue ?: fontList.firstOrNull()?.id.also { defaultFontIdValue = it }
        ?: throw RuntimeException("The UiConfigText.fontList " +
                "is empty, please provide at minimum one item or set UiConfigText.setDefaultFont(String id)")
    }

    /**
     * Any string is accepted, and it is not checked against fontList here.
     */
    fun setDefaultFontId(defaultFont: String): UiConfigText {
        defaultFontIdValue = defaultFont; return this
    }

    /**
     * Unlike the other defaults, alignment starts non-null, so its getter needs no fallback.
     */
    private var defaultTextAlignmentValue: Paint.Align by value(Paint.Align.CENTER)
    fun setDefaultTextAlignment(defaultAlignment: Paint.Align): UiConfigText {
        defaultTextAlignmentValue = defaultAlignment; return this
    }

    fun getDefaultTextAlignment(): Paint.Align = defaultTextAlignmentValue

    override fun hasNonDefaults() = false

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UiConfigText> = object : Parcelable.Creator<UiConfigText> {
            // Restoring goes through the parcel constructor, which hands the parcel on to
            // ImglySettings.
            override fun createFromParcel(source: Parcel): UiConfigText =
                    UiConfigText(source)

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int): Array<UiConfigText?> = arrayOfNulls(size)
        }
    }
}
