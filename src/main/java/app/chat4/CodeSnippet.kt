/*
 * A chat block holding code text and its optional language label.
 */
package app.chat4

data class CodeSnippet(val lang: String?, val code: String) : ChatBlock()
