package scheduler

/** The outcome of one triage run: [triage.Pass], [triage.Suppress] or [triage.NoOpResult]. */
abstract class SchedulerTick
