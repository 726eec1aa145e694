/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.jaltefen.utils;

public abstract class ReservedGraphics {
}
