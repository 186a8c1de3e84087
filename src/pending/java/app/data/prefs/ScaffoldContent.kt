/*
 * Packs five lambdas into one Function2: each public constructor fixes kind and stores its
 * arguments in intArg, composable and five untyped capture slots, which invoke casts back
 * according to kind. Kinds 0 and 2 share one slot layout, so the kind-2 measure body reads the
 * same captures. During measurement, kind 2 builds a kind-1 instance that carries the measured top
 * and bottom bars, so the main content is invoked with padding derived from them.
 */
package app.data.prefs

/**
 * Composable lambdas merged into one class; [kind] selects the body that [invoke] runs:
 * 0 - passes the scaffold slots on to the layout,
 * 1 - main content, called with the inner padding,
 * 2 - measures and places the scaffold slots,
 * 3 and 4 - call a composable again with updated changed flags.
 */
class ScaffoldContent private constructor(
    private val kind: Int,
    private val intArg: Int,
    private val composable: Z.a_2,
    private val firstCapture: Any?,
    private val secondCapture: Any?,
    private val thirdCapture: Any?,
    private val fourthCapture: Any?,
    private val fifthCapture: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * Kind 0: intArg holds fabPosition, composable the top bar, and the captures hold snackbar,
     * fab, bottomBar, content, insets, so content sits before the insets even though the
     * parameters list them the other way round.
     */
    constructor(
        fabPosition: Int,
        topBar: Z.a_2,
        snackbar: Z.a_2,
        fab: Z.a_2,
        bottomBar: Z.a_2,
        contentWindowInsets: P.C_2,
        content: Z.a_2
    ) : this(0, fabPosition, topBar, snackbar, fab, bottomBar, content, contentWindowInsets)

    /**
     * Kind 1: intArg holds topBarHeight, composable the content, and the captures hold insets,
     * measureScope, both placeable lists and a bottomBarHeight that may be null.
     */
    constructor(
        contentWindowInsets: C.u0_2,
        measureScope: A0.j0_2,
        topBarPlaceables: ArrayList<androidx.compose.ui.layout.Placeable>,
        topBarHeight: Int,
        bottomBarPlaceables: ArrayList<androidx.compose.ui.layout.Placeable>,
        bottomBarHeight: Int?,
        content: Z.a_2
    ) : this(1, topBarHeight, content, contentWindowInsets, measureScope, topBarPlaceables, bottomBarPlaceables, bottomBarHeight)

    /**
     * Kind 2: same slot layout as kind 0, but the insets are a C.u0_2.
     */
    constructor(
        topBar: Z.a_2,
        snackbar: Z.a_2,
        fab: Z.a_2,
        fabPosition: Int,
        contentWindowInsets: C.u0_2,
        bottomBar: Z.a_2,
        content: Z.a_2
    ) : this(2, fabPosition, topBar, snackbar, fab, bottomBar, content, contentWindowInsets)

    /**
     * Kind 3: intArg holds the changed flags, composable the content, and the captures keep the
     * other arguments in parameter order.
     */
    constructor(
        transition: w.c0_2,
        modifier: d0.o_2,
        firstFunction: Function1<Any?, Any?>,
        alignment: d0.g_2,
        secondFunction: Function1<Any?, Any?>,
        content: Z.a_2,
        changed: Int
    ) : this(3, changed, content, transition, modifier, firstFunction, alignment, secondFunction)

    /**
     * Kind 4: same layout as kind 3.
     */
    constructor(
        transition: w.c0_2,
        function: Function1<Any?, Any?>,
        modifier: d0.o_2,
        firstSpec: v.F_2,
        secondSpec: v.G_2,
        content: Z.a_2,
        changed: Int
    ) : this(4, changed, content, transition, function, modifier, firstSpec, secondSpec)

    /**
     * For kinds 0 and 1, p1 is an R.p_2 and p2 a Number. For kind 2, p1 is an A0.j0_2 and p2 an
     * X0.a_2. Kinds 3 and 4 ignore p2. A mismatched pairing throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as R.p_2
                // Only the two lowest bits of p2 are tested: p2 = 6 gives 2, and then R() is
                // called instead of the body if E() returns true; p2 = 7 gives 3 and always runs
                // the body.
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.R()
                } else {
                    // fifthCapture is passed before fourthCapture, so the insets precede the
                    // content, as in the kind-0 constructor.
                    O.H_2.b(
                        intArg,
                        composable,
                        firstCapture as Z.a_2,
                        secondCapture as Z.a_2,
                        thirdCapture as Z.a_2,
                        fifthCapture as P.C_2,
                        fourthCapture as Z.a_2,
                        composer,
                        0
                    )
                }
            }

            1 -> {
                val composer = p1 as R.p_2
                if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
                    composer.R()
                } else {
                    // With no top bar placeables, the top value comes from insets.b; otherwise it
                    // is intArg, the topBarHeight that kind 2 computed.
                    val topBarEmpty = (thirdCapture as ArrayList<*>).isEmpty()
                    val insets = firstCapture as C.u0_2
                    val measureScope = secondCapture as A0.j0_2
                    val top = if (topBarEmpty) measureScope.P(insets.b(measureScope)) else measureScope.P(intArg)
                    // kind 2 passes bbHeight, which is null exactly when the bottom bar list is
                    // empty, so both checks agree.
                    val bottom = if ((fourthCapture as ArrayList<*>).isNotEmpty() && fifthCapture != null) {
                        measureScope.P(fifthCapture as Int)
                    } else {
                        measureScope.P(insets.a(measureScope))
                    }
                    val ltr = X0.k_2.Ltr
                    val startDirection = measureScope.layoutDirection
                    // In Ltr, start uses insets.c and end uses insets.d; in any other direction
                    // they swap.
                    val start = if (startDirection == ltr) {
                        measureScope.P(insets.c(measureScope, startDirection))
                    } else {
                        measureScope.P(insets.d(measureScope, startDirection))
                    }
                    val endDirection = measureScope.layoutDirection
                    val end = if (endDirection == ltr) {
                        measureScope.P(insets.d(measureScope, endDirection))
                    } else {
                        measureScope.P(insets.c(measureScope, endDirection))
                    }
                    // Values go into C.h0_2 in start, top, end, bottom order.
                    composable.invoke(C.h0_2(start, top, end, bottom), composer, 0)
                }
            }

            2 -> {
                val measureScope = p1 as A0.j0_2
                // layoutWidth and layoutHeight are reused for fab placement and for the final j0
                // call.
                val packed = (p2 as X0.a_2).a
                val layoutWidth = X0.a_2.h(packed)
                val layoutHeight = X0.a_2.g(packed)
                // Same constraints with the minimum width and height set to 0
                val looseConstraints = X0.a_2.a(packed, 0, 0, 0, 0, 10)
                // Slots go to n in a fixed order (top bar, snackbar, fab, bottom bar, main
                // content), because the main content needs results of the top and bottom bar
                // steps.
                val tbFragments = measureScope.n(O.I_2.TopBar, composable)
                val tbPlaceables = ArrayList<androidx.compose.ui.layout.Placeable>(tbFragments.size)
                for (index in tbFragments.indices) {
                    val measurable = tbFragments[index] as A0.I_2
                    val measuredPlaceable = measurable.x(looseConstraints)
                    tbPlaceables.add(measuredPlaceable)
                }
                // Largest i, or 0 with no placeables; unlike bbHeight, never null.
                val topBarHeight = tbPlaceables.maxOfOrNull { it.i } ?: 0
                val snFragments = measureScope.n(O.I_2.Snackbar, firstCapture as Z.a_2)
                val insets = fifthCapture as C.u0_2
                // Loose constraints shrunk by the horizontal and bottom insets
                val q = T5.c_2.S(
                    -insets.c(measureScope, measureScope.layoutDirection) -
                        insets.d(measureScope, measureScope.layoutDirection),
                    -insets.a(measureScope),
                    looseConstraints
                )
                // Snackbar and fab are measured with q, while the top bar, bottom bar and main
                // content use looseConstraints.
                val snPlaceables = ArrayList<androidx.compose.ui.layout.Placeable>(snFragments.size)
                for (index in snFragments.indices) {
                    val measurable = snFragments[index] as A0.I_2
                    val measuredPlaceable = measurable.x(q)
                    snPlaceables.add(measuredPlaceable)
                }
                // With no snackbar both are 0, which later makes snackbarOffset 0.
                val maxSnackbarHeight = snPlaceables.maxOfOrNull { it.i } ?: 0
                val maxSnackbarWidth = snPlaceables.maxOfOrNull { it.h } ?: 0
                val fabFragments = measureScope.n(O.I_2.Fab, secondCapture as Z.a_2)
                val fabPlaceables = ArrayList<androidx.compose.ui.layout.Placeable>(fabFragments.size)
                for (index in fabFragments.indices) {
                    val measurable = fabFragments[index] as A0.I_2
                    val measuredPlaceable = measurable.x(q)
                    fabPlaceables.add(measuredPlaceable)
                }
                // Placeables with i or h equal to 0 are dropped; only the kept ones decide whether
                // a fab position exists.
                val filteredFabPlaceables = ArrayList<androidx.compose.ui.layout.Placeable>()
                for (item in fabPlaceables) {
                    if (item.i != 0 && item.h != 0) {
                        filteredFabPlaceables.add(item)
                    }
                }
                val fabPosition: w4.m_2?
                if (filteredFabPlaceables.isNotEmpty()) {
                    val fabLayout = filteredFabPlaceables
                    // With layoutWidth 400 and fabWidth 56, the centered case gives (400 - 56) / 2
                    // = 172.
                    val fabWidth = fabLayout.maxOfOrNull { it.h } ?: 0
                    val fabHeight = fabLayout.maxOfOrNull { it.i } ?: 0
                    val ltr = X0.k_2.Ltr
                    // intArg: 0 places the fab at the start, 2 and 3 at the end, anything else in the center
                    fabPosition = w4.m_2(
                        when (intArg) {
                            // If i0 returned 16, a non-Ltr direction gives 400 - 16 - 56 = 328.
                            0 -> {
                                if (measureScope.layoutDirection == ltr) measureScope.i0(O.H_2.a)
                                else layoutWidth - measureScope.i0(O.H_2.a) - fabWidth
                            }
                            2, 3 -> {
                                if (measureScope.layoutDirection != ltr) measureScope.i0(O.H_2.a)
                                else layoutWidth - measureScope.i0(O.H_2.a) - fabWidth
                            }
                            else -> (layoutWidth - fabWidth) / 2
                        },
                        fabHeight
                    )
                } else {
                    // No kept fab placeable means no position, so fabYOffset becomes null too.
                    fabPosition = null
                }

                // Unlike other slots, the bottom bar lambda is wrapped in a new Z.a_2 around C.H_2
                // first.
                val bbFragments = measureScope.n(
                    O.I_2.BottomBar,
                    Z.a_2(-2146438447, C.H_2(thirdCapture as Z.a_2, 2, 0.toByte()), true)
                )
                val bbPlaceables = ArrayList<androidx.compose.ui.layout.Placeable>(bbFragments.size)
                for (index in bbFragments.indices) {
                    val measurable = bbFragments[index] as A0.I_2
                    val measuredPlaceable = measurable.x(looseConstraints)
                    bbPlaceables.add(measuredPlaceable)
                }
                val bbLayout = bbPlaceables
                val bbHeight = bbLayout.maxOfOrNull { it.i }
                // With a bottom bar and intArg other than 3, e.g. 16 + (80 + 56) = 152; otherwise
                // insets.a replaces bbHeight.
                val fabYOffset = fabPosition?.let { pos ->
                    if (bbHeight != null && intArg != 3) {
                        measureScope.i0(O.H_2.a) + (bbHeight + pos.c)
                    } else {
                        insets.a(measureScope) + (measureScope.i0(O.H_2.a) + pos.c)
                    }
                }
                // Base falls back from fabYOffset to bbHeight to insets.a; a snackbar i of 48, no
                // fab and bbHeight 80 give 128.
                val snackbarOffset = if (maxSnackbarHeight != 0) {
                    val base = fabYOffset ?: bbHeight ?: insets.a(measureScope)
                    maxSnackbarHeight + base
                } else {
                    0
                }

                // The kind-1 instance captures the top and bottom bar results, so this step must
                // come last.
                val mainFragments = measureScope.n(
                    O.I_2.MainContent,
                    Z.a_2(
                        -1213360416,
                        ScaffoldContent(
                            insets,
                            measureScope,
                            tbPlaceables,
                            topBarHeight,
                            bbPlaceables,
                            bbHeight,
                            fourthCapture as Z.a_2
                        ),
                        true
                    )
                )
                val mainPlaceables = ArrayList<androidx.compose.ui.layout.Placeable>(mainFragments.size)
                for (index in mainFragments.indices) {
                    val measurable = mainFragments[index] as A0.I_2
                    val measuredPlaceable = measurable.x(looseConstraints)
                    mainPlaceables.add(measuredPlaceable)
                }
                // Only kind 2 returns something other than Unit: the j0 result built with an O.F_2
                // that holds every list and offset above.
                return measureScope.j0(
                    layoutWidth,
                    layoutHeight,
                    emptyMap(),
                    O.F_2(
                        mainPlaceables,
                        tbPlaceables,
                        snPlaceables,
                        bbPlaceables,
                        fabPosition,
                        layoutWidth,
                        maxSnackbarWidth,
                        insets,
                        measureScope,
                        layoutHeight,
                        snackbarOffset,
                        bbHeight,
                        filteredFabPlaceables,
                        fabYOffset
                    )
                )
            }

            3 -> {
                val composer = p1 as R.p_2
                // Setting the lowest bit turns stored flags 6 into 7 before a0 is applied.
                val changedFlags = R.d_2.a0(intArg or 1)
                s3.h_2.a(
                    firstCapture as w.c0_2,
                    secondCapture as d0.o_2,
                    thirdCapture as Function1<Any?, Any?>,
                    fourthCapture as d0.g_2,
                    fifthCapture as Function1<Any?, Any?>,
                    composable,
                    composer,
                    changedFlags
                )
            }

            else -> {
                // Reached only for kind 4, because the private primary constructor is called only
                // with kinds 0 to 4.
                val composer = p1 as R.p_2
                val changedFlags = R.d_2.a0(intArg or 1)
                androidx.compose.animation.a_2.d(
                    firstCapture as w.c0_2,
                    secondCapture as Function1<Any?, Any?>,
                    thirdCapture as d0.o_2,
                    fourthCapture as v.F_2,
                    fifthCapture as v.G_2,
                    composable,
                    composer,
                    changedFlags
                )
            }
        }
        // Kinds 0, 1, 3 and 4 return Unit.
        return Unit
    }
}
