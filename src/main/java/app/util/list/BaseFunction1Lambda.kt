/*
 * Abstract base for one-argument functions from Any? to Any?.
 */
package app.util.list

import kotlin.jvm.internal.Lambda

abstract class BaseFunction1Lambda protected constructor() : Lambda<Any?>(0), Function1<Any?, Any?>
