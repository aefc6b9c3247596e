import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A scrollable list of items with optional icons and text.
 * Supports selection, scrolling, text-only mode, and screen background.
 */
public final class IconListCanvas extends Canvas {

    /** Action code for selection */
    public static int actionSelect = 2;

    // UI Colors & sizes
    private static int backgroundColor      = 0xffffff;
    private static int textColor            = 0x333333;
    private static int selectedTextColor    = 0x0000ff;
    private static int selectionColor       = 0xcdd5a1;
    private static int scrollBarColor       = 0x666666;
    private static int scrollThumbColor     = 0xffffff;
    private static int scrollBarWidth       = 5;
    private static int iconPadding          = 3;
    private static int listOffset           = 0;  // Y offset below the header
    private static int itemTopPadding       = 3;
    private static int itemSpacing          = 1;
    private static int lineSpacing          = 1;
    private static int textIndent           = 15;

    // List data
    private Vector itemLines;   // Wrapped text lines for each item
    /**
     * itemLines, itemImages and itemHeights are parallel: addItem appends to all three, and paint
     * reads the same index from each.
     */
    private Vector itemImages;  // Icon image per item
    /**
     * Each entry must equal what paint advances for that item, because handleKey sums these to
     * compute contentOffset.
     */
    private Vector itemHeights; // Heights of each item

    private int selectedIndex = 0; // Currently selected item
    private SmsAnonim listener = null;

    private int viewWidth;
    private int viewHeight;
    /**
     * Zero or negative: minus the summed heights of the first scrollOffset items, so scrolling
     * always stops on an item boundary.
     */
    private int contentOffset = 0; // Total scrolled offset in pixels
    /**
     * Written by paint and read by handleKey, so key handling uses positions from the last paint.
     */
    private int selectedTop;       // Top Y coordinate of selected item
    private int scrollOffset = 0;  // Number of items scrolled
    /**
     * Set by paint when the last item fits fully on screen; this stops further scrolling down.
     */
    private boolean atBottom = false;

    private Font font;
    private Image headerImage;

    /**
     * Locks input if true (disables user interaction)
     * Displays an arrow icon for feedback
     */
    private boolean inputLocked = false;

    /** Constructor */
    public IconListCanvas() {
        itemLines = new Vector();
        itemImages = new Vector();
        itemHeights = new Vector();
        selectedIndex = 0;
        listener = null;
        viewWidth = getWidth();
        viewHeight = getHeight();
        contentOffset = 0;
        selectedTop = 0;
        scrollOffset = 0;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        headerImage = null;
        System.gc();
    }

    /** Set listener for item selection events */
    public final void setListener(SmsAnonim l) {
        listener = l;
    }

    /** Use default header image */
    public final void showDefaultHeader() {
        headerImage = ImageResources.headerBanner;
    }

    /** Add an item with optional icon */
    public final void addItem(String text, Image icon) {
        // The room left after the scrollbar width, the icon padding, a 2 px gap and the text
        // indent (paint's text x), and before the scroll bar on the right.
        int maxWidth = viewWidth - scrollBarWidth - iconPadding - 2 - textIndent - scrollBarWidth;
        Vector lines = TextWrap.splitLines(TextWrap.wrapText(text, maxWidth, font));
        itemLines.addElement(lines);
        itemImages.addElement(icon);

        // Example: font height 14 and two lines give 2 * 14 + 1 * 2 + 3 + 1 = 34. This matches
        // paint's 3 px top padding, two 15 px rows and 1 px spacing.
        int height = font.getHeight() * lines.size() + lineSpacing * lines.size()
                + itemTopPadding + itemSpacing;
        itemHeights.addElement(new Integer(height));
    }

    /** Get currently selected item text */
    public final String getSelectedText() {
        return getItemText(selectedIndex);
    }

    /** Get text of an item by index */
    private String getItemText(int index) throws ArrayIndexOutOfBoundsException {
        // Wrapped lines are rejoined with single spaces and no trailing space. An index outside
        // the list throws ArrayIndexOutOfBoundsException, including on an empty list.
        String text = "";
        Vector lines = (Vector) itemLines.elementAt(index);
        for (int i = 0; i < lines.size(); i++) {
            text += (String) lines.elementAt(i);
            if (lines.size() > 1) text += " ";
        }
        if (lines.size() > 1) text = text.substring(0, text.length() - 1);
        return text;
    }

    /** Render the list on screen */
    public final void paint(Graphics g) {

        // Draw background
        if (ImageResources.textOnlyMode) {
            g.setColor(backgroundColor);
            g.fillRect(0, 0, viewWidth, viewHeight);
        } else if (ImageResources.backgroundImage != null) {
            g.drawImage(ImageResources.backgroundImage, getWidth() >> 1, 0, 
                               Graphics.TOP | Graphics.HCENTER);
        }

        g.setFont(font);
        // Items are stacked from contentOffset in list order; off-screen lines are skipped but
        // still advance drawY.
        int currentY = contentOffset;
        int rowHeight = font.getHeight() + lineSpacing;

        // Draw header image if available
        if (headerImage != null) {
            if (currentY + headerImage.getHeight() > 0) {
                g.drawImage(headerImage, getWidth() >> 1, currentY, 
                                   Graphics.TOP | Graphics.HCENTER);
            }
            currentY += headerImage.getHeight();
        }
        currentY += listOffset;
        atBottom = false;

        // Draw all items
        for (int i = 0; i < itemLines.size(); i++) {
            Vector lines = (Vector) itemLines.elementAt(i);
            Image icon = (Image) itemImages.elementAt(i);
            int height = ((Integer) itemHeights.elementAt(i)).intValue();

            // Highlight selected item
            if (selectedIndex == i) {
                selectedTop = currentY;
                g.setColor(selectionColor);
                g.fillRect(0, currentY, viewWidth, height);
                g.setColor(selectedTextColor);
            } else {
                g.setColor(textColor);
            }

            // atBottom is recomputed on every paint.
            if (i == itemLines.size() - 1 && currentY + height <= viewHeight) {
                atBottom = true;
            }

            int drawY = currentY + itemTopPadding;

            // Draw icon if present
            if (icon != null) {
                g.drawImage(icon, scrollBarWidth, drawY, Graphics.TOP | Graphics.LEFT);
            }

            // Draw text lines
            for (int j = 0; j < lines.size(); j++) {
                String line = (String) lines.elementAt(j);
                if (drawY <= viewHeight && (drawY + rowHeight) >= 0) {
                    // Text starts at textIndent plus twice the scrollbar width, clear of the icon
                    // drawn at x = scrollBarWidth.
                    g.drawString(line, textIndent + scrollBarWidth * 2, drawY, 
                                       Graphics.TOP | Graphics.LEFT);
                }
                drawY += rowHeight;
            }

            currentY = drawY + itemSpacing;
        }

        // Show input lock arrow if input is disabled
        if (inputLocked) {
            g.drawImage(ImageResources.arrowImage,
                               viewWidth - ImageResources.arrowImage.getWidth() - scrollBarWidth - 1,
                               1, Graphics.TOP | Graphics.LEFT);
        }

        // Draw scroll bar background
        g.setColor(scrollBarColor);
        g.fillRect(viewWidth - scrollBarWidth, 0, scrollBarWidth, viewHeight);

        // Draw scroll thumb
        g.setColor(scrollThumbColor);
        // The thumb is one item's share of the screen, at least 15 px. Example: viewHeight 200
        // with 10 items gives 2000 / 100 = 20 px, and item 3 puts it at y 60. An empty list gets a
        // full-length thumb at the top.
        int fullHeight = (viewHeight - 2) * 100;
        if (itemLines.size() > 0) {
            fullHeight = viewHeight * 100 / itemLines.size();
        }
        int thumbHeight = fullHeight / 100;
        int thumbY = selectedIndex * fullHeight / 100;
        if (thumbHeight < 15) thumbHeight = 15;
        // Keeps the thumb inside the track when the last items are selected.
        if (thumbY + 1 + thumbHeight >= viewHeight) {
            thumbY = viewHeight - thumbHeight - 2;
        }
        g.fillRect(viewWidth - scrollBarWidth + 1, thumbY + 1, scrollBarWidth - 2, thumbHeight);
    }

    // --- Key & input handling ---

    /** Handle key press (ignored if input locked) */
    public final void keyPressed(int keyCode) {
        if (!inputLocked) {
            handleKey(keyCode);
        }
    }

    /** Ignore key release */
    public final void keyReleased(int keyCode) {}

    /** Handle repeated key event */
    public final void keyRepeated(int keyCode) {
        if (!inputLocked) {
            handleKey(keyCode);
        }
    }

    /** Handle navigation, selection, and scrolling */
    private void handleKey(int keyCode) {
        // DOWN
        if (getGameAction(keyCode) == Canvas.DOWN) {
            if (selectedIndex < itemLines.size() - 1) {
                selectedIndex++;
                int height = ((Integer) itemHeights.elementAt(selectedIndex)).intValue();
                // Scroll one item when the new selection would pass the middle of the screen,
                // unless the last item is already visible. selectedTop still holds the previously
                // selected item's top.
                if (selectedTop + height > viewHeight / 2 && !atBottom) {
                    scrollOffset++;
                    // Recomputed from zero rather than adjusted, so contentOffset always matches
                    // the summed heights.
                    contentOffset = 0;
                    for (int i = 0; i < scrollOffset; i++) {
                        contentOffset -= ((Integer) itemHeights.elementAt(i)).intValue();
                    }
                }
            }
            repaint();
        }
        // UP
        else if (getGameAction(keyCode) == Canvas.UP) {
            if (selectedIndex > 0) {
                selectedIndex--;
                int height = ((Integer) itemHeights.elementAt(selectedIndex)).intValue();
                // Scroll back one item when the new selection is at or above the middle;
                // scrollOffset never goes below 0.
                if (selectedTop - height <= viewHeight / 2) {
                    if (scrollOffset > 0) scrollOffset--;
                    contentOffset = 0;
                    for (int i = 0; i < scrollOffset; i++) {
                        contentOffset -= ((Integer) itemHeights.elementAt(i)).intValue();
                    }
                }
            }
            repaint();
        }
        // SELECT
        else if (getGameAction(keyCode) == Canvas.FIRE) {
            // FIRE is not forwarded for an empty list.
            if (listener != null && itemLines.size() > 0) {
                listener.onListAction(this, actionSelect);
            }
        }
        // OTHER actions
        else if (listener != null) {
            // Other keys pass their raw key code through the same argument as actionSelect.
            listener.onListAction(this, keyCode);
        }
    }
}
