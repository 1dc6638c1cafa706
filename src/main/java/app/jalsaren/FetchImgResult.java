package app.jalsaren;

/**
 * An uploaded image: its id, address and size.
 */
public class FetchImgResult {
    public String pid;
    public String url;
    public int width;
    public int height;
}
