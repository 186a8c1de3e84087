/*
 * Packs many small callbacks into one zero-argument lambda, and invoke picks its behaviour by the
 * integer kind fixed at construction. Each branch casts receiver and argument to the types it
 * expects, so a kind paired with objects of other types fails with ClassCastException on the first
 * cast. Most branches return the shared value read from x5.z_2.a. The rest return a computed
 * object, a packed offset wrapped in j0.b_2, or true. Any kind without its own branch falls
 * through to the last line, which needs an S5.k_2 receiver and a String argument.
 */
package app.dispatch

import android.content.Context
import android.graphics.Rect
import android.view.KeyEvent
import android.view.ViewGroup
import java.io.File
import java.util.UUID
import java.util.concurrent.Executor
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Nothing in the object changes after construction, so invoking the same instance again repeats
 * the same branch on the same receiver and argument.
 */
class ReceiverDispatch(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?,
) : Lambda<Any?>(0), K5.a_2<Any?> {
    /**
     * Puts the String second and the work manager first, and fixes kind to 1, so the tag-based
     * branch reads them back as argument and receiver.
     */
    constructor(name: String, workManagerImpl: r2.r) : this(1, workManagerImpl, name)

    /**
     * Reads receiver and argument into locals once, then dispatches on kind; branches that only
     * run side effects still return unit so callers always get a value.
     */
    override fun invoke(): Any? {
        val unit = x5.z_2.a
        val argument = this.argument
        val receiver = this.receiver
        when (kind) {
            // If d().c(argument) gives NaN, the decelerate and g(null) calls are skipped, but
            // f(argument) still runs on every path.
            27 -> {
                val ownerCoroutine = receiver as P.u_2
                val decelerate = ownerCoroutine.o
                val forDirection = ownerCoroutine.d().c(argument)
                if (!forDirection.isNaN()) {
                    decelerate.a(forDirection, 0.0f)
                    ownerCoroutine.g(null)
                }
                ownerCoroutine.f(argument)
                return unit
            }
            0 -> {
                val wm = receiver as r2.r
                val db = wm.c
                // The UUID is wrapped in a kind-0 TaskDispatch and handed to db.q, and only after
                // that call returns is r2.j_2.b run with the manager's b, c and e fields.
                db.q(TaskDispatch(0, wm, argument as UUID))
                r2.j_2.b(wm.b, wm.c, wm.e)
                return unit
            }
            1 -> {
                val workTag = argument as String
                val wm = receiver as r2.r
                val db = wm.c
                // Same order as kind 0, but the task gets the database, the tag and the manager,
                // and r2.j_2.b runs once db.q returns.
                db.q(NameDispatch(db, workTag, wm, 0))
                r2.j_2.b(wm.b, wm.c, wm.e)
                return unit
            }
            2 -> {
                val nodes = (receiver as C0.G_2).G
                // Bit 8 on the head node's aggregate mask k gates the whole walk; if it is clear,
                // no entry in the chain is visited and the branch returns at once.
                if (((nodes.f as d0.n_2).k and 8) != 0) {
                    var entry: d0.n_2? = nodes.e as C0.u0_2
                    while (entry != null) {
                        // Only entries whose own j field has bit 8 set are searched; the walk
                        // moves from one entry to the next through l_2 until it reaches null.
                        if ((entry.j and 8) != 0) {
                            var node: d0.n_2? = entry
                            // The stack is created only when a node has two or more matching
                            // children, so a chain of single-child nodes never allocates.
                            var stack: T.d_2<d0.n_2>? = null
                            while (node != null) {
                                if (node is C0.t0_2) {
                                    val wantsConfig = node.J()
                                    val semantics = argument as Ref.ObjectRef<J0.i_2>
                                    // When J() is true, a fresh J0.i_2 with j set replaces the
                                    // shared element, and every node E is called on later in this
                                    // walk receives that new object.
                                    if (wantsConfig) {
                                        val sem = J0.i_2()
                                        semantics.element = sem
                                        sem.j = true
                                    }
                                    if (node.t0()) {
                                        semantics.element.i = true
                                    }
                                    node.E(semantics.element)
                                } else if ((node.j and 8) != 0 && node is C0.n_2) {
                                    var child: d0.n_2? = node.v
                                    var count = 0
                                    while (child != null) {
                                        if ((child.j and 8) != 0) {
                                            count++
                                            if (count == 1) {
                                                node = child
                                            } else {
                                                if (stack == null) {
                                                    stack = T.d_2(arrayOfNulls<d0.n_2>(16))
                                                }
                                                if (node != null) {
                                                    stack.c(node)
                                                    node = null
                                                }
                                                stack.c(child)
                                            }
                                        }
                                        child = child.m
                                    }
                                    // a single matching child is visited directly without the stack
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                // Reached when a node has no matching children or two or more; in
                                // both cases the next node comes from C0.f_2.f(stack), and for two
                                // or more node was already set to null.
                                node = C0.f_2.f(stack)
                            }
                        }
                        entry = entry.l_2
                    }
                }
                return unit
            }
            3 -> {
                val shape = receiver as C0.P_2
                // Takes the placement scope from shape.a().u?.p when that chain is non-null,
                // otherwise from the D0.y_2 that C0.J_2.a returns for shape.a.
                val scope = shape.a().u?.p ?: (C0.J_2.a(shape.a) as D0.y_2).placementScope
                val layer = argument as C0.N_2
                val block = layer.N
                // Both branches read the same position and z and call the same methods; the only
                // difference is whether layer.N or null goes as the last argument of l0.
                if (block == null) {
                    val placeable = shape.a()
                    val pos = layer.P
                    val z = layer.W
                    A0.U_2.a(scope, placeable)
                    // The position handed to l0 is X0.h_2.c applied to the layer's P and the
                    // placeable's l_2, not P by itself.
                    placeable.l0(X0.h_2.c(pos, placeable.l_2), z, null)
                } else {
                    val placeable = shape.a()
                    val pos = layer.P
                    val z = layer.W
                    A0.U_2.a(scope, placeable)
                    placeable.l0(X0.h_2.c(pos, placeable.l_2), z, block)
                }
                return unit
            }
            4 -> {
                val listener = (receiver as C0.q0_2).h.d()
                // A null listener from h.d() turns this into a no-op; otherwise the listener gets
                // the coordinates wrapped in a new C0.S_2.
                if (listener != null) {
                    val coords = argument as C0.T_2
                    listener.invoke(C0.S_2(coords))
                }
                return unit
            }
            5 -> {
                // The runnable is built on the calling thread and only its execution goes to the
                // receiver executor, so the executor decides which thread runs it.
                val exec2 = C1.e_2(argument as x1.g_2, 0)
                (receiver as Executor).execute(exec2)
                return unit
            }
            6 -> {
                // Returns whatever D0.y_2.f gives for the key event unchanged, not unit.
                return D0.y_2.f(receiver as D0.y_2, argument as KeyEvent)
            }
            7 -> {
                val ctx = receiver as D0.y_2
                val view2: ViewGroup = ctx.androidViewsHandler
                val host = argument as a1.p_2
                // The view is removed from the ViewGroup first, then both lookup maps are cleared:
                // the host's entry is removed from holderToLayoutNode, and the value that removal
                // returns is used as the key to remove from layoutNodeToHolder.
                view2.removeViewInLayout(host)
                val layoutNodeToHolder = ctx.androidViewsHandler.layoutNodeToHolder
                val value: Any? = ctx.androidViewsHandler.holderToLayoutNode.remove(host)
                layoutNodeToHolder.remove(value)
                // 0 is View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, so the detached host goes back to
                // the default accessibility importance.
                host.setImportantForAccessibility(0)
                return unit
            }
            8 -> {
                val holder = receiver as D0.Z0
                val entry1 = holder.l
                val entry2 = holder.m
                val value1 = holder.j
                val value2 = holder.k
                // Each delta is the newly invoked value minus the value stored on the previous
                // run, or 0 when either is missing; for example, a stored 10 and a current 14 give
                // 4.
                val boundsA = if (entry1 != null && value1 != null)
                    ((entry1.a as K5.a_2<*>).invoke() as Number).toFloat() - value1 else 0.0f
                val f = if (entry2 != null && value2 != null)
                    ((entry2.a as K5.a_2<*>).invoke() as Number).toFloat() - value2 else 0.0f
                // All bounds and node work is skipped when neither value moved, but the stored
                // values below are still refreshed.
                if (boundsA != 0.0f || f != 0.0f) {
                    val vid = holder.h
                    val owner = argument as D0.J_2
                    val virtualId = owner.A(vid)
                    val wrapper = owner.p().f(owner.n) as D0.b1_2?
                    if (wrapper != null) {
                        // An IllegalStateException from computing or setting the screen bounds is
                        // caught and dropped, so the invalidate call below still runs.
                        try {
                            val info = owner.o
                            if (info != null) {
                                val rect: Rect = owner.g(wrapper)
                                info.a.setBoundsInScreen(rect)
                            }
                        } catch (ignored: IllegalStateException) {
                        }
                    }
                    owner.d.invalidate()
                    val entry = owner.p().f(virtualId) as D0.b1_2?
                    if (entry != null) {
                        val semanticsNode = entry.a
                        if (semanticsNode != null) {
                            val layoutNode = semanticsNode.c
                            if (layoutNode != null) {
                                // Each entry is recorded under the virtual id in its own map, q or
                                // r_2, and only when that entry exists and the semantics node has
                                // a non-null c.
                                if (entry1 != null) {
                                    owner.q.i(virtualId, entry1)
                                }
                                if (entry2 != null) {
                                    owner.r_2.i(virtualId, entry2)
                                }
                                owner.v(layoutNode)
                            }
                        }
                    }
                }
                // Storing the current values here makes the next invocation measure its deltas
                // from this run rather than from an older one.
                if (entry1 != null) {
                    holder.j = (entry1.a as K5.a_2<*>).invoke() as Float?
                }
                if (entry2 != null) {
                    holder.k = (entry2.a as K5.a_2<*>).invoke() as Float?
                }
                return unit
            }
            9 -> {
                val local = (receiver as R.C_2<*>).value as E.i_2
                val cap = argument as E.A
                // The handles are built from cap.b.f.value and the unwrapped local, and then all
                // three go into the new E.j_2 that this branch returns.
                val handles = B4.f_2(cap.b.f.value as P5.d_2, local)
                return E.j_2(cap, local, handles)
            }
            10 -> {
                val scope = receiver as E1.c_2
                // Kinds 10, 11, 13 and 15 each wrap receiver and argument in a TaskDispatch with
                // their own kind (3, 4, 5 and 6), so the real work runs later on the executor from
                // f(), not inside this call.
                scope.f().execute(TaskDispatch(3, scope, argument as x1.n_2))
                return unit
            }
            11 -> {
                val scope2 = receiver as E1.c_2
                scope2.f().execute(TaskDispatch(4, scope2, argument as Ref.ObjectRef<*>))
                return unit
            }
            12 -> {
                val scope3 = receiver as E1.c_2
                scope3.f().execute(E1.a_2(scope3, argument as y1.f_2, 1))
                return unit
            }
            13 -> {
                val scope4 = receiver as E1.c_2
                scope4.f().execute(TaskDispatch(5, scope4, argument as y1.e_2))
                return unit
            }
            14 -> {
                val executorWrapper = receiver as F1.g_2
                val delegate = executorWrapper.g
                // The wrapper's own executor g runs a F1.b_2 built from the wrapper and the
                // argument.
                delegate.execute(F1.b_2(executorWrapper, argument as y1.c_2, 1))
                return unit
            }
            15 -> {
                val executorWrapper2 = receiver as F1.g_2
                val delegate2 = executorWrapper2.g
                delegate2.execute(TaskDispatch(6, executorWrapper2, argument as x1.f_2))
                return unit
            }
            16 -> {
                val context2 = receiver as j0.c_2?
                var result: Any? = null
                // A non-null receiver is returned as is. With a null receiver, a value is computed
                // only when token.S0().t is true; otherwise the result is null.
                if (context2 == null) {
                    val token = argument as C0.g0_2
                    if (token.S0().t) {
                        result = T5.e_2.l(0L, T5.e_2.P(token.j))
                    }
                } else {
                    result = context2
                }
                return result
            }
            17 -> {
                val newState = receiver as R0.A
                val state = argument as R.X_2<Any?>
                val current = (state.value as R0.A).b
                // The state is written only when b fails the L0.I_2.a check or c is not equal; if
                // both match, the current value stays and the write is skipped.
                if (L0.I_2.a(newState.b, current)) {
                    val composition = (state.value as R0.A).c
                    if (newState.c == composition) {
                        return unit
                    }
                }
                state.value = newState
                return unit
            }
            18 -> {
                val holder2 = receiver as I.P0_2?
                if (holder2 != null) {
                    val transforms = holder2.d
                    val result2: L0.f_2?
                    if (transforms.isEmpty()) {
                        result2 = holder2.c
                    } else {
                        val builder = L0.c_2()
                        builder.b(holder2.a_3)
                        val builderScope = I.q0_2(builder)
                        val size = transforms.size
                        for (index in 0 until size) {
                            (transforms[index] as Function1<I.q0_2, *>).invoke(builderScope)
                        }
                        result2 = builder.h()
                    }
                    // The result is cached on the holder even when null; the argument is returned
                    // only when the holder is null or the result is null.
                    holder2.c = result2
                    if (result2 != null) {
                        return result2
                    }
                }
                return argument as L0.f_2?
            }
            19 -> {
                val ts = receiver as I.h0_2
                val action = (argument as R0.m_2).e
                val cmd = R0.l(action)
                ts.u.invoke(cmd)
                // Kinds 19, 20 and 26 always return true once their side effects have run.
                return true
            }
            20 -> {
                val sticky = receiver as I.h0_2
                // b() on the receiver decides which target is called: when it is false the
                // argument's b() runs, and when it is true the receiver's c field is used, but
                // only if it is non-null.
                if (!sticky.b()) {
                    (argument as i0.n_2).b()
                } else {
                    val target = sticky.c
                    if (target != null) {
                        (target as D0.x0_2).b()
                    }
                }
                return true
            }
            21 -> {
                val target2 = receiver as Context
                // This cast only checks the argument's type; its value plays no part in the path.
                argument as L1.b_2
                val fileName = kotlin.jvm.internal.m_2.k(".preferences_pb", "settings")
                // The file sits under the application context's files directory, and its name
                // comes from m_2.k applied to the two string constants.
                return File(
                    target2.getApplicationContext().getFilesDir(),
                    kotlin.jvm.internal.m_2.k(fileName, "datastore/")
                )
            }
            22 -> {
                val currentSize = ((argument as R.X_2<*>).value as X0.j_2).a
                val container = receiver as M.Y_2
                val currentSelection = container.e()
                // packed offset with both coordinates NaN
                var result3 = 9205357640488583168L
                if (currentSelection != null) {
                    val selMode = container.c()
                    // A null selection mode gives -1 and keeps the NaN default. Variant 1 uses the
                    // selection's a and variant 2 its b. Variant 3 throws IllegalStateException,
                    // and any other value throws NoWhenBranchMatchedException.
                    val variant = if (selMode == null) -1 else M.Z_2.`$SwitchMap$I$V_2`[selMode.ordinal]
                    if (variant != -1) {
                        if (variant != 1) {
                            if (variant != 2) {
                                if (variant != 3) {
                                    throw NoWhenBranchMatchedException()
                                }
                                throw IllegalStateException("SelectionContainer does not support cursor")
                            }
                            result3 = M.a0_2.r(container, currentSize, currentSelection.b)
                        } else {
                            result3 = M.a0_2.r(container, currentSize, currentSelection.a)
                        }
                    }
                }
                return j0.b_2(result3)
            }
            23 -> {
                val vpSize = ((argument as R.X_2<*>).value as X0.j_2).a
                val dragging = receiver as M.m0_2
                val draggingLoc = dragging.g()
                // packed offset with both coordinates NaN
                var result4 = 9205357640488583168L
                if (draggingLoc != null) {
                    var textValue: L0.f_2? = null
                    val annotated = dragging.d
                    if (annotated != null) {
                        textValue = annotated.a.a
                    }
                    if (textValue != null && textValue.h.length != 0) {
                        val layoutMode = dragging.p.value as I.V_2?
                        val modeIndex = if (layoutMode == null) -1 else M.p0_2.`$SwitchMap$I$V_2`[layoutMode.ordinal]
                        if (modeIndex != -1) {
                            val sel: Long
                            // Variants 1 and 2 take the upper 32 bits of j().b and variant 3 the
                            // lower 32; for example, a value of 0x0000000500000009 gives 5 or 9.
                            if (modeIndex != 1 && modeIndex != 2) {
                                if (modeIndex != 3) {
                                    throw NoWhenBranchMatchedException()
                                }
                                sel = dragging.j().b and 0xffffffffL
                            } else {
                                sel = dragging.j().b shr 32
                            }
                            val rawOffset = sel.toInt()
                            val layoutWrapper = dragging.d
                            if (layoutWrapper != null) {
                                val layout = layoutWrapper.d()
                                if (layout != null) {
                                    val dragWrapper = dragging.d
                                    if (dragWrapper != null) {
                                        val value2 = dragWrapper.a.a
                                        if (value2 != null) {
                                            // The mapped offset is passed to z2.c_2.U with 0 and
                                            // the text length, then used to find the line and read
                                            // that line's two horizontal edges.
                                            val coercedIndex = z2.c_2.U(dragging.b.e(rawOffset), 0, value2.h.length)
                                            val centerX = j0.b_2.e(layout.d(draggingLoc.a))
                                            val paragraph = layout.a
                                            val lineIndex = paragraph.f(coercedIndex)
                                            val left = paragraph.g(lineIndex)
                                            val right = paragraph.h(lineIndex)
                                            val adjustedCenter = z2.c_2.T(centerX, Math.min(left, right), Math.max(left, right))
                                            // The result is kept when vpSize passes X0.j_2.a
                                            // against 0L, or when the horizontal shift is at most
                                            // half the upper 32 bits of vpSize; with a width of
                                            // 400, a shift of up to 200 is allowed. Otherwise the
                                            // NaN default is returned.
                                            if (X0.j_2.a(vpSize, 0L) ||
                                                !(Math.abs(centerX - adjustedCenter) > (vpSize shr 32).toInt() / 2)) {
                                                val lines = paragraph.b
                                                val top = lines.d(lineIndex)
                                                // The vertical coordinate is halfway between the
                                                // line's two edges; for example, 10 and 30 give (30
                                                // - 10) / 2 + 10 = 20.
                                                result4 = T5.c_2.g(adjustedCenter, (lines.b(lineIndex) - top) / 2 + top)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return j0.b_2(result4)
            }
            24 -> {
                val flow = receiver as O.m_2
                flow.b.value = argument as X0.b_2
                return unit
            }
            25 -> {
                val fraction = (argument as R.a0_2).f()
                // The first argument works out to (e() - f) / -f; for example, e() = -50 and f =
                // -200 give 150 / 200 = 0.75, which is passed with the bounds 0 and 1.
                return z2.c_2.T(
                    ((receiver as O.m_2).a.e() - fraction) / (0.0f - fraction),
                    0.0f,
                    1.0f
                )
            }
            26 -> {
                val flow2 = receiver as O.m_2
                // The coroutine on the argument's scope is started only when the d callback
                // accepts O.n_2.Closed; true is returned either way.
                if (flow2.a.d.invoke(O.n_2.Closed) as Boolean) {
                    val block = O.t_2(flow2, null)
                    U5.C_2.x(argument as Z5.e_2, null, null, block, 3)
                }
                return true
            }
            28 -> {
                val flowState = receiver as t.F_2
                val elements = flowState.b
                val metadata = flowState.a
                // Metadata holds one 64-bit word per group of eight slots, and the loop walks
                // every word except the final one, from index 0 to size - 2.
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var groupIndex = 0
                    while (true) {
                        var group = metadata[groupIndex]
                        // skip groups whose eight slots are all empty or deleted
                        if (((group.inv() shl 7) and group and -9187201950435737472L) != -9187201950435737472L) {
                            // Evaluates to 8 while groupIndex is below lastGroup and to 7 at
                            // lastGroup, since the inverted difference has its sign bit set only
                            // when they are equal; for example, index 3 of last 5 gives 8 - 0.
                            val slotCount = 8 - ((groupIndex - lastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // A slot is used only when its low byte is below 128; the word is
                                // then shifted right by 8 to bring the next slot's byte down.
                                if ((group and 0xffL) < 128L) {
                                    val element = elements[(groupIndex shl 3) + slot]
                                    (argument as R.t_2).w(element)
                                }
                                group = group shr 8
                            }
                            // Only the last group has fewer than eight slots, so this returns once
                            // that group has been scanned.
                            if (slotCount != 8) {
                                return unit
                            }
                        }
                        if (groupIndex == lastGroup) {
                            return unit
                        }
                        groupIndex++
                    }
                }
                return unit
            }
        }
        // Reached by every kind without its own branch; it returns b(0, argument) from the S5.k_2
        // receiver, so the argument must be a String.
        return (receiver as S5.k_2).b(0, argument as String)
    }
}
