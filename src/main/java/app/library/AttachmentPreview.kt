/*
 * Draws a preview of one library attachment as a top-to-bottom stack: a header, a row of actions,
 * a body and a question footer. Control enters through invoke, which either skips all work or lays
 * out these sections in order, opening each nested layout node through the same sequence of
 * composer calls. The body uses one of three renderers: an image preview when state.isImage is
 * set, a spreadsheet-style grid for .csv or .tsv names built by parsing the text into rows, or
 * plain text otherwise. The only state shared with the caller is questionState, which the input
 * field writes and which the Ask button's StateAction receives together with onAsk.
 */
package app.library

import android.view.View
import androidx.compose.ui.platform.LocalView
import app.actions.StateAction
import app.buttons.TextActions
import app.chat.ui.Icons as AppIcons
import app.chat.ui.ViewColorEffect
import app.util.LibraryItem
import app.input.StateUpdater
import app.media.CursorUtil
import app.settings2.LabelComposable
import app.theme.AppPalette
import app.theme.TextStyles
import app.ui.Components

/**
 * Holds everything one render needs. colors feeds every surface and text color. The LibraryItem
 * decides between image and text and supplies the chat title and attachment. fileName is the
 * displayed name. The five no-argument callbacks are wired one to each header button. chatName
 * goes into the input placeholder, and onAsk with questionState drives the footer. invoke reads
 * all fields and changes none of them.
 */
class AttachmentPreview(
    @JvmField val colors: AppPalette,
    @JvmField val state: LibraryItem,
    @JvmField val fileName: String,
    @JvmField val onClose: () -> Unit,
    @JvmField val onOpenInChat: () -> Unit,
    @JvmField val onDownload: () -> Unit,
    @JvmField val onShare: () -> Unit,
    @JvmField val onMore: () -> Unit,
    @JvmField val chatName: String,
    @JvmField val onAsk: (String) -> Unit,
    @JvmField val questionState: R.X_2<String>
) : K5.d_2 {
    /**
     * Takes the composer as p1 and a number as p2, and always returns Unit. When the low two bits
     * of p2 equal 2 and composer.E() is true, only composer.R() runs and nothing is laid out.
     * Otherwise the sections are emitted top to bottom, so reordering the blocks below reorders
     * the screen.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as R.p_2
        if (((p2 as Number).toInt() and 3) == 2 && composer.E()) {
            composer.R()
        } else {
            val view = composer.k(LocalView) as View
            composer.W(-875262423)
            val hasView = composer.h(view)
            // The `or` here is not short-circuit, so f(colors) runs even when hasView is already
            // true.
            val hasColors = hasView or composer.f(colors)
            var theme = composer.N()
            val empty = R.l.a
            // ViewColorEffect is rebuilt only when either check above is true or the slot read
            // from N() still holds the R.l.a sentinel; otherwise the stored effect is reused.
            if (hasColors || theme === empty) {
                theme = ViewColorEffect(view, colors, 1)
                composer.g0(theme)
            }
            val themeEffect = theme as () -> Unit
            composer.q(false)
            // The effect, whether new or reused, is passed to R.d_2.j on every non-skipped pass.
            R.d_2.j(themeEffect, composer)
            val modifierCompanion = d0.l.h
            val fillMaxSize = androidx.compose.foundation.layout.c_2.c
            val rectangleShape = k0.q_2.a
            // The root box paints colors.background using rectangleShape, starting from the
            // fill-size modifier.
            val rootModifier = C.b_2.h(C.b_2.j(C.b_2.k(androidx.compose.foundation.a_2.b(fillMaxSize, colors.background.value.toLong(), rectangleShape))))
            val topArrangement = C.j_2.c
            val startAlignment = d0.b_2.t
            val rootPolicy = C.u_2.a(topArrangement, startAlignment, composer, 0)
            val rootHash = composer.P
            val rootLocals = composer.m()
            val rootMaterialized = d0.a_2.c(composer, rootModifier)
            val nodeFactory = C0.j_2.b
            // Every layout node below repeats this sequence. It captures a policy, composer.P and
            // composer.m(), materializes the modifier, and calls a0. It then calls l(nodeFactory)
            // when composer.O is true or j0 otherwise, and writes policy, locals, hash and
            // modifier through R.d_2.W. The hash write is skipped unless O is true or N() differs
            // from the captured hash.
            composer.a0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.j0()
            }
            val setMeasurePolicy = C0.j_2.f
            R.d_2.W(setMeasurePolicy, composer, rootPolicy)
            val setLocals = C0.j_2.e
            R.d_2.W(setLocals, composer, rootLocals)
            val setCompositeHash = C0.j_2.g
            if (composer.O || composer.N() != rootHash) {
                q4.a_2.l(rootHash, composer, rootHash, setCompositeHash)
            }
            val setModifier = C0.j_2.d
            R.d_2.W(setModifier, composer, rootMaterialized)

            // Header
            val headerWidth = androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f)
            val surfaceColor = colors.surface.value.toLong()
            // The header's bottom border uses colors.surface, the same color later used for the
            // footer's top border.
            val borderedBox = Components.borderBottom(surfaceColor, headerWidth)
            val edgePadding = 14f
            val spacing = 8f
            val borderedBox2 = androidx.compose.foundation.layout.a_2.l(borderedBox, edgePadding, spacing, spacing, 10f)
            val headerPolicy = C.u_2.a(topArrangement, startAlignment, composer, 0)
            val headerHash = composer.P
            val headerLocals = composer.m()
            val headerMaterialized = d0.a_2.c(composer, borderedBox2)
            composer.a0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.j0()
            }
            R.d_2.W(setMeasurePolicy, composer, headerPolicy)
            R.d_2.W(setLocals, composer, headerLocals)
            if (composer.O || composer.N() != headerHash) {
                q4.a_2.l(headerHash, composer, headerHash, setCompositeHash)
            }
            R.d_2.W(setModifier, composer, headerMaterialized)
            val centerVertically = d0.b_2.r
            // Children are spaced 8 apart and centered vertically; the actions row and footer use
            // the same arrangement.
            val titleRowPolicy = C.l0_2.b(C.j_2.g(spacing), centerVertically, composer, 54)
            val titleRowHash = composer.P
            val titleRowLocals = composer.m()
            val titleRowMaterialized = d0.a_2.c(composer, modifierCompanion)
            composer.a0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.j0()
            }
            R.d_2.W(setMeasurePolicy, composer, titleRowPolicy)
            R.d_2.W(setLocals, composer, titleRowLocals)
            if (composer.O || composer.N() != titleRowHash) {
                q4.a_2.l(titleRowHash, composer, titleRowHash, setCompositeHash)
            }
            R.d_2.W(setModifier, composer, titleRowMaterialized)
            val rowScope = C.p0_2.a
            composer.W(938651467)
            val isImage = state.isImage
            // Images get no badge. Other files show the text from LibraryParts.extensionLabel on a
            // fieldBackground chip clipped to radius 6 and padded by 6 and 3.
            if (!isImage) {
                val extension = LibraryParts.extensionLabel(fileName)
                val badgeStyle = L0.J_2.b(TextStyles.label, 0L, 0L, Q0.u_2.p, null, null, 0L, null, 0L, null, null, 16777211)
                val badgeRadius = 6f
                O.Y_2.b(
                    extension,
                    androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.a_2.b(
                            CursorUtil.clipTo(modifierCompanion, H.e_2.a(badgeRadius)),
                            colors.fieldBackground.value.toLong(),
                            rectangleShape
                        ),
                        badgeRadius,
                        3f
                    ),
                    colors.textPrimary.value.toLong(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, badgeStyle, composer, 0, 0, 65528
                )
            }
            composer.q(false)
            // The title column uses rowScope.b(1.0f, true), the same call the input field uses in
            // the footer.
            val titleColumnModifier = rowScope.b(1.0f, true)
            val titleColumnPolicy = C.u_2.a(topArrangement, startAlignment, composer, 0)
            val titleColumnHash = composer.P
            val titleColumnLocals = composer.m()
            val titleColumnMaterialized = d0.a_2.c(composer, titleColumnModifier)
            composer.a0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.j0()
            }
            R.d_2.W(setMeasurePolicy, composer, titleColumnPolicy)
            R.d_2.W(setLocals, composer, titleColumnLocals)
            if (composer.O || composer.N() != titleColumnHash) {
                q4.a_2.l(titleColumnHash, composer, titleColumnHash, setCompositeHash)
            }
            R.d_2.W(setModifier, composer, titleColumnMaterialized)
            O.Y_2.b(fileName, null, colors.textPrimary.value.toLong(), 0L, null, 0L, null, 0L, 2, false, 1, 0, null, TextStyles.title, composer, 0, 1575984, 55290)
            val path = state.chatTitle
            val subtitleStyle = L0.J_2.b(TextStyles.caption, 0L, U0.b_2.A(12.5), null, null, null, 0L, null, 0L, null, null, 16777213)
            // The subtitle is "in " plus the chat title, e.g. "in Budget". When S5.n_2.D0 is true
            // for the title, the subtitle reads "in a chat" instead.
            O.Y_2.b("in " + (if (S5.n_2.D0(path)) "a chat" else path), null, colors.textMuted.value.toLong(), 0L, null, 0L, null, 0L, 2, false, 1, 0, null, subtitleStyle, composer, 0, 3120, 55290)
            composer.q(true)
            // The close button invokes onClose directly and carries the label "Close".
            Components.CircleIconButton(
                AppIcons.close,
                onClose,
                null,
                36f,
                18f,
                0L,
                false,
                H.e_2.a,
                "Close",
                composer,
                100690944,
                100
            )
            composer.q(true)
            Components.Gap(spacing, composer, 6)

            // Action buttons
            val horizontalScroll = app.work.B_2.i(modifierCompanion, app.work.B_2.o(composer))
            val actionsPolicy = C.l0_2.b(C.j_2.g(spacing), centerVertically, composer, 54)
            val actionsHash = composer.P
            val actionsLocals = composer.m()
            val actionsMaterialized = d0.a_2.c(composer, horizontalScroll)
            composer.a0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.j0()
            }
            R.d_2.W(setMeasurePolicy, composer, actionsPolicy)
            R.d_2.W(setLocals, composer, actionsLocals)
            if (composer.O || composer.N() != actionsHash) {
                q4.a_2.l(actionsHash, composer, actionsHash, setCompositeHash)
            }
            R.d_2.W(setModifier, composer, actionsMaterialized)
            // The four actions appear in this fixed order: download and more are icons, the other
            // two are text. Each hands its callback straight through, so tapping changes no state
            // here.
            TextActions.TextAction("Open in chat", onOpenInChat, null, false, composer, 6, 28)
            LibraryParts.IconAction(AppIcons.download.value as q0.f_2, "Download", onDownload, composer, 48)
            TextActions.TextAction("Share", onShare, null, false, composer, 6, 28)
            LibraryParts.IconAction(AppIcons.more, "More actions", onMore, composer, 48)
            composer.q(true)
            composer.q(true)

            // Body
            val border = androidx.compose.foundation.layout.c_2.c(C.x_2.b(), 1.0f)
            val hasBoxMeasurePolicy = C.p_2.e(d0.b_2.h, false)
            val groupIndex6 = composer.P
            val compositionLocals = composer.m()
            val combined1 = d0.a_2.c(composer, border)
            composer.a0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.j0()
            }
            R.d_2.W(setMeasurePolicy, composer, hasBoxMeasurePolicy)
            R.d_2.W(setLocals, composer, compositionLocals)
            if (composer.O || composer.N() != groupIndex6) {
                q4.a_2.l(groupIndex6, composer, groupIndex6, setCompositeHash)
            }
            R.d_2.W(setModifier, composer, combined1)
            // state.attachment supplies both the raw text for the text and table views and, for
            // images, the dataUrl.
            val previewText = state.attachment
            val data = previewText.text
            composer.W(-1219548083)
            val textChanged = composer.f(data)
            var cleaned = composer.N()
            // cleaned is rebuilt only when f(data) is true or the slot holds R.l.a. A null text
            // becomes empty. Only a header at the very start that ends in a newline is removed,
            // e.g. "[Attached file: a.csv]\nx,y" becomes "x,y". A header without the trailing
            // newline, or whose name contains ']', stays in the text.
            if (textChanged || cleaned === empty) {
                // Drop the "[Attached file: ...]" header line
                cleaned = (previewText.text ?: "")
                    .replaceFirst(Regex("^\\[Attached file: [^\\]\\n]*\\]\\n"), "")
                composer.g0(cleaned)
            }
            val text = cleaned as String
            composer.q(false)
            // The image branch pads the fill-size box by 20 and passes the data URL with fileName;
            // the cleaned text is not used here.
            if (state.isImage) {
                composer.W(-1219543661)
                CursorUtil.ImagePreview(
                    previewText.dataUrl,
                    fileName,
                    androidx.compose.foundation.layout.a_2.i(fillMaxSize, 20f),
                    composer,
                    384
                )
                composer.q(false)
            } else {
                // Only the file name selects the table view, case-insensitively: "Data.TSV"
                // matches, "data.csv.txt" does not. The delimiter is still guessed from the
                // content, so a .tsv whose first line has more commas than tabs is split on
                // commas.
                val matches = Regex("\\.(csv|tsv)$", RegexOption.IGNORE_CASE).containsMatchIn(fileName)
                if (matches) {
                    composer.W(849042825)
                    composer.W(-1219537212)
                    val textChanged2 = composer.f(text)
                    var parsed = composer.N()
                    // Rows are reparsed only when f(text) is true or the slot holds R.l.a;
                    // otherwise the stored list is reused.
                    if (textChanged2 || parsed === empty) {
                        // The delimiter is guessed from the first line only
                        val firstLine = S5.n_2.a1(text, '\n')
                        val commaCount = firstLine.count { it == ',' }
                        val tabCount = firstLine.count { it == '\t' }
                        val delimiter: Char
                        // A tab is chosen only with strictly more tabs than commas, then a
                        // semicolon likewise, so ties go to comma. "a;b;c" gives ';' and "a,b\tc"
                        // gives ','.
                        delimiter = if (tabCount > commaCount) '\t' else {
                            val semicolonCount = firstLine.count { it == ';' }
                            if (semicolonCount > commaCount) ';' else ','
                        }
                        // Parser state is the finished rows, the row being filled, the current
                        // field and whether a quoted section is open. A newline inside quotes
                        // stays in the field rather than ending the row.
                        val parsedRows = mutableListOf<List<String>>()
                        var row = mutableListOf<String>()
                        var sb = StringBuilder()
                        var inQuotes = false
                        var i = 0
                        while (i < text.length) {
                            // Parsing stops once 2000 rows are collected, and the rest of the text
                            // is never read.
                            if (parsedRows.size >= 2000) {
                                break
                            }
                            val ch = text[i]
                            if (inQuotes) {
                                if (ch == '"') {
                                    val nextCh = i + 1
                                    // Inside quotes, a doubled quote appends one literal quote and
                                    // skips the second; a lone quote closes the quoted section.
                                    if (nextCh < text.length && text[nextCh] == '"') {
                                        sb.append('"')
                                        i = nextCh
                                    } else {
                                        inQuotes = false
                                    }
                                } else {
                                    sb.append(ch)
                                }
                            } else {
                                // A quote outside quoting opens it even in mid-field, so ab"c,d"e
                                // becomes the single field abc,de.
                                if (ch == '"') {
                                    inQuotes = true
                                } else if (ch == delimiter) {
                                    row.add(sb.toString())
                                    sb = StringBuilder()
                                } else if (ch == '\n') {
                                    // A newline ends both the field and the row; the field text is
                                    // first passed through S5.n_2.M0 with "\r".
                                    row.add(S5.n_2.M0(sb.toString(), "\r"))
                                    parsedRows.add(row)
                                    row = mutableListOf()
                                    sb = StringBuilder()
                                } else {
                                    sb.append(ch)
                                }
                            }
                            ++i
                        }
                        // Adds a final row that lacks a trailing newline: "a,b\nc" gives
                        // [[a,b],[c]]. "a,b\n" gives only [[a,b]], and empty text gives no rows.
                        if (parsedRows.size < 2000 && (sb.length > 0 || row.isNotEmpty())) {
                            row.add(sb.toString())
                            parsedRows.add(row)
                        }
                        parsed = parsedRows
                        composer.g0(parsed)
                    }
                    val rows = parsed as List<List<String>>
                    composer.q(false)
                    // The grid width is the longest row capped at 60. Rows of 3 and 5 fields give
                    // 5, a 70-field row shows only its first 60 fields, and an empty list gives 0.
                    val columnCount = Math.min(60, (rows.maxOfOrNull { it.size } ?: 0))
                    val column = androidx.compose.foundation.layout.a_2.i(
                        app.work.B_2.i(app.work.B_2.t(androidx.compose.foundation.layout.c_2.c, app.work.B_2.o(composer)), app.work.B_2.o(composer)),
                        spacing
                    )
                    val tablePolicy = C.u_2.a(topArrangement, startAlignment, composer, 0)
                    val tableHash = composer.P
                    val tableLocals = composer.m()
                    val tableMaterialized = d0.a_2.c(composer, column)
                    composer.a0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(setMeasurePolicy, composer, tablePolicy)
                    R.d_2.W(setLocals, composer, tableLocals)
                    if (composer.O || composer.N() != tableHash) {
                        q4.a_2.l(tableHash, composer, tableHash, setCompositeHash)
                    }
                    R.d_2.W(setModifier, composer, tableMaterialized)
                    val startArrangement = C.j_2.a
                    val topAlignment = d0.b_2.q
                    val headerRowPolicy = C.l0_2.b(startArrangement, topAlignment, composer, 0)
                    val headerRowHash = composer.P
                    val headerRowLocals = composer.m()
                    val headerRowMaterialized = d0.a_2.c(composer, modifierCompanion)
                    composer.a0()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.j0()
                    }
                    R.d_2.W(setMeasurePolicy, composer, headerRowPolicy)
                    R.d_2.W(setLocals, composer, headerRowLocals)
                    if (composer.O || composer.N() != headerRowHash) {
                        q4.a_2.l(headerRowHash, composer, headerRowHash, setCompositeHash)
                    }
                    R.d_2.W(setModifier, composer, headerRowMaterialized)
                    // The header row starts with an empty corner cell above the row-number column,
                    // followed by one letter label per column.
                    LibraryParts.TableCell("", true, true, composer, 438, 0)
                    composer.W(-1957043221)
                    var i2 = 0
                    while (i2 < columnCount) {
                        i2 += 1
                        // Spreadsheet-style column letters: A..Z, AA, AB, ...
                        val sb2 = StringBuilder()
                        // Letters are bijective base 26: decrementing before each digit makes 26
                        // give Z, 27 give AA and 28 give AB, and the cap of 60 ends at BH.
                        var n = i2
                        while (n > 0) {
                            n--
                            sb2.insert(0, (n % 26 + 65).toChar())
                            n /= 26
                        }
                        val label = sb2.toString()
                        LibraryParts.TableCell(label, true, false, composer, 48, 4)
                    }
                    composer.q(false)
                    composer.q(true)
                    composer.W(938723093)
                    // Each parsed row becomes its own row node, opened with the same node sequence
                    // as the other layouts.
                    rows.forEachIndexed { index, cells ->
                        val rowPolicy = C.l0_2.b(C.j_2.a, topAlignment, composer, 0)
                        val rowHash = composer.P
                        val rowLocals = composer.m()
                        val rowMaterialized = d0.a_2.c(composer, modifierCompanion)
                        composer.a0()
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.j0()
                        }
                        R.d_2.W(C0.j_2.f, composer, rowPolicy)
                        R.d_2.W(C0.j_2.e, composer, rowLocals)
                        if (composer.O || composer.N() != rowHash) {
                            q4.a_2.l(rowHash, composer, rowHash, C0.j_2.g)
                        }
                        R.d_2.W(C0.j_2.d, composer, rowMaterialized)
                        // Row labels are index + 1, so the first data row reads 1.
                        LibraryParts.TableCell((index + 1).toString(), true, true, composer, 432, 0)
                        composer.W(1255663161)
                        for (i4 in 0 until columnCount) {
                            // Short rows are padded with empty cells so every row has columnCount
                            // cells; fields beyond the cap are not shown.
                            val cell = (if (i4 >= 0 && i4 < cells.size) cells[i4] else "")
                            LibraryParts.TableCell(cell, false, false, composer, 0, 6)
                        }
                        composer.q(false)
                        composer.q(true)
                    }
                    composer.q(false)
                    composer.W(938730786)
                    // The note appears whenever the list holds 2000 rows, which is the count at
                    // which the parser stops.
                    if (rows.size >= 2000) {
                        O.Y_2.b("Showing the first 2,000 rows.", androidx.compose.foundation.layout.a_2.i(modifierCompanion, spacing), colors.textSecondary.value.toLong(), 0L, null, 0L, null, 0L, 0, false, 0, 0, null, LibraryParts.noteStyle, composer, 54, 1572864, 65528)
                    }
                    B4.b_2.o(composer, false, true, false)
                } else {
                    composer.W(-1219506790)
                    // Files that are neither images nor tables show the cleaned text through
                    // LabelComposable, using colors.raw.
                    M.a0_2.c(null, Z.b_2.c(-1095962406, LabelComposable(colors.raw, text, 4), composer), composer, 48, 1)
                    composer.q(false)
                }
            }
            composer.q(true)

            // Question input
            val footerModifier = Components.borderTop(surfaceColor, androidx.compose.foundation.layout.c_2.c(modifierCompanion, 1.0f))
            val mediumSpacing = 12f
            val footerPadded = androidx.compose.foundation.layout.a_2.j(footerModifier, edgePadding, mediumSpacing)
            val footerPolicy = C.l0_2.b(C.j_2.g(spacing), centerVertically, composer, 54)
            val footerHash = composer.P
            val footerLocals = composer.m()
            val footerMaterialized = d0.a_2.c(composer, footerPadded)
            composer.a0()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.j0()
            }
            R.d_2.W(C0.j_2.f, composer, footerPolicy)
            R.d_2.W(C0.j_2.e, composer, footerLocals)
            if (composer.O || composer.N() != footerHash) {
                q4.a_2.l(footerHash, composer, footerHash, C0.j_2.g)
            }
            R.d_2.W(C0.j_2.d, composer, footerMaterialized)
            val name = questionState.value
            // The placeholder embeds chatName; e.g. "file" gives "Ask about this file".
            val label1 = "Ask about this ".plus(chatName)
            val inputModifier = rowScope.b(1.0f, true)
            val inputStyle = TextStyles.body
            val inputVerticalPadding = 11f
            val padding = C.h0_2(edgePadding, inputVerticalPadding, edgePadding, inputVerticalPadding)
            val keyboardOptions = I.g0_2(0, 0, 4, 119)
            composer.W(-1219487759)
            var onQuestionChange = composer.N()
            // The change handler is built only while the slot holds R.l.a, then reused on later
            // passes; it writes input through StateUpdater into questionState.
            if (onQuestionChange === empty) {
                onQuestionChange = StateUpdater(8, questionState)
                composer.g0(onQuestionChange)
            }
            val onValueChange = onQuestionChange as (String) -> Unit
            composer.q(false)
            Components.InputField(
                name,
                onValueChange,
                inputModifier,
                label1,
                inputStyle,
                false,
                0,
                mediumSpacing,
                colors.fieldBackground.value.toLong(),
                padding,
                keyboardOptions,
                null,
                false,
                composer,
                817913904,
                6,
                14432
            )
            composer.W(-1219473330)
            val hasAsk = composer.f(onAsk)
            var submit = composer.N()
            // The submit action is rebuilt when f(onAsk) is true or on first use, so a new onAsk
            // from the caller takes effect. It is built with both questionState and onAsk.
            if (hasAsk || submit === empty) {
                submit = StateAction(8, questionState, onAsk)
                composer.g0(submit)
            }
            val onSubmit = submit as () -> Unit
            composer.q(false)
            // Ask is enabled only when S5.n_2.D0 is false for the current questionState value,
            // which is read afresh on each pass.
            Components.PrimaryButton("Ask", onSubmit, null, !S5.n_2.D0(questionState.value), false, false, 0, composer, 6, 116)
            composer.q(true)
            composer.q(true)
        }
        // Both the skip path and the full layout path end here with Unit.
        return Unit
    }
}
