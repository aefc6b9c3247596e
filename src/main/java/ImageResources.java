import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads and manages all image resources used in the application.
 * Handles dynamic sizing based on screen dimensions and text-only mode fallback.
 */
public final class ImageResources extends Canvas {

    // --- Public static images ---
    public static Image headerBanner = null;      // Top banner
    public static Image backgroundImage = null;   // Full background
    public static Image arrowImage = null;        // Navigation/input lock arrow
    public static Image cursorImage = null;       // Cursor icon
    public static Image checkIcon = null;         // Checkbox icon
    public static Image dividerImage = null;      // Line divider
    public static Image arrowDownImage = null;    // Down navigation arrow
    public static Image arrowUpImage = null;      // Up navigation arrow
    public static Image selectedIcon = null;      // Highlighted selected item
    public static Image placeholderImage = null;  // Placeholder for empty UI
    public static Image logoImage = null;         // Logo graphic
    public static Image splashImage = null;       // Splash screen image

    // --- Mode flags ---
    public static boolean textOnlyMode = false;   // If true, a plain background is painted instead of the image

    public int screenWidth;

    /**
     * Constructor loads appropriate images based on screen width.
     * Falls back to textOnlyMode = true when the width is unknown or loading fails.
     */
    public ImageResources() {
        // Drop the previous images before gc so they can be reclaimed before the new set loads.
        headerBanner = null;
        backgroundImage = null;

        // Run garbage collector to free memory
        System.gc();

        // Extending Canvas provides getWidth, which picks the image set below.
        screenWidth = getWidth();

        // Width bands are 1..128, 129..176, and 177 and up. A width of 0 or less switches to
        // text-only mode but still loads the common icons.
        try {
            // Select image set based on screen width
            if (screenWidth > 0 && screenWidth < 129) {
                // Low-resolution (e.g., small phones)
                backgroundImage = Image.createImage("/r/9");
                headerBanner    = Image.createImage("/r/12");

            } else if (screenWidth > 128 && screenWidth < 177) {
                // Medium resolution
                backgroundImage = Image.createImage("/r/10");
                headerBanner    = Image.createImage("/r/13");

            } else if (screenWidth > 176) {
                // High resolution
                backgroundImage = Image.createImage("/r/11");
                headerBanner    = Image.createImage("/r/14");

            } else {
                // Width unknown, no background images
                textOnlyMode = true;
            }

            // --- Always load common icons ---
            cursorImage     = Image.createImage("/r/2");
            checkIcon       = Image.createImage("/r/1");
            dividerImage    = Image.createImage("/r/8");
            arrowDownImage  = Image.createImage("/r/6");
            selectedIcon    = Image.createImage("/r/3");
            arrowUpImage    = Image.createImage("/r/5");
            placeholderImage= Image.createImage("/r/4");
            logoImage       = Image.createImage("/r/0");
            splashImage     = Image.createImage("/r/19");
            // Loaded only as a check: if it fails, the catch below switches to text-only mode.
            Image.createImage("/r/20"); // result is discarded

        } catch (Exception e) {
            // Images loaded before the failure remain assigned. textOnlyMode makes the paint code
            // fill a plain colour instead of using backgroundImage, and nothing here sets it back
            // to false.
            e.printStackTrace();
            // If any image fails to load, fallback to text-only mode
            textOnlyMode = true;
        }

        // Run GC again to free memory
        System.gc();
    }

    /**
     * No custom painting here.
     * This canvas exists mostly to preload resources.
     */
    public final void paint(Graphics g) {
        // Does nothing
    }
}
