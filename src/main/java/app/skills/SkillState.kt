package app.skills

import app.billing.Template

/** The composer's "/" suggestions: the saved templates ([skills]) and whether suggesting is on. */
data class SkillState(val skills: List<Template>, val enabled: Boolean)
