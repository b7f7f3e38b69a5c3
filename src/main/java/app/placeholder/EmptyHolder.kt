/*
 * Declares an empty open class that code in this module may subclass.
 */
package app.placeholder

internal open class EmptyHolder
