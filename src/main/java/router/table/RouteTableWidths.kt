/*
 * Computes the table's column widths once, at construction, from the lengths of class canonical
 * names and multi-route keys in the three route maps. Empty maps contribute 0. Properties
 * initialise in declaration order, so maxValueLength can read multiKeyWidth and multiValueWidth
 * only because they are declared above valueWidth.
 */
package router.table

import router.LoginBaseType

class RouteTableWidths(
    private val mapOfSingleRoute: Map<Class<*>, LoginBaseType>,
    private val mapOfMultiplyRoute: Map<Class<*>, Map<String, LoginBaseType>>,
    private val mapOfLoggerRoute: Map<Class<*>, LoginBaseType>,
) {
    val nameWidth = maxNameLength() + 10
    private val multiKeyWidth = maxMultiKeyLength()
    private val multiValueWidth = maxMultiValueLength()
    val titleWidth = titleBaseWidth() + 10
    private val valueWidth = maxValueLength()
    val rowWidth = valueWidth + 21
    /**
     * valueWidth is never below multiKeyWidth + multiValueWidth, so a tie picks multiKeyWidth.
     * Example: valueWidth 40 against 12 + 18 gives 40 / 2 + 10 = 30.
     */
    val valueColumnWidth = (if (valueWidth > multiKeyWidth + multiValueWidth) valueWidth / 2 else multiKeyWidth) + 10
    /**
     * The 1 is the border between the two split columns, so both halves plus it fill rowWidth. For
     * example, 61 - 30 - 1 = 30.
     */
    val lastColumnWidth = rowWidth - valueColumnWidth - 1
    // three columns plus the two inner borders between them
    val totalWidth = nameWidth + rowWidth + titleWidth + 2

    /**
     * The longest label is "MultipleRoute" at 13, so titleWidth is 23.
     */
    private fun titleBaseWidth() = maxOf(
        "SingleRoute".length,
        "MultipleRoute".length,
        "Logger".length
    )

    private fun maxNameLength(): Int {
        val singleMax = mapOfSingleRoute.keys.maxOfOrNull { it.canonicalName.length } ?: 0
        val multiMax = mapOfMultiplyRoute.keys.maxOfOrNull { it.canonicalName.length } ?: 0
        val loggerMax = mapOfLoggerRoute.keys.maxOfOrNull { it.canonicalName.length } ?: 0
        return maxOf(singleMax, multiMax, loggerMax)
    }

    private fun maxValueLength(): Int {
        val singleMax = mapOfSingleRoute.values.maxOfOrNull { it.javaClass.canonicalName.length } ?: 0
        val loggerMax = mapOfLoggerRoute.values.maxOfOrNull { it.javaClass.canonicalName.length } ?: 0
        // Including the key and value sum keeps the full row wide enough for the split multi-route
        // columns.
        return maxOf(singleMax, loggerMax, multiKeyWidth + multiValueWidth)
    }

    private fun maxMultiKeyLength() = mapOfMultiplyRoute.values
        .flatMap { it.keys }
        .maxOfOrNull { it.length } ?: 0

    private fun maxMultiValueLength() = mapOfMultiplyRoute.values
        .flatMap { it.values }
        .maxOfOrNull { it.javaClass.canonicalName.length } ?: 0
}
