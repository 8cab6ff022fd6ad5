package app.welfare

import androidx.compose.foundation.layout.FillElement
import callbacks.Callback
import callbacks.Callback4
import com.rallerex.movie.data.model.WelfareAd
import fonts.FontWeight
import graphics.Colors
import graphics.Shapes
import layouts.Boxes
import material.Texts
import node.NodeSetters
import outlines.ComposeOutlines
import runtime.ComposerImpl
import runtime.Composers
import runtime.Updater
import strings.TextChecks
import ui.Alignments
import ui.ComposedModifiers
import ui.ModifierCompanion
import units.TextUnits
import welfarehome.WelfareHomeKt

// One page of the welfare ad pager: full-size cover with an action label at the bottom.
class WelfareAdPagerPage(
    @JvmField val ads: List<WelfareAd>,
    @JvmField val onAdClick: Function1<WelfareAd, Unit>,
    @JvmField val imageBaseUrl: String,
) : Callback4 {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        val page = (p2 as Number).toInt()
        val composer = p3 as ComposerImpl
        // ads[page] throws when page is outside ads, so the pager's page count must not exceed
        // ads.size.
        val ad = ads[page]
        val modifier = ModifierCompanion.INSTANCE
        val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
        composer.startReplaceGroup(1427257583)
        val onClick = onAdClick
        // The remembered click lambda is rebuilt only when onAdClick or the page's ad changed. It
        // is built with variant 1, where the dialog cells use 0.
        val changed = composer.changed(onClick) or composer.changed(ad)
        var clickLambda = composer.rememberedValue()
        if (changed || clickLambda === Composers.Empty) {
            clickLambda = AdClickLambda(onClick, ad, 1)
            composer.updateRememberedValue(clickLambda)
        }
        val pageClick = clickLambda as Callback
        composer.end(false)
        // The whole page is one click target, overlay included.
        val pageClickable = androidx.compose.foundation.a_2.f(fillMaxSize, false, null, pageClick, 7)
        val pagePolicy = Boxes.measurePolicy(Alignments.topStart, false)
        val pageHash = composer.compoundKeyHash
        val pageLocals = composer.currentCompositionLocalMap()
        val pageModifier = ComposedModifiers.materialize(composer, pageClickable)
        val factory = NodeSetters.nodeFactory
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = NodeSetters.setMeasurePolicy
        Updater.set(composer, pagePolicy, setMeasurePolicy)
        val setLocals = NodeSetters.setResolvedCompositionLocals
        Updater.set(composer, pageLocals, setLocals)
        val setKeyHash = NodeSetters.setCompositeKeyHash
        // Store the key hash on a new node or when it changed.
        if (composer.inserting || composer.rememberedValue() != pageHash) {
            ComposeOutlines.updateCompositeKeyHash(pageHash, composer, pageHash, setKeyHash)
        }
        val setModifier = NodeSetters.setModifier
        Updater.set(composer, pageModifier, setModifier)
        val boxScope = androidx.compose.foundation.layout.b_2.a
        val cover = ad.displayCover()
        val coverUrl = WelfareHomeKt.resolveImageUrl(imageBaseUrl, cover)
        val title = ad.title
        // A blank title falls back to a fixed label before it is passed to AdImage.
        WelfareHomeKt.AdImage(
            coverUrl,
            if (TextChecks.isBlank(title)) "\u7cbe\u9009\u63a8\u8350" else title,
            fillMaxSize,
            true,
            TextUnits.sp(22),
            56,
            composer,
            224640,
            0
        )
        // The overlay is a full-width strip anchored at the bottom center with a 55% black
        // background and 12 of vertical padding. It is composed after the image, so it is drawn on
        // top.
        val overlay = androidx.compose.foundation.layout.a_2.l(
            androidx.compose.foundation.a_2.b(
                androidx.compose.foundation.layout.c_2.c(boxScope.a(modifier, Alignments.bottomCenter), 1.0f),
                Colors.withAlpha(0.55f, Colors.black),
                Shapes.rectangle
            ),
            0.0f, 12f, 1
        )
        val overlayPolicy = Boxes.measurePolicy(Alignments.center, false)
        val overlayHash = composer.compoundKeyHash
        val overlayLocals = composer.currentCompositionLocalMap()
        val overlayModifier = ComposedModifiers.materialize(composer, overlay)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        Updater.set(composer, overlayPolicy, setMeasurePolicy)
        Updater.set(composer, overlayLocals, setLocals)
        if (composer.inserting || composer.rememberedValue() != overlayHash) {
            ComposeOutlines.updateCompositeKeyHash(overlayHash, composer, overlayHash, setKeyHash)
        }
        Updater.set(composer, overlayModifier, setModifier)
        val actionText = ad.actionText
        // A blank actionText falls back to a fixed label.
        Texts.text(
            if (TextChecks.isBlank(actionText)) "\u7acb\u5373\u67e5\u770b" else actionText, null, Colors.white,
            TextUnits.sp(15), null, FontWeight.bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 200064, 0, 131026
        )
        // The first end closes the overlay box and the second closes the page box.
        composer.end(true)
        composer.end(true)
        return Unit
    }
}
