// Bridges minified names to the library: i2 is androidx.savedstate; e_2 is SavedStateRegistry, whose own lifecycle
// observer (LifecycleEventHandler kind 2) sets its sixth field f, isAllowingSavingState, on ON_START and clears it on
// ON_STOP (see stubs/app/notifications/ui/SavedStateBridges.kt).
package i2

typealias e_2 = androidx.savedstate.SavedStateRegistry
