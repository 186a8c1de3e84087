/*
 * Groups a plan name with usage counts and storage; because every field has a default, a
 * no-argument instance holds a null plan and default counts.
 */
package com.ixrovio.rai.data.models

data class UsageSummary(
    val plan: String? = null,
    val requests: UsageCount = UsageCount(),
    val webSearches: UsageCount = UsageCount(),
    val research: UsageCount = UsageCount(),
    val scheduledRuns: UsageCount = UsageCount(),
    val storage: UsageStorage = UsageStorage()
)
