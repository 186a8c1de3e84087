/*
 * Builds an intro screen with Jetpack Compose. A full-size backdrop holds a halo, a logo, an
 * animated canvas, a bordered ring, a glow, an orb and a title column; the column fades in the
 * letters of "RAI" one at a time and then the word "Assistant". On each pass IntroContent reads
 * IntroState's phase, progress and active flag and creates two 0-to-1 float animations. It passes
 * progress, and for some layers an animation or the screen height, into layer blocks that shape
 * each element. Every cached block follows one pattern: read from the composer, rebuild when the
 * read is the sentinel R.l.a or a tracked input changed, then store it through g0. Nothing is
 * built once the phase is Done.
 */
package app.intro

import C.l0_2

import O.Y_2
import O.Z_2
import O.a0_2

import R.Q_2
import R.X_2
import R.p_2

import android.content.res.Configuration
import android.view.View

import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt

import effects.AnimatedCanvas

import groups.GroupEnds

import k0.V_2
import k0.q_2
import k0.v_2

import lambdas.RestartBlock
import lambdas.StateBlock
import lambdas.ValueBlock

import letters.LetterText

import nodes.NodeKeys

import app.work.A
import app.work.B_2

import app.animation.w_2

import w0.u_2

import x5.z_2

/**
 * Holds the screen's colour constant and its single composable entry point; state, colours and the
 * layer and effect blocks come from IntroState, IntroColors and the block classes it constructs.
 */
object IntroScreen {
    @JvmField
    val backgroundColor: Long = q_2.d(4278651151L)

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun IntroContent(changed: Int, composer: p_2) {
        composer.Y(-387406187)
        // The body runs when changed is non-zero or composer.E() returns false; with changed = 0
        // and E() true, everything below is skipped, the else branch calls composer.R(), and only
        // the restart block at the end is recorded.
        if (changed != 0 || !composer.E()) {
            // When the phase is Done nothing is built: a RestartBlock tagged 7 is stored on the
            // scope and the function returns at once, so the tag-8 block stored after the if/else
            // is never reached on this path.
            if (IntroState.phase() == IntroPhase.Done) {
                val scope = composer.v()
                if (scope != null) {
                    scope.d = RestartBlock(changed, 7)
                    return
                }
                return
            }
            // First of two 0-to-1 animations; this one passes 2400 with w_2.a, while the slow one
            // further down passes 26000 with w_2.b. Its value feeds the glow layer and the value
            // block given to the orb.
            val breath = w.d_2.e(
                w.d_2.l("introBreath", composer), 0.0f, 1.0f,
                w.d_2.k(4, 0L, w.d_2.n(2400, 0, w_2.a, 2)), "breath", composer, 29112
            )
            val progress = IntroState.progress
            composer.W(688316152)
            // Cache pattern used throughout: N() is compared by identity with the sentinel R.l.a,
            // and only on a match, or when a tracked input changed, is a new value built and
            // handed to g0. Each read sits between a W call with its own integer key and q(false),
            // so a new cached value needs its own pair with a distinct key.
            var rememberedAnim = composer.N()
            val empty = R.l.a
            if (rememberedAnim === empty) {
                rememberedAnim = w.d_2.a()
                composer.g0(rememberedAnim)
            }
            val breathAnim = rememberedAnim as w.c_2
            composer.q(false)
            val phase = IntroState.phase()
            val runKey = IntroState.isActive()
            composer.W(688319342)
            // Rebuilt whenever composer.h reports that breathAnim changed, so the effect always
            // captures the current animation object; it is then run with both the phase and the
            // active flag as inputs.
            val breathAnimChanged = composer.h(breathAnim)
            var breathEffect = composer.N()
            if (breathAnimChanged || breathEffect === empty) {
                breathEffect = BreathEffect(breathAnim, null)
                composer.g0(breathEffect)
            }
            val breathEffectBlock = breathEffect as K5.d_2<Any?, Any?, Any?>
            composer.q(false)
            R.d_2.h(phase, runKey, breathEffectBlock, composer)
            composer.W(688342399)
            var rememberedWord = composer.N()
            if (rememberedWord === empty) {
                // Starts false, so every letter and the word below begin with target alpha 0 and
                // stay hidden until wordVisible.value becomes true.
                rememberedWord = R.d_2.O(false, Q_2.m)
                composer.g0(rememberedWord)
            }
            val wordVisible = rememberedWord as X_2<Boolean>
            composer.q(false)
            val wordKey = IntroState.isActive()
            composer.W(688344726)
            var wordEffect = composer.N()
            // Unlike the breath effect, no input is checked here, so the block is built only on
            // the first pass and keeps the same wordVisible holder for as long as the cached value
            // lasts.
            if (wordEffect === empty) {
                wordEffect = WordRevealEffect(wordVisible, null)
                composer.g0(wordEffect)
            }
            val wordEffectBlock = wordEffect as K5.d_2<Any?, Any?, Any?>
            composer.q(false)
            R.d_2.g(wordEffectBlock, composer, wordKey)
            // The host View is read from a composition local; the effect is rebuilt if a different
            // View arrives, and it is run with the current phase as its key.
            val localView = composer.k(AndroidCompositionLocals_androidKt.f) as View
            val viewKey = IntroState.phase()
            composer.W(688349930)
            val viewChanged = composer.h(localView)
            var viewEffect = composer.N()
            if (viewChanged || viewEffect === empty) {
                viewEffect = ViewEffect(localView, null)
                composer.g0(viewEffect)
            }
            val viewEffectBlock = viewEffect as K5.d_2<Any?, Any?, Any?>
            composer.q(false)
            R.d_2.g(viewEffectBlock, composer, viewKey)
            val slowTransition = w.d_2.l("introSlow", composer)
            val slowSpec = w.d_2.k(6, 0L, w.d_2.n(26000, 0, w_2.b, 2))
            val slowBreath = w.d_2.e(slowTransition, 0.0f, 1.0f, slowSpec, "slow", composer, 29112)
            // Configuration.screenHeightDp is an Int in dp, converted to Float here; only the orb
            // layer uses it.
            val screenHeightDp = (composer.k(AndroidCompositionLocals_androidKt.a) as Configuration).screenHeightDp.toFloat()
            val fill = androidx.compose.foundation.layout.c_2.c
            composer.W(688368378)
            // Each LayerBlock gets the same progress with a different integer tag: 1 for the
            // background, 2 for the halo, 3 for the canvas and 0 for the title.
            val backgroundChanged = composer.h(progress)
            var backgroundLayer = composer.N()
            if (backgroundChanged || backgroundLayer === empty) {
                backgroundLayer = LayerBlock(progress, 1)
                composer.g0(backgroundLayer)
            }
            val backgroundLayerBlock = backgroundLayer as Function1<Any?, Unit>
            composer.q(false)
            val backgroundModifier = androidx.compose.ui.graphics.a_2.a(fill, backgroundLayerBlock)
            val rectangleShape = q_2.a
            val backgroundBox = androidx.compose.foundation.a_2.b(backgroundModifier, backgroundColor, rectangleShape)
            val pointerKey = z_2.a
            composer.W(688373951)
            var pointerBlock = composer.N()
            // Built once with no inputs checked, then attached to the root box together with
            // z_2.a.
            if (pointerBlock === empty) {
                pointerBlock = PointerBlock(2, null)
                composer.g0(pointerBlock)
            }
            val pointerBlockFn = pointerBlock as K5.d_2<Any?, Any?, Any?>
            composer.q(false)
            val rootModifier = u_2.a(backgroundBox, pointerKey, pointerBlockFn)

            // Background box
            val center = d0.b_2.h
            // Node sequence repeated for the root box, the title column, each letter box and the
            // word box: capture composer.P and composer.m(), pass the modifier through d0.a_2.c,
            // call a0(), then l(constructor) when composer.O is true or j0() otherwise, then apply
            // policy, locals, key hash and modifier in that order. The key-hash setter runs only
            // when O is true or the stored value differs from the captured hash.
            val rootPolicy = C.p_2.e(center, false)
            val rootKeyHash = composer.P
            val rootLocals = composer.m()
            val rootMaterialized = d0.a_2.c(composer, rootModifier)
            val constructor = C0.j_2.b
            composer.a0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.j0()
            }
            val setMeasurePolicy = C0.j_2.f
            R.d_2.W(setMeasurePolicy, composer, rootPolicy)
            val setLocals = C0.j_2.e
            R.d_2.W(setLocals, composer, rootLocals)
            val setKeyHash = C0.j_2.g
            if (composer.O || composer.N() != rootKeyHash) {
                NodeKeys.apply(rootKeyHash, composer, rootKeyHash, setKeyHash)
            }
            val setModifier = C0.j_2.d
            R.d_2.W(setModifier, composer, rootMaterialized)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            composer.W(983092270)
            val haloChanged = composer.h(progress)
            var haloLayer = composer.N()
            if (haloChanged || haloLayer === empty) {
                haloLayer = LayerBlock(progress, 2)
                composer.g0(haloLayer)
            }
            val haloLayerBlock = haloLayer as Function1<Any?, Unit>
            composer.q(false)
            val haloModifier = androidx.compose.ui.graphics.a_2.a(fill, haloLayerBlock)
            val white = v_2.f
            // The halo brush stops are white, white, then this shade made with 0.34f; they are
            // passed with 900.0f to androidx.lifecycle.Q_2.u.
            val shade = v_2.b(0.34f, v_2.b)
            C.p_2.a(
                androidx.compose.foundation.a_2.a(
                    haloModifier,
                    androidx.lifecycle.Q_2.u(y5.n_2.t(v_2(white), v_2(white), v_2(shade)), 0L, 900.0f, 10),
                    null, 6
                ),
                composer, 0
            )
            val logo = u0.c_2.R(2131230875, composer)
            val topCenter = d0.b_2.l
            val logoModifier = androidx.compose.foundation.layout.c_2.j(boxScope.a(topCenter), 620)
            composer.W(983109823)
            // Uses the non-short-circuit or, so composer.f(slowBreath) and composer.h(progress)
            // are both called on every pass; with || the second call would be skipped whenever the
            // first returns true, changing the sequence of calls the composer receives.
            val logoChanged = composer.f(slowBreath) or composer.h(progress)
            var logoLayer = composer.N()
            if (logoChanged || logoLayer === empty) {
                logoLayer = AnimatedLayerBlock(progress, slowBreath, 2)
                composer.g0(logoLayer)
            }
            val logoLayerBlock = logoLayer as Function1<Any?, Unit>
            composer.q(false)
            A.a(logo, null, androidx.compose.ui.graphics.a_2.a(logoModifier, logoLayerBlock), null, null, 0.0f, composer, 48, 120)
            composer.W(983123088)
            val canvasChanged = composer.h(progress)
            var canvasLayer = composer.N()
            if (canvasChanged || canvasLayer === empty) {
                canvasLayer = LayerBlock(progress, 3)
                composer.g0(canvasLayer)
            }
            val canvasLayerBlock = canvasLayer as Function1<Any?, Unit>
            composer.q(false)
            val canvasModifier = androidx.compose.ui.graphics.a_2.a(fill, canvasLayerBlock)
            composer.W(983125399)
            val slowChanged = composer.f(slowBreath)
            var drawBlock = composer.N()
            if (slowChanged || drawBlock === empty) {
                // The canvas draw block depends only on slowBreath, so it is rebuilt when that
                // animation changes and not when progress does; progress reaches the canvas only
                // through its layer.
                drawBlock = StateBlock(slowBreath, 18)
                composer.g0(drawBlock)
            }
            val drawBlockFn = drawBlock as Function1<Any?, Unit>
            composer.q(false)
            AnimatedCanvas.draw(canvasModifier, drawBlockFn, composer, 0)

            // Border
            val ringModifier = androidx.compose.foundation.layout.c_2.j(boxScope.a(topCenter), 214)
            composer.W(983153052)
            val ringChanged = composer.f(slowBreath) or composer.h(progress)
            var ringLayer = composer.N()
            if (ringChanged || ringLayer === empty) {
                // The ring uses slowBreath with tag 0, the logo uses slowBreath with tag 2, and
                // the glow below uses the faster breath with tag 1.
                ringLayer = AnimatedLayerBlock(progress, slowBreath, 0)
                composer.g0(ringLayer)
            }
            val ringLayerBlock = ringLayer as Function1<Any?, Unit>
            composer.q(false)
            val ringLayered = androidx.compose.ui.graphics.a_2.a(ringModifier, ringLayerBlock)
            val highlight = IntroColors.highlight
            // The border stops run white, accent, highlight, white, white; they are wrapped in V_2
            // and paired with width 1.5f and the circle shape.
            val borderColors = y5.n_2.t(v_2(white), v_2(IntroColors.accent), v_2(highlight), v_2(white), v_2(white))
            val borderBrush = V_2(borderColors)
            val circle = H.e_2.a
            C.p_2.a(ringLayered.j(BorderModifierNodeElement(1.5f, borderBrush, circle)), composer, 0)
            val glowModifier = androidx.compose.foundation.layout.c_2.j(boxScope.a(topCenter), 142)
            composer.W(983178857)
            val glowChanged = composer.h(progress) or composer.f(breath)
            var glowLayer = composer.N()
            if (glowChanged || glowLayer === empty) {
                glowLayer = AnimatedLayerBlock(progress, breath, 1)
                composer.g0(glowLayer)
            }
            val glowLayerBlock = glowLayer as Function1<Any?, Unit>
            composer.q(false)
            val glowLayered = androidx.compose.ui.graphics.a_2.a(glowModifier, glowLayerBlock)
            val glowColors = y5.n_2.t(
                v_2(v_2.b(0.3f, highlight)),
                v_2(v_2.b(0.1f, IntroColors.glow)),
                v_2(white)
            )
            C.p_2.a(
                androidx.compose.foundation.a_2.a(glowLayered, androidx.lifecycle.Q_2.u(glowColors, 0L, 0.0f, 14), circle, 4),
                composer, 0
            )
            // Two value providers for the orb: tag 15 reads breathAnim and tag 16 reads the breath
            // animation, and each is rebuilt only when its own source changes.
            composer.W(983203370)
            val breathAnimChanged2 = composer.h(breathAnim)
            var animValue = composer.N()
            if (breathAnimChanged2 || animValue === empty) {
                animValue = ValueBlock(breathAnim, 15)
                composer.g0(animValue)
            }
            val animValueFn = animValue as K5.a_2<Float>
            composer.q(false)
            composer.W(983204550)
            val breathChanged = composer.f(breath)
            var breathValue = composer.N()
            if (breathChanged || breathValue === empty) {
                breathValue = ValueBlock(breath, 16)
                composer.g0(breathValue)
            }
            val breathValueFn = breathValue as K5.a_2<Float>
            composer.q(false)
            val orbModifier = androidx.compose.foundation.layout.c_2.j(boxScope.a(topCenter), 240)
            composer.W(983209520)
            // The orb layer is the only one keyed on screen height as well as progress, so a
            // different height, for example after rotation, rebuilds it.
            val orbChanged = composer.h(progress) or composer.c(screenHeightDp)
            var orbLayer = composer.N()
            if (orbChanged || orbLayer === empty) {
                orbLayer = HeightLayerBlock(progress, screenHeightDp)
                composer.g0(orbLayer)
            }
            val orbLayerBlock = orbLayer as Function1<Any?, Unit>
            composer.q(false)
            B_2.b(animValueFn, breathValueFn, androidx.compose.ui.graphics.a_2.a(orbModifier, orbLayerBlock), composer, 0)
            val titleModifier = androidx.compose.foundation.layout.a_2.g(boxScope.a(topCenter), 0, 118)
            composer.W(983227470)
            val titleChanged = composer.h(progress)
            var titleLayer = composer.N()
            if (titleChanged || titleLayer === empty) {
                titleLayer = LayerBlock(progress, 0)
                composer.g0(titleLayer)
            }
            val titleLayerBlock = titleLayer as Function1<Any?, Unit>
            composer.q(false)
            val titleLayered = androidx.compose.ui.graphics.a_2.a(titleModifier, titleLayerBlock)
            // The title column repeats the root box's node sequence and reuses its constructor and
            // setters; its children are the three letter boxes and the word box.
            val columnPolicy = l0_2.b(C.j_2.a, d0.b_2.q, composer, 0)
            val columnKeyHash = composer.P
            val columnLocals = composer.m()
            val columnMaterialized = d0.a_2.c(composer, titleLayered)
            composer.a0()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.j0()
            }
            R.d_2.W(setMeasurePolicy, composer, columnPolicy)
            R.d_2.W(setLocals, composer, columnLocals)
            if (composer.O || composer.N() != columnKeyHash) {
                NodeKeys.apply(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            R.d_2.W(setModifier, composer, columnMaterialized)

            // One fading box per letter, each delayed by 110 ms more than the previous
            composer.W(-1757998918)
            // index and delayStep always advance together, so delayStep equals the letter index,
            // and the loop breaks at index 3, the length of "RAI". Worked example: the delay slot
            // passed to w.d_2.n is 0, 110 and 220 for R, A and I, each with 380 as the first
            // argument.
            var index = 0
            var delayStep = 0
            while (true) {
                // target is reset to 1 at the top of every iteration, so each letter aims for full
                // alpha and drops to 0 only while wordVisible is false.
                var target = 1.0f
                if (index >= 3) {
                    break
                }
                val letter = "RAI"[index]
                val nextStep = delayStep + 1
                if (!wordVisible.value) {
                    target = 0.0f
                }
                val letterAlpha = w.g_2.a(
                    target, w.d_2.n(380, delayStep * 110, null, 4),
                    ai.onnxruntime.a_2.h("letter", delayStep), composer, 0
                )
                val base = d0.l.h
                composer.W(1951680943)
                val alphaChanged = composer.f(letterAlpha)
                var letterLayer = composer.N()
                // Each letter caches its own AlphaLayerBlock with tag 0 under the key 1951680943
                // inside the loop; the word below uses tag 1.
                if (alphaChanged || letterLayer === empty) {
                    letterLayer = AlphaLayerBlock(letterAlpha, 0)
                    composer.g0(letterLayer)
                }
                val letterLayerBlock = letterLayer as Function1<Any?, Unit>
                composer.q(false)
                val letterModifier = androidx.compose.ui.graphics.a_2.a(base, letterLayerBlock)
                val letterPolicy = C.p_2.e(center, false)
                val letterKeyHash = composer.P
                val letterLocals = composer.m()
                val letterMaterialized = d0.a_2.c(composer, letterModifier)
                val letterConstructor = C0.j_2.b
                composer.a0()
                if (composer.O) {
                    composer.l(letterConstructor)
                } else {
                    composer.j0()
                }
                R.d_2.W(C0.j_2.f, composer, letterPolicy)
                R.d_2.W(C0.j_2.e, composer, letterLocals)
                val letterSetKeyHash = C0.j_2.g
                if (composer.O || composer.N() != letterKeyHash) {
                    NodeKeys.apply(letterKeyHash, composer, letterKeyHash, letterSetKeyHash)
                }
                R.d_2.W(C0.j_2.d, composer, letterMaterialized)
                LetterText.show(
                    letter.toString(),
                    L0.J_2.b(
                        (composer.k(a0_2.a) as Z_2).g, 0L, 0L, Q0.u_2.p, null, null, U0.b_2.B(6), null, 0L, null,
                        null, 16777083
                    ),
                    null, 1100, 650, true, IntroColors.letterColor, composer, 1600512
                )
                // Follows each letter's text and pairs with that iteration's a0() call, so each of
                // the three iterations opens and ends its own box.
                composer.q(true)
                index++
                delayStep = nextStep
            }
            // Pairs with the W(-1757998918) call placed before the loop.
            composer.q(false)
            // The word's delay slot is 360, after the last letter's 220, and it uses the same 380,
            // so the word starts last. Its label is the fixed "assistantWord", while each letter's
            // label is built from its index.
            val wordAlpha = w.g_2.a(
                if (wordVisible.value) 1.0f else 0.0f, w.d_2.n(380, 360, null, 4),
                "assistantWord", composer, 3120
            )
            val wordModifier = androidx.compose.foundation.layout.a_2.m(VerticalAlignElement(), 6, 0.0f, 0.0f, 0.0f, 14)
            composer.W(-1757968654)
            val wordAlphaChanged = composer.f(wordAlpha)
            var wordLayer = composer.N()
            if (wordAlphaChanged || wordLayer === empty) {
                wordLayer = AlphaLayerBlock(wordAlpha, 1)
                composer.g0(wordLayer)
            }
            val wordLayerBlock = wordLayer as Function1<Any?, Unit>
            composer.q(false)
            val wordLayered = androidx.compose.ui.graphics.a_2.a(wordModifier, wordLayerBlock)
            val wordPolicy = C.p_2.e(center, false)
            val wordKeyHash = composer.P
            val wordLocals = composer.m()
            val wordMaterialized = d0.a_2.c(composer, wordLayered)
            val wordConstructor = C0.j_2.b
            composer.a0()
            if (composer.O) {
                composer.l(wordConstructor)
            } else {
                composer.j0()
            }
            R.d_2.W(C0.j_2.f, composer, wordPolicy)
            R.d_2.W(C0.j_2.e, composer, wordLocals)
            val wordSetKeyHash = C0.j_2.g
            if (composer.O || composer.N() != wordKeyHash) {
                NodeKeys.apply(wordKeyHash, composer, wordKeyHash, wordSetKeyHash)
            }
            R.d_2.W(C0.j_2.d, composer, wordMaterialized)
            val wordStyle = L0.J_2.b(
                (composer.k(a0_2.a) as Z_2).g, 0L, 0L, Q0.u_2.l, null, null, U0.b_2.B(2), null, 0L, null,
                null, 16777083
            )
            Y_2.b(
                "Assistant", null, q_2.d(4288324792L), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, wordStyle,
                composer, 390, 0, 65530
            )
            // Reached only on the building path; the root box, title column and word box opened
            // above have no closing call before this point, and this call receives three true
            // flags.
            GroupEnds.end(composer, true, true, true)
        } else {
            composer.R()
        }
        // Runs after both the building path and the skipped path and stores a RestartBlock tagged
        // 8 with the original changed value; the Done branch stored tag 7 and returned before
        // reaching here.
        val scope = composer.v()
        if (scope != null) {
            scope.d = RestartBlock(changed, 8)
        }
    }

    @JvmField
    val startIndex = 0
}
