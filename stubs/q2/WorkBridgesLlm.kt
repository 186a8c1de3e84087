// Bridges minified names to the library: q2.z_2 is androidx.work.OneTimeWorkRequest.Builder (a = backoffCriteriaSet,
// c = workSpec, c() = build(), d = tags), q2.e_2 the full Constraints constructor with NetworkType as R8's unboxed
// enum (ordinal + 1), q2.x_2 androidx.work.Logger (c() = get(), e = warning); on WorkSpec: e = input,
// j = constraints, l = backoffPolicy (unboxed: ordinal + 1), m = backoffDelayDuration, WorkSpec.y = its log tag.
package q2

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.Logger
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.impl.model.WorkSpec

typealias z_2 = OneTimeWorkRequest.Builder

var OneTimeWorkRequest.Builder.a: Boolean
    get() = WorkBuilderAccess.getBackoffCriteriaSet(this)
    set(value) = WorkBuilderAccess.setBackoffCriteriaSet(this, value)

val OneTimeWorkRequest.Builder.c: WorkSpec get() = WorkBuilderAccess.workSpec(this)

val OneTimeWorkRequest.Builder.d: MutableSet<String> get() = WorkBuilderAccess.tags(this)

fun OneTimeWorkRequest.Builder.c(): OneTimeWorkRequest = build()

@Suppress("FunctionName")
fun e_2(
    networkRequest: A2.k_2,
    networkType: Int,
    requiresCharging: Boolean,
    requiresDeviceIdle: Boolean,
    requiresBatteryNotLow: Boolean,
    requiresStorageNotLow: Boolean,
    contentTriggerUpdateDelayMillis: Long,
    contentTriggerMaxDelayMillis: Long,
    contentUriTriggers: Set<*>,
): Constraints = WorkBuilderAccess.constraints(
    networkRequest,
    NetworkType.entries[networkType - 1],
    requiresCharging,
    requiresDeviceIdle,
    requiresBatteryNotLow,
    requiresStorageNotLow,
    contentTriggerUpdateDelayMillis,
    contentTriggerMaxDelayMillis,
    @Suppress("UNCHECKED_CAST") (contentUriTriggers as Set<Constraints.ContentUriTrigger>),
)

object x_2 {
    @JvmStatic
    fun c(): Logger = Logger.get()
}

fun Logger.e(tag: String, message: String) = warning(tag, message)

var WorkSpec.e: Data
    get() = input
    set(value) { input = value }

var WorkSpec.j: Constraints
    get() = constraints
    set(value) { constraints = value }

var WorkSpec.l: Int
    get() = backoffPolicy.ordinal + 1
    set(value) { backoffPolicy = BackoffPolicy.entries[value - 1] }

var WorkSpec.m: Long
    get() = backoffDelayDuration
    set(value) { backoffDelayDuration = value }

val WorkSpec.Companion.y: String get() = Logger.tagWithPrefix("WorkSpec")
