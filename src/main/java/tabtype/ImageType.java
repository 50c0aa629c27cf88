package tabtype;

/**
 * Where a tab's icon comes from: two image URLs, a theme attribute, or a drawable resource.
 */
public enum ImageType {
    NET, ATTR, RES
}
