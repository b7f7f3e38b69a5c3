package coil.request;

/**
 * Stand-in for the image-loading library Coil's options type (an AAR): the options that a
 * converter (converter.Converter) is given with each value; the converters of this build read none
 * of them.
 */
public final class Options {
}
