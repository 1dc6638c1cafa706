package overlay;

/**
 * Drawing options for the guide overlay. GuideBuilder gives none, so the overlay colour alone
 * decides how it is drawn.
 */
public class OverlayOptions {
}
