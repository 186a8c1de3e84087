package app.chat2

import android.content.Context

/** Holds a [Context]. */
class ContextHolder(val context: Context)
