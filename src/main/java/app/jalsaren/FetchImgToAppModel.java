package app.jalsaren;

/**
 * A hybrid page's image request as the host gets it.
 */
public class FetchImgToAppModel {
}
