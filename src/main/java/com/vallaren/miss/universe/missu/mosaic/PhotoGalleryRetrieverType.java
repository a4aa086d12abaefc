/*
 * Two retriever kinds, galleries and contestant, that callers can switch on.
 */
package com.vallaren.miss.universe.missu.mosaic;

public enum PhotoGalleryRetrieverType {
    GALLERIES_TYPE,
    CONTESTANT_TYPE
}
