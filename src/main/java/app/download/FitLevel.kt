package app.download

/** How well a model fits this device's memory (ModelFiles.fitLevel). */
enum class FitLevel { GOOD, TIGHT, TOO_BIG }
