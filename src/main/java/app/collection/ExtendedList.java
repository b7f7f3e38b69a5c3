package app.collection;

import java.util.List;

import markers.CollectionExtension;

/**
 * Raw List that also carries the CollectionExtension marker type.
 */
public interface ExtendedList extends List, CollectionExtension {}
