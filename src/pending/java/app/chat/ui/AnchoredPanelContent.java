/*
 * Runs as a composable body that measures how far a panel overshoots the window's visible limits
 * and turns that into padding before drawing it. It remembers two integer states that start at 0
 * and a one-element coordinates array, then builds a PopupPositionUpdater from them plus the local
 * view and three ints. Unless fixedPosition is set, that updater is attached both to an effect
 * keyed on the view and to a layout callback that shares the same array. The offsets it writes are
 * read back through density. The result is then layered with a border, click handling, optional
 * padding and an alignment chosen by selected, and handed to BoxWithConstraintsLambda with the
 * content.
 */
package app.chat.ui;

import C.h0_2;

import R.Q_2;
import R.X_2;
import R.p_2;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.notifications.ui.ChatLambdaHandler;
import app.theme.RaiPalette;
import app.ui.compose.SubscriptionComposables;

import kotlin.jvm.functions.Function1;

/**
 * Composable body that tracks the anchored content's position, pads it away
 * from the window's visible edges unless the position is fixed, and draws the
 * dimmed background and the content box.
 */
public final class AnchoredPanelContent implements K5.d_2
{
    /**
     * anchorId, offsetX and offsetY are passed by position into PopupPositionUpdater, where they
     * land in its contentHeight, paddingBottom and offsetLimit fields. They are also keys, so a
     * change in any of them forces a new updater.
     */
    public final int anchorId;
    public final int offsetX;
    public final int offsetY;
    /**
     * When true, no effect or layout callback is set up and the two offset states are never read
     * in this body.
     */
    public final boolean fixedPosition;
    public final X0.b_2 density;
    public final boolean selected;
    public final boolean enabled;
    public final K5.a_2 onClick;
    public final Z.a_2 content;
    public final d0.o_2 background;
    public final float elevation;
    public final float cornerRadius;
    public final H.d_2 colors;
    public final RaiPalette shape;
    public final h0_2 typography;

    public AnchoredPanelContent(int anchorId, int offsetX, int offsetY, boolean fixedPosition, X0.b_2 density, boolean selected, boolean enabled, K5.a_2 onClick, d0.o_2 background, float elevation, float cornerRadius, H.d_2 colors, RaiPalette shape, h0_2 typography, Z.a_2 content)
    {
        this.anchorId = anchorId;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.fixedPosition = fixedPosition;
        this.density = density;
        this.selected = selected;
        this.enabled = enabled;
        this.onClick = onClick;
        this.background = background;
        this.elevation = elevation;
        this.cornerRadius = cornerRadius;
        this.colors = colors;
        this.shape = shape;
        this.typography = typography;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg)
    {
        p_2 $composer = (p_2)composerArg;
        int $changed = ((Number)changedArg).intValue();
        // When the low two bits of changed equal 2 and E() returns true, R() is called and the
        // method returns without drawing. Any other flag value runs the full body.
        if (($changed & 3) == 2)
        {
            if ($composer.E())
            {
                $composer.R();
                return x5.z_2.a;
            }
        }
        $composer.W(517121339);

        // Each slot read here follows one pattern: the object N returns is compared with R.l.a. On
        // a match a new object is made and passed to g0; otherwise the returned object is reused.
        Object xSlot = $composer.N();
        Q_2 policy = Q_2.m;
        Q_2 empty = R.l.a;
        if (xSlot == empty)
        {
            Integer num = 0;
            // Both offset states start at 0 and use the same Q_2.m policy.
            xSlot = R.d_2.O(num, policy);
            $composer.g0(xSlot);
        }
        X_2 xMut = (X_2)xSlot;

        Object ySlot = androidx.fragment.app.v_2.k(517123323, $composer, false);
        if (ySlot == empty)
        {
            Integer num = 0;
            ySlot = R.d_2.O(num, policy);
            $composer.g0(ySlot);
        }
        X_2 yMut = (X_2)ySlot;
        $composer.q(false);

        View local = (View)$composer.k(AndroidCompositionLocals_androidKt.f);
        $composer.W(517127431);

        Object coordsSlot = $composer.N();
        if (coordsSlot == empty)
        {
            // An array is remembered instead of a plain value so that the updater and the layout
            // block share one mutable slot. The updater returns early while holder[0] is null.
            A0.r[] holder = new A0.r[1];
            $composer.g0(holder);
            coordsSlot = holder;
        }
        A0.r[] coords = (A0.r[])coordsSlot;
        $composer.q(false);

        $composer.W(517131207);
        // The updater is rebuilt when the array, the view or any of the three ints changes,
        // because it copies all of them into final fields at construction.
        boolean changed = $composer.h(coords);
        changed |= $composer.h(local);
        changed |= $composer.d(anchorId);
        changed |= $composer.d(offsetX);
        changed |= $composer.d(offsetY);

        Object updaterSlot = $composer.N();
        if (changed || updaterSlot == empty)
        {
            PopupPositionUpdater updater = new PopupPositionUpdater(coords, local, anchorId, offsetX, offsetY, xMut, yMut);
            updaterSlot = updater;
            $composer.g0(updaterSlot);
        }
        K5.a_2 updater = (K5.a_2)updaterSlot;
        $composer.q(false);

        $composer.W(517154937);
        // The effect is set up only for movable panels. A new ChatLambdaHandler is made when the
        // updater or the view changes, and the effect is keyed on the view.
        if (!fixedPosition)
        {
            $composer.W(517157014);
            boolean changed6 = $composer.f(updater) | $composer.h(local);
            Object effectSlot = $composer.N();
            if (changed6 || effectSlot == empty)
            {
                effectSlot = new ChatLambdaHandler(1, local, updater);
                $composer.g0(effectSlot);
            }
            Function1 eff = (Function1)effectSlot;
            $composer.q(false);
            R.d_2.e(local, eff, $composer);
        }
        $composer.q(false);

        d0.o_2 baseMod = d0.l.h;
        d0.o_2 sizeMod = androidx.compose.foundation.layout.c_2.c;
        $composer.W(517169406);
        d0.o_2 positioned;
        // Fixed panels get two C.b_2 modifiers in place of the layout callback and the offset
        // padding.
        if (fixedPosition)
        {
            positioned = baseMod;
            positioned = C.b_2.k(positioned);
            positioned = C.b_2.j(positioned);
        }
        else
        {
            $composer.W(517172381);
            boolean changed9 = $composer.h(coords) | $composer.f(updater);
            Object layoutSlot = $composer.N();
            if (changed9 || layoutSlot == empty)
            {
                layoutSlot = new ChatLambdaHandler(2, coords, updater);
                $composer.g0(layoutSlot);
            }
            Function1 layoutBlock = (Function1)layoutSlot;
            $composer.q(false);
            // The layout block receives the same coords array that the updater reads from slot 0.
            positioned = androidx.compose.ui.layout.a_2.b(baseMod, layoutBlock);

            Object xObj = xMut.getValue();
            int xVal = ((Number)xObj).intValue();
            // The stored offsets are whole numbers written by the updater and pass through
            // density.P before use. h and v fill the second and fourth float arguments, and 0f
            // fills the others, so with x = 40 and y = 0 only the second one is nonzero.
            float h = density.P(xVal);
            Object yObj = yMut.getValue();
            int yVal = ((Number)yObj).intValue();
            float v = density.P(yVal);
            positioned = androidx.compose.foundation.layout.a_2.m(positioned, 0f, h, 0f, v, 5);
        }
        $composer.q(false);

        sizeMod = sizeMod.j(positioned);

        // The border's first value is 0.45f for a selected panel and 0.7f otherwise.
        d0.o_2 borderMod = androidx.compose.foundation.a_2.b(
            sizeMod,
            k0.v_2.b(selected ? 0.45f : 0.7f, k0.v_2.b),
            k0.q_2.a
        );
        boolean enabled_ = enabled;
        d0.o_2 clickable = SubscriptionComposables.clickableWithRipple(0, onClick, $composer, borderMod, enabled_);

        d0.o_2 ringPad = d0.l.h;
        // Only an unselected panel gets the extra padding of 20, and it is chained after the click
        // modifier.
        if (!selected)
        {
            ringPad = androidx.compose.foundation.layout.a_2.i(ringPad, 20);
        }
        clickable = clickable.j(ringPad);

        // selected also picks between two alignments and is passed on to BoxWithConstraintsLambda,
        // so this one flag drives the border, the padding, the alignment and the inner box.
        d0.g_2 alignment = selected ? d0.b_2.o : d0.b_2.l;
        H.d_2 colorsDelegate = colors;
        d0.o_2 contentModifier = background;

        Z.a_2 innerContent = content;
        Z.a_2 contentLambda = Z.b_2.c(-376098858,
            new BoxWithConstraintsLambda(selected, contentModifier, elevation, cornerRadius,
                colorsDelegate, shape, typography, innerContent), $composer);

        C.b_2.a(clickable, alignment, contentLambda, $composer, 3072);
        return x5.z_2.a;
    }
}
