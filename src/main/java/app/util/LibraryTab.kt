package app.util

/** The library screen's tabs; label is the chip text. */
enum class LibraryTab(val label: String) {
    ALL("All"),
    PHOTOS("Photos"),
    GENERATED("Generated"),
    FILES("Files"),
    FAVORITES("Favorites"),
    FOLDERS("Folders"),
}
