/*
 * A separator segment: one character is repeated across length, longer content is centred.
 */
package router.table

open class TableSegment(val content: String, val length: Int) {
    data class Line(val len: Int) : TableSegment("-", len)
    data class Space(val len: Int) : TableSegment(" ", len)
}
