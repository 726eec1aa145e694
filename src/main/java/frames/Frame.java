package frames;

/**
 * One decoded video frame: its pixels as ARGB colours, row by row, and its size.
 */
public class Frame {
    private final int[] data;
    private final int width;
    private final int height;

    public Frame(int[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public int[] getData() {
        return data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
