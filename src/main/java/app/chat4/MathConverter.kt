/*
 * Rewrites a LaTeX formula body through regex passes in a fixed order. First, text wrappers are
 * unwrapped. Then four rounds of roots, scripts and fractions peel nested groups from the inside
 * out. After that, named commands become symbols and the remaining scripts are mapped. Finally,
 * any braces still left are dropped.
 */
package app.chat4

/**
 * Turns the body of a LaTeX formula (\( … \) or \[ … \]) into plain Unicode text, so that
 * MarkdownParser can show it inline: commands become their symbols, \frac{a}{b} becomes a/b,
 * \sqrt{x} becomes √(x), and single-character ^/_ scripts become super-/subscript digits.
 */
object MathConverter {
    /**
     * Keys are command names without the backslash. \left and \right map to nothing, so "\left("
     * leaves just "(".
     */
    private val symbols = linkedMapOf(
        "alpha" to "α", "beta" to "β", "gamma" to "γ", "delta" to "δ", "epsilon" to "ε", "varepsilon" to "ε",
        "zeta" to "ζ", "eta" to "η", "theta" to "θ", "iota" to "ι", "kappa" to "κ", "lambda" to "λ", "mu" to "μ",
        "nu" to "ν", "xi" to "ξ", "pi" to "π", "rho" to "ρ", "sigma" to "σ", "tau" to "τ", "upsilon" to "υ",
        "phi" to "φ", "varphi" to "φ", "chi" to "χ", "psi" to "ψ", "omega" to "ω",
        "Gamma" to "Γ", "Delta" to "Δ", "Theta" to "Θ", "Lambda" to "Λ", "Xi" to "Ξ", "Pi" to "Π",
        "Sigma" to "Σ", "Phi" to "Φ", "Psi" to "Ψ", "Omega" to "Ω",
        "times" to "×", "cdot" to "·", "div" to "÷", "pm" to "±", "mp" to "∓", "le" to "≤", "leq" to "≤",
        "ge" to "≥", "geq" to "≥", "ne" to "≠", "neq" to "≠", "approx" to "≈", "equiv" to "≡", "sim" to "∼",
        "infty" to "∞", "sum" to "∑", "prod" to "∏", "int" to "∫", "partial" to "∂", "nabla" to "∇",
        "rightarrow" to "→", "to" to "→", "leftarrow" to "←", "Rightarrow" to "⇒", "Leftarrow" to "⇐",
        "leftrightarrow" to "↔", "Leftrightarrow" to "⇔", "in" to "∈", "notin" to "∉", "subset" to "⊂",
        "subseteq" to "⊆", "cup" to "∪", "cap" to "∩", "forall" to "∀", "exists" to "∃", "emptyset" to "∅",
        "degree" to "°", "circ" to "∘", "ldots" to "…", "cdots" to "⋯", "neg" to "¬", "land" to "∧", "lor" to "∨",
        "quad" to " ", "qquad" to "  ", "left" to "", "right" to "", "," to " ", ";" to " ", "!" to "",
    )
    private val superscripts = mapOf(
        '0' to '⁰', '1' to '¹', '2' to '²', '3' to '³', '4' to '⁴', '5' to '⁵', '6' to '⁶', '7' to '⁷',
        '8' to '⁸', '9' to '⁹', '+' to '⁺', '-' to '⁻', '=' to '⁼', '(' to '⁽', ')' to '⁾', 'n' to 'ⁿ', 'i' to 'ⁱ',
    )
    /**
     * This table holds no letters, so x_n keeps its underscore and stays x_n.
     */
    private val subscripts = mapOf(
        '0' to '₀', '1' to '₁', '2' to '₂', '3' to '₃', '4' to '₄', '5' to '₅', '6' to '₆', '7' to '₇',
        '8' to '₈', '9' to '₉', '+' to '₊', '-' to '₋', '=' to '₌', '(' to '₍', ')' to '₎',
    )
    /**
     * Both arguments must be brace-free, so only innermost fractions match. For example,
     * \frac{\frac{a}{b}}{c} becomes a/b in one pass and (a/b)/c in the next.
     */
    private val fracRegex = Regex("\\\\frac\\{([^{}]*)\\}\\{([^{}]*)\\}")
    private val sqrtRegex = Regex("\\\\sqrt\\{([^{}]*)\\}")
    private val textRegex = Regex("\\\\(?:text|mathrm|mathbf|mathit|operatorname)\\{([^{}]*)\\}")
    private val commandRegex = Regex("\\\\([A-Za-z]+|[,;!])")
    /**
     * Group 1 is ^ or _, and group 3 is the braced content. For a one-character argument, group 3
     * is empty and group 2 holds that character.
     */
    private val scriptRegex = Regex("([\\^_])(\\{([^{}]*)\\}|[^{}\\s\\\\])")

    fun convertLatexToUnicode(latex: String): String {
        var out = latex.trim()
        out = textRegex.replace(out) { it.groupValues[1] }
        // Innermost groups first (roots, plain scripts, fractions), so nested ones unwrap over a few passes.
        repeat(4) {
            out = sqrtRegex.replace(out) { m -> "√(${m.groupValues[1]})" }
            // A braced script that holds a command, as in e^{i\pi}, is left alone until commands
            // are replaced. It then becomes e^(iπ), because π has no superscript form.
            out = scriptRegex.replace(out) { m -> if ('\\' in m.value) m.value else script(m) }
            // This runs after the scripts of the same pass, so \frac{x^{2}}{y} already reads
            // \frac{x²}{y} with no inner braces. It therefore matches and becomes x²/y.
            out = fracRegex.replace(out) { m -> "${group(m.groupValues[1])}/${group(m.groupValues[2])}" }
        }
        // An unknown command keeps its bare name, so \foo becomes foo.
        out = commandRegex.replace(out) { m -> symbols[m.groupValues[1]] ?: m.groupValues[1] }
        out = scriptRegex.replace(out, ::script)
        return out.replace("{", "").replace("}", "")
    }

    private fun script(m: MatchResult): String {
        val body = m.groupValues[3].ifEmpty { m.groupValues[2] }
        val table = if (m.groupValues[1] == "^") superscripts else subscripts
        // Every character of the body must have a mapped form; otherwise the body stays behind its
        // ^ or _. For example, x^{12} becomes x¹², while x^{ab} becomes x^(ab).
        return if (body.all { it in table }) body.map { table.getValue(it) }.joinToString("")
        else m.groupValues[1] + (if (body.length > 1) "($body)" else body)
    }

    // A numerator or denominator longer than one term is kept together in parentheses.
    private fun group(part: String): String =
        if (part.length > 1 && part.any { it in "+-*/ " }) "($part)" else part
}
