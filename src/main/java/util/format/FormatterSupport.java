/*
 * Package-private base class holding only a public no-argument constructor.
 */
package util.format;

class FormatterSupport {
    public FormatterSupport() {}
}
