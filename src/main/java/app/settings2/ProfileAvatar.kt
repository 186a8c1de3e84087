/*
 * Holds an avatar's style, letter, gradient and image as strings.
 */
package app.settings2

data class ProfileAvatar(val style: String, val letter: String, val gradient: String, val image: String)
