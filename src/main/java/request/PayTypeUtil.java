package request;

/**
 * The options that a converter (converter.Converter) is given with each value; the converters of
 * this build read none of them.
 */
public final class PayTypeUtil {
}
