/*
 * Mutable pair of pixel fields that callers read and write directly.
 */
package util;

/**
 * A width and height in pixels, 0 until set.
 */
public class ViewSize {
    public int width;
    public int height;
}
