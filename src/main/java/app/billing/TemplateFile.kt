package app.billing

/** A text file attached to a template. */
data class TemplateFile(val name: String, val text: String)
