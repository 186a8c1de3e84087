/*
 * Pairs a folder id with its display name.
 */
package app.util

data class Folder(val id: String, val name: String)
