package app.collection;

import java.util.List;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Raw List that also carries Kotlin's mapped-collection marker type.
 */
public interface ExtendedList extends List, KMappedMarker {}
