package app.welfare

import androidx.compose.foundation.layout.FillElement
import borders.Borders
import callbacks.Callback
import com.rallerex.movie.data.model.WelfareAd
import corners.RoundedCorners
import fonts.FontWeight
import graphics.Colors
import graphics.Shapes
import interaction.InteractionSource
import lambdas.SwitchLambda
import layouts.Arrangements
import layouts.Boxes
import layouts.Columns
import layouts.Rows
import layouts.Spacers
import layouts.Weights
import material.Texts
import modifiers.Clips
import modifiers.Scrolls
import node.GroupOutlines
import node.NodeSetters
import outlines.ComposeOutlines
import runtime.ComposerImpl
import runtime.Composers
import runtime.Updater
import strings.TextChecks
import text.TextAlign
import app.ui.window.Palette
import theme.ThemeColors
import ui.Alignments
import ui.ComposedModifiers
import ui.ModifierCompanion
import welfarehome.WelfareHomeKt

// Welfare ad dialog: dimmed backdrop, card with header, scrollable ad grid and dismiss button.
class WelfareDialogContent(
    @JvmField val onClose: Callback,
    @JvmField val ads: List<*>,
    @JvmField val theme: Palette,
    @JvmField val rows: List<List<WelfareAd>>,
    @JvmField val columns: Int,
    @JvmField val onAdClick: Function1<WelfareAd, Unit>,
    @JvmField val imageBaseUrl: String,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        // When the low two flag bits equal 2 and the composer is skipping, nothing changed, so the
        // previous dialog is kept as is.
        if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = ModifierCompanion.INSTANCE
            val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
            val scrim = Colors.withAlpha(0.55f, Colors.black)
            val rectangle = Shapes.rectangle
            val backdrop = androidx.compose.foundation.a_2.b(fillMaxSize, scrim, rectangle)
            // The fixed group key keeps the remembered interaction source in the same slot across
            // recompositions. Composers.Empty marks the first composition.
            composer.startReplaceGroup(-429498062)
            val rememberedBackdrop = composer.rememberedValue()
            val empty = Composers.Empty
            val backdropInteraction = (if (rememberedBackdrop === empty) {
                ComposeOutlines.rememberInteractionSource(composer)
            } else {
                rememberedBackdrop
            }) as InteractionSource
            composer.end(false)
            // Tapping the dimmed backdrop outside the card calls onClose.
            val backdropClickable =
                androidx.compose.foundation.a_2.e(backdrop, backdropInteraction, null, false, null, onClose, 28)
            val center = Alignments.center
            val boxPolicy = Boxes.measurePolicy(center, false)
            val boxHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalMap()
            val boxModifier = ComposedModifiers.materialize(composer, backdropClickable)
            val factory = NodeSetters.nodeFactory
            // Every layout node follows the same order: start the node, create it when inserting
            // or reuse it otherwise, then set measure policy, locals, key hash and modifier.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = NodeSetters.setMeasurePolicy
            Updater.set(composer, boxPolicy, setMeasurePolicy)
            val setLocals = NodeSetters.setResolvedCompositionLocals
            Updater.set(composer, boxLocals, setLocals)
            val setKeyHash = NodeSetters.setCompositeKeyHash
            // Store the key hash on a new node or when it changed.
            if (composer.inserting || composer.rememberedValue() != boxHash) {
                ComposeOutlines.updateCompositeKeyHash(boxHash, composer, boxHash, setKeyHash)
            }
            val setModifier = NodeSetters.setModifier
            Updater.set(composer, boxModifier, setModifier)
            val padding = 20f
            // The width fraction depends on the ad count. With 4 or fewer ads it is 0.88, and with
            // 5 or more it is 1.0. The value 20 serves as both horizontal padding and corner
            // radius.
            val card = Clips.clip(
                androidx.compose.foundation.layout.c_2.c(
                    androidx.compose.foundation.layout.a_2.l(modifier, padding, 0.0f, 2),
                    if (ads.size <= 4) 0.88f else 1.0f
                ),
                RoundedCorners.rounded(padding)
            )
            val palette = theme
            val cardBackground = androidx.compose.foundation.a_2.b(card, palette.surface, rectangle)
            composer.startReplaceGroup(-279265551)
            val rememberedCard = composer.rememberedValue()
            val cardInteraction = (if (rememberedCard === empty) {
                ComposeOutlines.rememberInteractionSource(composer)
            } else {
                rememberedCard
            }) as InteractionSource
            // The card has its own remembered click handler, so taps inside the card hit this
            // handler and not the backdrop's onClose.
            var consumeClick = GroupOutlines.restartAndRemember(composer, false, -279263188)
            if (consumeClick === empty) {
                consumeClick = SwitchLambda(5)
                composer.updateRememberedValue(consumeClick)
            }
            val cardClick = consumeClick as Callback
            composer.end(false)
            val cardClickable =
                androidx.compose.foundation.a_2.e(cardBackground, cardInteraction, null, false, null, cardClick, 28)
            val gap = 16f
            // The card content gets 16 of top padding and 12 of bottom padding.
            val cardPadded = androidx.compose.foundation.layout.a_2.n(cardClickable, 0.0f, gap, 0.0f, 12f, 5)
            val top = Arrangements.top
            val start = Alignments.start
            val columnPolicy = Columns.measurePolicy(top, start, composer, 0)
            val columnHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap()
            val columnModifier = ComposedModifiers.materialize(composer, cardPadded)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater.set(composer, columnPolicy, setMeasurePolicy)
            Updater.set(composer, columnLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != columnHash) {
                ComposeOutlines.updateCompositeKeyHash(columnHash, composer, columnHash, setKeyHash)
            }
            Updater.set(composer, columnModifier, setModifier)
            // The header spans the full width with 16 of horizontal padding. The title is centered
            // and the close text sits at the end.
            val headerModifier = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                gap, 0.0f, 2
            )
            val headerPolicy = Boxes.measurePolicy(Alignments.topStart, false)
            val headerHash = composer.compoundKeyHash
            val headerLocals = composer.currentCompositionLocalMap()
            val headerMaterialized = ComposedModifiers.materialize(composer, headerModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater.set(composer, headerPolicy, setMeasurePolicy)
            Updater.set(composer, headerLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != headerHash) {
                ComposeOutlines.updateCompositeKeyHash(headerHash, composer, headerHash, setKeyHash)
            }
            Updater.set(composer, headerMaterialized, setModifier)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val titleSize = units.TextUnits.sp(17)
            val bold = FontWeight.bold
            Texts.text(
                "\u7cbe\u9009\u63a8\u8350", boxScope.a(modifier, center), palette.textPrimary, titleSize, null, bold,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131024
            )
            val closeSize = units.TextUnits.sp(13)
            val closeAligned = boxScope.a(modifier, Alignments.centerEnd)
            val dismiss = onClose
            // The close text, the backdrop and the bottom button all call the same onClose.
            val closeClickable = androidx.compose.foundation.a_2.f(closeAligned, false, null, dismiss, 7)
            val small = 4f
            Texts.text(
                "\u5173\u95ed", androidx.compose.foundation.layout.a_2.j(closeClickable, small),
                palette.textSecondary, closeSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 3078, 0, 131056
            )
            composer.end(true)
            val hintSize = units.TextUnits.sp(12)
            val hintWidth = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
            val hintTop = 6f
            val rowGap = 10f
            // The hint gets 6 above and 10 below. The same 6 is reused as the caption's top
            // padding.
            val hintModifier = androidx.compose.foundation.layout.a_2.n(hintWidth, 0.0f, hintTop, 0.0f, rowGap, 5)
            // The hint, the captions and the bottom button all use the same TextAlign(3).
            val centered = TextAlign(3)
            Texts.text(
                "\u70ed\u95e8\u5e94\u7528 \u00b7 \u70b9\u4e00\u4e0b\u5373\u53ef\u6253\u5f00", hintModifier,
                palette.textSecondary, hintSize, null, null, null, 0L, null, centered, 0L, 0, false, 0, 0, null,
                null, composer, 3126, 0, 130544
            )
            // The ad grid sits in a vertical scroll with a remembered state, so the scroll
            // position survives recomposition.
            val listModifier = Scrolls.verticalScroll(
                androidx.compose.foundation.layout.c_2.g(
                    androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                    0.0f, 360f, 1
                ),
                Scrolls.rememberScrollState(composer)
            )
            val edge = 14f
            val listPadded = androidx.compose.foundation.layout.a_2.k(listModifier, edge, small)
            // Rows are spaced 14 apart, and cells within a row are spaced 10 apart.
            val listPolicy = Columns.measurePolicy(Arrangements.spacedBy(edge), start, composer, 6)
            val listHash = composer.compoundKeyHash
            val listLocals = composer.currentCompositionLocalMap()
            val listMaterialized = ComposedModifiers.materialize(composer, listPadded)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater.set(composer, listPolicy, setMeasurePolicy)
            Updater.set(composer, listLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != listHash) {
                ComposeOutlines.updateCompositeKeyHash(listHash, composer, listHash, setKeyHash)
            }
            Updater.set(composer, listMaterialized, setModifier)
            composer.startReplaceGroup(23181583)
            for (row in rows) {
                val rowModifier = androidx.compose.foundation.layout.c_2.c(modifier, 1.0f)
                val rowPolicy = Rows.measurePolicy(Arrangements.spacedBy(rowGap), Alignments.top, composer, 6)
                val rowHash = composer.compoundKeyHash
                val rowLocals = composer.currentCompositionLocalMap()
                val rowMaterialized = ComposedModifiers.materialize(composer, rowModifier)
                val rowFactory = NodeSetters.nodeFactory
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(rowFactory)
                } else {
                    composer.useNode()
                }
                Updater.set(composer, rowPolicy, NodeSetters.setMeasurePolicy)
                Updater.set(composer, rowLocals, NodeSetters.setResolvedCompositionLocals)
                val rowSetKeyHash = NodeSetters.setCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != rowHash) {
                    ComposeOutlines.updateCompositeKeyHash(rowHash, composer, rowHash, rowSetKeyHash)
                }
                Updater.set(composer, rowMaterialized, NodeSetters.setModifier)
                composer.startReplaceGroup(-897524847)
                for (ad in row) {
                    val centerHorizontally = Alignments.centerHorizontally
                    // Weights.fill gives every cell an equal share of the row width.
                    val cellModifier = Weights.fill(modifier)
                    composer.startReplaceGroup(-897830221)
                    val onClick = onAdClick
                    // The click lambda is rebuilt only when onAdClick or this ad changed.
                    // Otherwise the remembered one is reused, so the clickable modifier stays the
                    // same object.
                    val changed = composer.changed(onClick) or composer.changed(ad)
                    var clickLambda = composer.rememberedValue()
                    if (changed || clickLambda === empty) {
                        clickLambda = AdClickLambda(onClick, ad, 0)
                        composer.updateRememberedValue(clickLambda)
                    }
                    val cellClick = clickLambda as Callback
                    composer.end(false)
                    val cellClickable = androidx.compose.foundation.a_2.f(cellModifier, false, null, cellClick, 7)
                    val cellPolicy = Columns.measurePolicy(Arrangements.top, centerHorizontally, composer, 48)
                    val cellHash = composer.compoundKeyHash
                    val cellLocals = composer.currentCompositionLocalMap()
                    val cellMaterialized = ComposedModifiers.materialize(composer, cellClickable)
                    val cellFactory = NodeSetters.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(cellFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(composer, cellPolicy, NodeSetters.setMeasurePolicy)
                    Updater.set(composer, cellLocals, NodeSetters.setResolvedCompositionLocals)
                    val cellSetKeyHash = NodeSetters.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != cellHash) {
                        ComposeOutlines.updateCompositeKeyHash(cellHash, composer, cellHash, cellSetKeyHash)
                    }
                    Updater.set(composer, cellMaterialized, NodeSetters.setModifier)
                    val cover = ad.displayCover()
                    val coverUrl = WelfareHomeKt.resolveImageUrl(imageBaseUrl, cover)
                    // A blank title falls back to a fixed label. The title is read and checked
                    // again for the caption below.
                    var title = ad.title
                    if (TextChecks.isBlank(title)) {
                        title = "\u7cbe\u9009"
                    }
                    // The clip and the border share a radius of 16, so the 0.5 border follows the
                    // clipped corners. The border color is the divider at 35% alpha.
                    WelfareHomeKt.AdImage(
                        coverUrl,
                        title,
                        Borders.border(
                            Clips.clip(
                                androidx.compose.foundation.layout.a_2.c(
                                    androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                                    1.0f
                                ),
                                RoundedCorners.rounded(gap)
                            ),
                            0.5f,
                            Colors.withAlpha(0.35f, palette.divider),
                            RoundedCorners.rounded(gap)
                        ),
                        false, 0L, 28, composer, 199680, 16
                    )
                    var caption = ad.title
                    if (TextChecks.isBlank(caption)) {
                        caption = "\u7cbe\u9009"
                    }
                    val captionSize = units.TextUnits.sp(11)
                    val medium = FontWeight.medium
                    val captionModifier = androidx.compose.foundation.layout.a_2.n(modifier, 0.0f, hintTop, 0.0f, 0.0f, 13)
                    val captionAlign = TextAlign(3)
                    Texts.text(
                        caption, captionModifier, palette.textPrimary, captionSize, null, medium, null, 0L, null,
                        captionAlign, 0L, 2, false, 1, 0, null, null, composer, 199728, 3120, 120272
                    )
                    composer.end(true)
                }
                composer.end(false)
                composer.startReplaceGroup(-897461953)
                val size = row.size
                // Pad short rows so every cell keeps the same width.
                val missing = columns - size
                // With columns = 4 and a row of 3, one spacer is added. A row longer than columns
                // gives a negative count and an empty range, so no spacers are added.
                for (index in 0 until missing) {
                    Spacers.spacer(composer, Weights.fill(modifier))
                }
                composer.end(false)
                // This closes the row node opened at the top of the loop. The following ends close
                // the loop group and then the list node.
                composer.end(true)
            }
            composer.end(false)
            composer.end(true)
            val accent = ThemeColors.accent
            val buttonSize = units.TextUnits.sp(13)
            val buttonWeight = FontWeight.bold
            // The full-width dismiss button gets 4 above and 10 of vertical padding, and it calls
            // onClose like the close text.
            Texts.text(
                "\u77e5\u9053\u4e86",
                androidx.compose.foundation.layout.a_2.l(
                    androidx.compose.foundation.a_2.f(
                        androidx.compose.foundation.layout.a_2.n(
                            androidx.compose.foundation.layout.c_2.c(modifier, 1.0f),
                            0.0f, small, 0.0f, 0.0f, 13
                        ),
                        false, null, dismiss, 7
                    ),
                    0.0f, rowGap, 1
                ),
                accent, buttonSize, null, buttonWeight, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null, null,
                composer, 200070, 0, 130512
            )
            // These ends close the card column and then the backdrop box, in the reverse order of
            // how they were opened.
            composer.end(true)
            composer.end(true)
        }
        return Unit
    }
}
