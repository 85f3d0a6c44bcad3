/*
 * An image picked by the user: its URI string and its pixel size, as StartFragment reads them.
 */
package app.photo.core.model;

public class ImageInfo {
    public final String uri;
    public final int width;
    public final int height;

    public ImageInfo(String uri, int width, int height) {
        this.uri = uri;
        this.width = width;
        this.height = height;
    }
}
