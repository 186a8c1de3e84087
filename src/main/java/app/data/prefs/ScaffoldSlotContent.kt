/*
 * Keeps the arguments of one scaffold call and, on invoke, passes them unchanged to O.H_2.a with
 * the given composer; the changed constructor parameter is not stored and invoke ignores its own
 * changed argument.
 */
package app.data.prefs

class ScaffoldSlotContent(
    private val `$modifier`: d0.o_2,
    private val `$topBar`: Z.a_2,
    private val `$snackbar`: Z.a_2,
    private val `$fab`: Z.a_2,
    private val `$bottomBar`: Z.a_2,
    private val `$fabPosition`: Int,
    private val `$containerColor`: Long,
    private val `$contentColor`: Long,
    private val `$contentWindowInsets`: C.u0_2,
    private val `$content`: Z.a_2,
    changed: Int
) : Function2<R.p_2, Int, Unit> {

    // Calls the scaffold again with fixed changed flags
    override fun invoke(composer: R.p_2, changed: Int) {
        // The flags argument never varies between calls: it is always R.d_2.a0(805306417).
        O.H_2.a(
            `$modifier`,
            `$topBar`,
            `$snackbar`,
            `$fab`,
            `$bottomBar`,
            `$fabPosition`,
            `$containerColor`,
            `$contentColor`,
            `$contentWindowInsets`,
            `$content`,
            composer,
            R.d_2.a0(805306417)
        )
    }
}
