/*
 * Text with a fixed cell width, checked when created; None is a blank cell.
 */
package router.table

open class TableCell(val title: String, val length: Int) {
    init {
        require(length >= title.length) { "Length must be greater than the length of the title string." }
    }

    data class None(val len: Int) : TableCell(" ", len)
}
