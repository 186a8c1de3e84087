// Bridges minified names to the library: D0.N0_2 is compose-ui's MotionDurationScaleImpl, seen through its public
// interface MotionDurationScale (the Impl class is private to the library).
package D0

typealias N0_2 = androidx.compose.ui.MotionDurationScale
