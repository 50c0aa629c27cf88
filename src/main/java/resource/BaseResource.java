/*
 * Declares an empty abstract base type with no fields or methods.
 */
package resource;

public abstract class BaseResource {
}
