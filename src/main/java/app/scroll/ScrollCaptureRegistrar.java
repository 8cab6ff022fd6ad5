/*
 * Picks one node under the owner's root as the scroll-capture target and passes an Android
 * ScrollCaptureTarget for it to the consumer. captureScroll visits the nodes into a vector of
 * candidates, sorts them by two selector keys and takes the last one. It wraps that candidate in a
 * VideoSearchItem bound to a new scope built from the given context. The target's rectangle comes
 * from the node's bounds within its root, its point from the candidate's bounds, and its scroll
 * bounds from those same bounds as a Rect.
 */
package app.scroll;

import node.NodeCoordinates;

import runtime.ColorScheme;
import runtime.ShareCoroutine;
import runtime.ComposeRuntime;

import app.cache.ui2.CacheUi;

import collection.ObjectVector;

import compare.SelectorComparator;

import geometry.BoundsInfo;

import graphics.ColorFilterHolder;

import layout.LayoutUtils;

import platform.ScrollCaptureCompat;

import semantics.NodeOwner;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.ScrollCaptureTarget;
import android.view.View;

import java.util.function.Consumer;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function1;

import tasks.BuildersKt;

import scopes.CoroutineScope2;

import unit.IntSize;

public final class ScrollCaptureRegistrar {

    public final ShareCoroutine pendingTargets = ComposeRuntime.createState(Boolean.FALSE, ColorScheme.structuralPolicy);

    public final void captureScroll(View view, NodeOwner captureContext, CoroutineContext coroutineContext, Consumer<ScrollCaptureTarget> consumer) {
        CaptureCandidate captureData;
        IntSize intSizeM;

        ObjectVector pending = new ObjectVector(new CaptureCandidate[16]);
        // Bound reference to ObjectVector.add, so each node that CacheUi.visitNodes reports is
        // appended to pending.
        BoundReference addReference = new BoundReference(1, 8, ObjectVector.class, pending, "add", "add(Ljava/lang/Object;)Z");
        CacheUi.visitNodes(captureContext.getRoot(), 0, addReference);
        Function1[] functionArr = new Function1[]{CandidateSelectors.primaryKey, CandidateSelectors.secondaryKey};
        pending.sortWith(new SelectorComparator(functionArr));

        // the last candidate after sorting is the one used for capture
        if (pending.isEmpty()) {
            captureData = null;
        } else {
            int count = pending.size;
            captureData = (CaptureCandidate) pending.content[count - 1];
        }
        // With no candidate nothing is created and the consumer is never called.
        if (captureData == null) {
            return;
        }

        CoroutineScope2 scope = BuildersKt.createScope(coroutineContext);
        VideoSearchItem item = new VideoSearchItem(captureData.node, intSizeM = captureData.bounds, scope, this);
        NodeCoordinates nodeCooridinates = captureData.coordinates;
        BoundsInfo boundsInfo = LayoutUtils.findRoot(nodeCooridinates).boundsOf(nodeCooridinates, true);
        long packedInts = android.support.v4.media.session.b_2.c(intSizeM.left, intSizeM.top);
        // Each float edge is rounded to the nearest int, so 10.5 becomes 11 and -0.5 becomes 0.
        int left = Math.round(boundsInfo.left);
        int top = Math.round(boundsInfo.top);
        int right = Math.round(boundsInfo.right);
        int bottom = Math.round(boundsInfo.bottom);
        Rect rect = new Rect(left, top, right, bottom);

        // The point's x comes from the upper 32 bits of packedInts and its y from the lower 32
        // bits.
        int width = (int)(packedInts >> 32);
        int height = (int)(packedInts & 4294967295L);
        Point point = new Point(width, height);

        ScrollCaptureTarget target = ScrollCaptureCompat.createTarget(view, rect, point, item);
        Rect rect2 = ColorFilterHolder.toRect(intSizeM);
        target.setScrollBounds(rect2);
        consumer.accept(target);
    }
}
