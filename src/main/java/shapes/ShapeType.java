package shapes;

/** The outline the cropper cuts a sticker to. */
public enum ShapeType {
    RECTANGLE,
    OVAL
}
