/*
 * Renders the three route maps as a bordered ASCII table and writes it line by line through
 * LogUtil under the "Router" tag. logRouterMaps first builds RouteTableWidths, then adds a header,
 * the single-route section, one nested block per multi-route class, the logger section and a
 * footer. buildSectionRows, buildCellRow and buildSeparator build each line, and centerText pads
 * text to a cell width. Any exception while building is caught and reported with a fixed message.
 */
package router.table

import com.common.common.utils.LogUtil
import router.LoginBaseType
import app.service.base.PairUtils

/**
 * Writes the title into a blank string of cell.length with left padding (length - title) / 2, so
 * an odd leftover space goes to the right. For example, length 7 with "abc" gives two spaces,
 * "abc", then two spaces. TableCell's require keeps this range valid.
 */
private fun centerText(cell: TableCell) = (cell.length - cell.title.length)
    .div(2)
    .let { leftPaddingLength ->
        " ".repeat(cell.length)
            .replaceRange(leftPaddingLength, leftPaddingLength + cell.title.length, cell.title)
            .toString()
    }

/**
 * Segments that are not Line start with "|", so the label column keeps its vertical border through
 * a separator. A trailing "+" closes the line.
 */
private fun buildSeparator(vararg segments: TableSegment) = StringBuilder()
    .apply {
        segments.forEach { seg ->
            when (seg) {
                is TableSegment.Line -> append("+")
                else -> append("|")
            }
            // single characters are repeated as fill, longer content is centered
            if (seg.content.length == 1) {
                append(seg.content.repeat(seg.length))
            } else {
                // The TableCell built here throws if the content is longer than the segment.
                append(centerText(TableCell(seg.content, seg.length)))
            }
        }
        append("+")
    }
    .toString()

fun logLine(charSequence: CharSequence) = LogUtil.log("Router", charSequence.toString())

/**
 * Each cell is followed by "|", so n cells take their widths plus n + 1 characters.
 */
private fun buildCellRow(vararg cells: TableCell) = StringBuilder()
    .apply {
        append("|")
        cells.forEach { cell ->
            append(centerText(cell))
            append("|")
        }
    }.toString()

/**
 * Builds one section: a label column plus key and value columns, with one row per entry and Line
 * separators between the rows. The label sits at the vertical middle of the section.
 */
private fun buildSectionRows(
    label: String,
    content: Map<String, String>,
    startWidth: Int,
    keyWidth: Int,
    valueWidth: Int,
) = mutableListOf<String>().apply {
    // With no entries, the section is still shown as one row holding the label and blank cells.
    if (content.isEmpty()) {
        add(
            buildCellRow(
                TableCell(label, startWidth),
                TableCell.None(keyWidth),
                TableCell.None(valueWidth)
            )
        )
        return@apply
    }

    val centerRowIndex: Int
    // true for an even number of rows: the label then sits on the separator between the two middle rows
    val isSingleRow: Boolean
    content
        .also { map ->
            centerRowIndex = map.size / 2
            isSingleRow = map.size % 2 == 0
        }.entries
        .forEachIndexed { i, entry ->
            val (key, value) = entry.run { this.key to this.value }
            // Example: with 3 entries, centerRowIndex is 1, so the label goes into row 1.
            if (i == centerRowIndex && !isSingleRow) {
                add(
                    buildCellRow(
                        TableCell(label, startWidth),
                        TableCell(key, keyWidth),
                        TableCell(value, valueWidth)
                    )
                )
            } else {
                add(
                    buildCellRow(
                        TableCell.None(startWidth),
                        TableCell(key, keyWidth),
                        TableCell(value, valueWidth)
                    )
                )
            }
            // No separator follows the last row; the caller adds the next boundary.
            if (i != content.size - 1) {
                // Example: with 4 entries, the label is drawn inside the separator after row 1 (i
                // == 1).
                if (i == centerRowIndex - 1 && isSingleRow) {
                    add(
                        buildSeparator(
                            TableSegment(label, startWidth),
                            TableSegment.Line(keyWidth),
                            TableSegment.Line(valueWidth)
                        )
                    )
                } else {
                    add(
                        buildSeparator(
                            TableSegment.Space(startWidth),
                            TableSegment.Line(keyWidth),
                            TableSegment.Line(valueWidth)
                        )
                    )
                }
            }
        }
}

fun logRouterMaps(
    mapOfSingleRoute: Map<Class<*>, LoginBaseType>,
    mapOfMultiplyRoute: Map<Class<*>, Map<String, LoginBaseType>>,
    mapOfLoggerRoute: Map<Class<*>, LoginBaseType>,
) {
    // Returns before any widths or strings are computed when logging is off.
    if (!LogUtil.isLogEnabled()) return
    try {
        val widths = RouteTableWidths(
            mapOfSingleRoute = mapOfSingleRoute,
            mapOfMultiplyRoute = mapOfMultiplyRoute,
            mapOfLoggerRoute = mapOfLoggerRoute
        )
        // header, single route, multiply route, logger route
        val table = mutableListOf<String>()
        // "+" plus totalWidth dashes plus "+" gives totalWidth + 2 characters. A three-column row
        // has the same width: title + name + row + 4 border characters.
        table.add(buildSeparator(TableSegment.Line(widths.totalWidth)))
        table.add(buildCellRow(TableCell("IProvider Impl", widths.totalWidth)))
        // The single-route rows that follow are sorted by class name. toMap keeps the last value
        // for a duplicate key, and a null canonical name becomes "".
        table.add(buildSeparator(TableSegment.Line(widths.titleWidth), TableSegment.Line(widths.nameWidth), TableSegment.Line(widths.rowWidth)))
        // data row
        table.addAll(
            buildSectionRows(
                "SingleRoute",
                mapOfSingleRoute
                    .map { (k, v) -> PairUtils.newPair(k.canonicalName ?: "", v.javaClass.canonicalName ?: "") }
                    .toMap()
                    .toSortedMap(),
                widths.titleWidth,
                widths.nameWidth,
                widths.rowWidth
            )
        )
        // From here the value column splits into valueColumnWidth and lastColumnWidth.
        table.add(
            buildSeparator(
                TableSegment.Line(widths.titleWidth),
                TableSegment.Line(widths.nameWidth),
                TableSegment.Line(widths.valueColumnWidth),
                TableSegment.Line(widths.lastColumnWidth)
            )
        )
        // With no multi-route classes, one row shows the label next to three blank cells.
        if (mapOfMultiplyRoute.isEmpty()) {
            table.add(
                buildCellRow(
                    TableCell("MultipleRoute", widths.titleWidth),
                    TableCell.None(widths.nameWidth),
                    TableCell.None(widths.valueColumnWidth),
                    TableCell.None(widths.lastColumnWidth),
                )
            )
        } else {
            // All class blocks are built first without the title column, so the label can then be
            // centred over the whole block. Each class's canonical name fills the name column of
            // its own section.
            mutableListOf<String>().apply {
                mapOfMultiplyRoute.entries.forEachIndexed { index, (clazz, routes) ->
                    val sectionName = clazz.canonicalName
                    // The keys are already strings, so only the values are turned into class
                    // names.
                    val content = routes.map { (k, v) -> PairUtils.newPair(k, v.javaClass.canonicalName ?: "") }
                    addAll(buildSectionRows(sectionName, content.toMap().toSortedMap(), widths.nameWidth, widths.valueColumnWidth, widths.lastColumnWidth))
                    if (index != mapOfMultiplyRoute.size - 1) {
                        add(
                            buildSeparator(
                                TableSegment.Line(widths.nameWidth),
                                TableSegment.Line(widths.valueColumnWidth),
                                TableSegment.Line(widths.lastColumnWidth)
                            )
                        )
                    }
                }
                println(mapOfMultiplyRoute)
            }.also { multiRoutes ->
                val centerRowIndex = multiRoutes.size / 2
                multiRoutes.forEachIndexed { i, row ->
                    if (i == centerRowIndex) {
                        // Each block line starts with its own "|" or "+", which becomes the border
                        // between the title and name columns.
                        table.add("|" + centerText(TableCell("MultiplyRoute", widths.titleWidth)) + row)
                    } else {
                        table.add("|" + centerText(TableCell.None(widths.titleWidth)) + row)
                    }
                }
            }
        }
        // separator
        table.add(
            buildSeparator(
                TableSegment.Line(widths.titleWidth),
                TableSegment.Line(widths.nameWidth),
                TableSegment.Line(widths.valueColumnWidth),
                TableSegment.Line(widths.lastColumnWidth)
            )
        )
        table.addAll(
            buildSectionRows(
                "Logger",
                mapOfLoggerRoute
                    .map { (k, v) -> PairUtils.newPair(k.canonicalName ?: "", v.javaClass.canonicalName ?: "") }
                    .toMap()
                    .toSortedMap(),
                widths.titleWidth,
                widths.nameWidth,
                widths.rowWidth
            )
        )
        // footer
        table.add(buildSeparator(TableSegment.Line(widths.titleWidth), TableSegment.Line(widths.nameWidth), TableSegment.Line(widths.rowWidth)))

        // Nothing is logged until the whole table is built, so a failure partway through logs none
        // of it.
        table.forEach { l -> logLine(l) }
    } catch (e: Exception) {
        // This also catches the IllegalArgumentException from TableCell's require when text is
        // longer than its cell.
        e.printStackTrace()
        logLine("logRouterMaps error, please check it.")
    }
}
