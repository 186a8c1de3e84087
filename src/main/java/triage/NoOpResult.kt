package triage

import scheduler.SchedulerTick

/** The notification is out of triage's scope (or triage is OFF): nothing is recorded or held. */
object NoOpResult : SchedulerTick()
