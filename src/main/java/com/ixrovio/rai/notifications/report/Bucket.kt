package com.ixrovio.rai.notifications.report

/** How urgent a report group is; reports list the buckets in this order. */
enum class Bucket { NEEDS_YOU, WORTH_A_LOOK, HANDLED }
