// Bridges minified names to the library: w1.j_2 is the unresolved supertype R8 left on app.ui.util.UiHelpers (a class
// of static helpers that uses nothing from it); kept as an empty interface so the declaration stands.
package w1

interface j_2
