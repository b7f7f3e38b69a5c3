/*
 * Marker interface with no methods, implemented by RequestHolder and ViewRequest.
 */
package app.request;

public interface RequestData {
}
