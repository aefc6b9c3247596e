import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A UI canvas for displaying grouped, selectable items with optional checkboxes.
 */
public final class GroupedListCanvas extends Canvas {

	/**
	 * Passed as the second argument of listener.onAlertAction; other keys pass their raw key code
	 * through the same argument.
	 */
	public static int actionPrev = 1;
	public static int actionSelect = 2;

	// Layout parameters
	private int lineGap = 2;          // vertical gap between lines
	private int marginLeft = 3;       // left margin for text
	private int indent = 5;            // indent for title text
	private int topOffset = 0;         // starting Y offset
	private int subItemIndent = 15;    // indent for group item options
	/**
	 * Radio and checkbox images are strips of checkSize-wide cells drawn through a checkSize clip:
	 * cell 0 unchecked, 1 checked, 2 unchecked on the highlighted group, 3 checked on the
	 * highlighted group.
	 */
	private int checkSize = 10;        // size of checkbox/radio icon
	private int scrollBarWidth = 5;    // scrollbar width
	/**
	 * Zero or negative; clampScroll keeps it within -(contentHeight - viewHeight) .. 0.
	 */
	private int scrollY = 0;           // current scroll position
	private int thumbHeight = 0;       // scrollbar thumb height
	private int contentHeight = 0;     // total content height

	private int viewWidth;
	private int viewHeight;

	private int selectedIndex = 0;      // currently selected group index
	/**
	 * Must hold one Boolean per element of groups, because paintContent and toggleSelected read it
	 * by group index and cast without checks.
	 */
	private Vector checked;             // stores checked state of items
	private int selectMode = 0;         // selection mode: 0 = radio, 1 = checkbox

	private Font plainFont;
	private Font boldFont;
	private Image radioImage;
	private Image checkboxImage;
	private Image headerImage = null;
	private Image footerImage = null;

	// If true, disables key input and shows arrow icon
	private boolean inputLocked = false;

	private String bodyText;
	private String titleText;
	private Vector titleLines;
	private Vector bodyLines;
	private Vector groups;
	/**
	 * Must already be at least as long as groups, because layoutContent fills it with
	 * setElementAt. Each entry is the content y where that group ends.
	 */
	private Vector groupOffsets;
	private int titleColor = 0x000000;

	private SmsAnonim listener = null;

	/** Default constructor initializes list canvas with no header. */
	public GroupedListCanvas() {
		initialize(null);
	}

	/** Initializes the canvas with an optional header image. */
	private void initialize(Image headerImg) {
		headerImage = headerImg;
		viewWidth = getWidth();
		viewHeight = getHeight();
		selectMode = 0;            // default to radio selection
		selectedIndex = 0;
		checked = new Vector();
		plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		boldFont  = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		radioImage = ImageResources.selectedIcon;
		checkboxImage = ImageResources.checkIcon;

		resetState();
	}

	/** Sets the SMS listener for handling events. */
	public final void setListener(SmsAnonim listenerObj) {
		listener = listenerObj;
	}

	/** Resets all internal lists and text layouts. */
	private void resetState() {
		titleText = null;
		titleLines = new Vector();
		bodyText = null;
		bodyLines = new Vector();
		selectedIndex = 0;
		groups = new Vector();
		checked = new Vector();
		groupOffsets = new Vector();
	}

	/** Calculates layout and scrollbar size. */
	private void layoutContent() {
		// Any text or header change scrolls back to the top and reselects the first group.
		scrollY = 0;
		selectedIndex = 0;

		int y = topOffset;

		// Add height of header/footer images
		if (headerImage != null)
			y += headerImage.getHeight();
		if (footerImage != null)
			y += footerImage.getHeight();

		// Add spacing between elements
		y += 3;

		// Add height of title lines
		y += titleLines.size() * (boldFont.getHeight() + lineGap);

		// Add height of body lines
		y += bodyLines.size() * (plainFont.getHeight() + lineGap);

		// Add height of groups if any
		if (groups.size() > 0) {
			y += plainFont.getHeight() >> 1; // spacing

			int index = 0;
			Enumeration e = groups.elements();
			while (e.hasMoreElements()) {
				Vector group = (Vector) e.nextElement();
				y += group.size() * (boldFont.getHeight() + lineGap);
				// Stores the group's bottom edge; handleKey compares it with |scrollY| to decide
				// when the selection follows scrolling.
				groupOffsets.setElementAt(new Integer(y), index++);
			}
		}

		// Extra space at bottom
		y += boldFont.getHeight() >> 2;
		contentHeight = y;

		// Calculate scrollbar thumb size
		try {
			// Thumb length is track * track / content. Example: viewHeight 202, contentHeight 400:
			// 20000 / (40000 / 200) = 100, half the track. A zero divisor throws and falls back to
			// half the screen. That happens with viewHeight 2, or with content under 1% of the
			// track.
			int fullHeight = (viewHeight - 2) * 100;
			thumbHeight = fullHeight / (contentHeight * 100 / (viewHeight - 2));

			// Content shorter than the view yields a thumb longer than the track, so it is capped.
			if (thumbHeight > viewHeight - 2)
				thumbHeight = getHeight() - 2;
		} catch (Exception e) {
			e.printStackTrace();
			thumbHeight = viewHeight >> 1;
		}

		if (isShown()) repaint();
	}

	/** Sets body text and wraps to fit the screen width. */
	public final void setBodyText(String text) {
		// Null clears the lines but keeps the previous bodyText.
		if (text == null) {
			bodyLines = new Vector();
		} else {
			bodyText = text.trim();
			// The width leaves room for the left margin and for the scrollbar on the right.
			String wrapped = TextWrap.wrapText(
					bodyText, viewWidth - marginLeft - scrollBarWidth, plainFont
			);
			bodyLines = TextWrap.splitLines(wrapped);
		}
		layoutContent();
	}

	/** Enables the default header image. */
	public final void showDefaultHeader() {
		headerImage = ImageResources.headerBanner;
		layoutContent();
	}


	/** Sets title text and wraps to fit the screen width. */
	public final void setTitleText(String text) {
		if (text == null) {
			titleLines = new Vector();
		} else {
			titleText = text.trim();
			String wrapped = TextWrap.wrapText(
					titleText, viewWidth - indent - scrollBarWidth, boldFont
			);
			titleLines = TextWrap.splitLines(wrapped);
		}
		layoutContent();
	}

	/** Adds one choice: its wrapped lines as one group, unchecked. */
	public final void addGroup(String text) {
		// The width the choice rows are drawn in, after the icon indent and before the scrollbar.
		String wrapped = TextWrap.wrapText(
				text, viewWidth - marginLeft - subItemIndent - scrollBarWidth, boldFont
		);
		groups.addElement(TextWrap.splitLines(wrapped));
		checked.addElement(new Boolean(false));
		groupOffsets.addElement(new Integer(0));
		layoutContent();
	}

	/** Returns index of the checked item, -1 if none checked. */
	private int findCheckedIndex() {
		int index = 0;
		Enumeration e = checked.elements();
		while (e.hasMoreElements()) {
			boolean isChecked = ((Boolean) e.nextElement()).booleanValue();
			// The first true entry wins; in radio mode toggleSelected leaves at most one.
			if (isChecked) return index;
			index++;
		}
		return -1;
	}

	public final int getCheckedIndex() {
		return findCheckedIndex();
	}

	// Drawing body
	private void paintContent(Graphics g) {
		// Rows are stacked with the same heights layoutContent sums, in the order header, title,
		// footer, body, groups. Off-screen rows are skipped but still advance y, so later rows
		// stay in place.
		int y = topOffset + scrollY;

		if (headerImage != null) {
			if (y + headerImage.getHeight() > 0) {
				g.drawImage(headerImage, getWidth() >> 1, y, Graphics.TOP | Graphics.HCENTER);
			}
			y += headerImage.getHeight();
		}

		y += 3;

		if (titleLines.size() > 0) {
			g.setFont(boldFont);
			g.setColor(titleColor);

			Enumeration e = titleLines.elements();
			while (e.hasMoreElements()) {
				String line = (String) e.nextElement();
				if (y + boldFont.getHeight() > 0 && y < getHeight()) {
					g.drawString(line, indent, y, Graphics.TOP | Graphics.LEFT);
				}
				y += boldFont.getHeight() + lineGap;
			}
		}

		if (footerImage != null) {
			if (y + footerImage.getHeight() > 0) {
				g.drawImage(footerImage, marginLeft, y, Graphics.TOP | Graphics.LEFT);
			}
			y += footerImage.getHeight() + 3;
		}

		if (bodyLines.size() > 0) {
			g.setFont(plainFont);
			g.setColor(0x333333);

			Enumeration e = bodyLines.elements();
			while (e.hasMoreElements()) {
				String line = (String) e.nextElement();
				if (y + boldFont.getHeight() > 0 && y < getHeight()) {
					g.setColor(0x333333);
					g.drawString(line, marginLeft, y, Graphics.TOP | Graphics.LEFT);
				}
				y += plainFont.getHeight() + lineGap;
			}
		}

		if (groups.size() > 0) {
			int offset = 0;
			if (boldFont.getHeight() + lineGap > checkSize) {
				// Centres the icon in a row. Example: bold height 14, lineGap 2 and checkSize 10
				// give (16 - 10) >> 1 = 3.
				offset = (boldFont.getHeight() + lineGap - checkSize) >> 1;
			}

			y += plainFont.getHeight() >> 1;

			int index = 0;
			int groupIndex = 0;
			g.setFont(boldFont);

			Enumeration e = groups.elements();
			while (e.hasMoreElements()) {
				Vector group = (Vector) e.nextElement();

				// Highlight selected group
				if (selectedIndex == groupIndex) {
					g.setColor(0x0AFF4A);
					g.fillRect(1, y, viewWidth - 2, group.size() * (boldFont.getHeight() + lineGap));
					// Clip to one icon cell so that, with the negative x offset, only one cell of
					// the strip shows.
					g.setClip(marginLeft, y + offset, checkSize, checkSize);

					if (selectMode == 0) {
						if (((Boolean) checked.elementAt(groupIndex)).booleanValue()) {
							g.drawImage(radioImage, marginLeft - (3 * checkSize), y + offset, Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawImage(radioImage, marginLeft - (2 * checkSize), y + offset, Graphics.TOP | Graphics.LEFT);
						}
					} else {
						if (((Boolean) checked.elementAt(groupIndex)).booleanValue()) {
							g.drawImage(checkboxImage, marginLeft - (3 * checkSize), y + offset, Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawImage(checkboxImage, marginLeft - (2 * checkSize), y + offset, Graphics.TOP | Graphics.LEFT);
						}
					}

				} else {
					g.setClip(marginLeft, y + offset, checkSize, checkSize);

					if (selectMode == 0) {
						if (((Boolean) checked.elementAt(groupIndex)).booleanValue()) {
							g.drawImage(radioImage, marginLeft - checkSize, y + offset, Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawImage(radioImage, marginLeft, y + offset, Graphics.TOP | Graphics.LEFT);
						}
					} else {
						if (((Boolean) checked.elementAt(groupIndex)).booleanValue()) {
							g.drawImage(checkboxImage, marginLeft - checkSize, y + offset, Graphics.TOP | Graphics.LEFT);
						} else {
							g.drawImage(checkboxImage, marginLeft, y + offset, Graphics.TOP | Graphics.LEFT);
						}
					}
				}

				// Restore the full clip before drawing item text, which lies outside the icon
				// cell.
				g.setClip(0, 0, viewWidth, viewHeight);

				// Draw group items
				Enumeration itemEnum = group.elements();
				while (itemEnum.hasMoreElements()) {
					String item = (String) itemEnum.nextElement();

					if (y + boldFont.getHeight() > 0 && y < viewHeight) {
						if (selectedIndex == groupIndex) {
							g.setColor(0x0D0C55);
						} else {
							g.setColor(0x000000);
						}

						g.drawString(item, marginLeft + subItemIndent, y + 2, Graphics.TOP | Graphics.LEFT);
					}
					y += boldFont.getHeight() + lineGap;
				}

				groupIndex++;
			}
		}
	}

	// --------------------
	// Paint main UI
	// --------------------
	public final void paint(Graphics g) {

		int thumbStart = 0;

		// Draw background
		if (ImageResources.textOnlyMode) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, viewWidth, viewHeight);
		} else if (ImageResources.backgroundImage != null) {
			g.drawImage(ImageResources.backgroundImage, getWidth() >> 1, 0, Graphics.TOP | Graphics.HCENTER);
		}

		int scrollPercent = 0;

		// Calculate scroll thumb position
		if (scrollY < 0) {
			try {
				// Maps |scrollY| to 0..100 of the scrollable range, then to a thumb offset.
				// Example: contentHeight 402, viewHeight 202, scrollY -100, thumbHeight 100:
				// (100000 / 200) * 100 / 1000 = 50, and (202 - 100) * 100 * 50 / 10000 = 51.
				int fullHeight = 100000;
				int usableHeight = contentHeight - viewHeight;
				scrollPercent = Math.abs(scrollY);
				scrollPercent = (fullHeight / usableHeight) * scrollPercent / 1000;
				thumbStart = viewHeight - thumbHeight;
				thumbStart = thumbStart * 10000 / 100;
				thumbStart = thumbStart * scrollPercent / 10000;
			} catch (Exception e) {
				scrollPercent = 0;
				thumbStart = 0;
				e.printStackTrace();
			}

			// Integer truncation can leave the thumb short of the end, so near 100% it is pinned
			// to the bottom.
			if (scrollPercent > 98) {
				thumbStart = viewHeight - thumbHeight - 2;
			}

			// Once the thumb touches the bottom, painting also snaps scrollY to its maximum, so
			// this method changes scroll state.
			if (thumbStart + thumbHeight >= viewHeight - 3) {
				scrollY = -(contentHeight - viewHeight);
				thumbStart = viewHeight - thumbHeight - 2;
			}
		}

		// Draw main content
		paintContent(g);

		// Full clip so the lock arrow and scrollbar are drawn regardless of the clip paintContent
		// left.
		g.setClip(0, 0, viewWidth, viewHeight);

		// Show input lock indicator
		if (inputLocked) {
			g.drawImage(
					ImageResources.arrowImage,
					viewWidth - ImageResources.arrowImage.getWidth() - scrollBarWidth - 1,
					1,
					Graphics.TOP | Graphics.LEFT
			);
		}

		// define scroller color
		g.setColor(0x666666);
		// draw scroller rect
		g.fillRect(viewWidth - scrollBarWidth, 0, scrollBarWidth, viewHeight);
		// define scroller thumb color
		g.setColor(0xffffff);
		// draw scroller thumb
		g.fillRect(viewWidth - scrollBarWidth + 1, thumbStart + 1, scrollBarWidth - 2, thumbHeight);
	}

	// --------------------
	// Key input handling
	// --------------------
	protected final void keyPressed(int keyCode) {
		if (!inputLocked) {
			handleKey(keyCode);
		}
	}

	protected final void keyRepeated(int keyCode) {
		if (!inputLocked) {
			handleKey(keyCode);
		}
	}

	/** Core key navigation logic */
	private void handleKey(int keyCode) {

		// DOWN and UP scroll in 30 px steps. While the content scrolls, the selection moves only
		// once the neighbouring group is near enough.
		if (getGameAction(keyCode) == Canvas.DOWN) {

			if (selectedIndex < groups.size() - 1) {
				if (contentHeight > viewHeight && Math.abs(scrollY) != Math.abs(contentHeight - viewHeight)) {
					scrollY -= 30;
					clampScroll();
					// Advance when the next group's bottom is in the upper half of the view, or
					// when the current group's bottom has scrolled above the top. This needs
					// groupOffsets to hold selectedIndex + 1.
					if (((Integer) groupOffsets.elementAt(selectedIndex + 1)).intValue() - Math.abs(scrollY) < viewHeight >> 1
							|| ((Integer) groupOffsets.elementAt(selectedIndex)).intValue() - Math.abs(scrollY) < 0) {
						selectedIndex++;
					}
				} else {
					selectedIndex++;
				}
			} else {
				// On the last group the key only scrolls, revealing the rest of it.
				scrollY -= 30;
				clampScroll();
			}

			repaint();

		} else if (getGameAction(keyCode) == Canvas.UP) {

			if (selectedIndex > 0) {
				if (contentHeight > viewHeight && Math.abs(scrollY) != Math.abs(contentHeight - viewHeight)) {
					scrollY += 30;
					clampScroll();
					// Step back only if the previous group's bottom is at least 10 px below the
					// top of the view.
					if (((Integer) groupOffsets.elementAt(selectedIndex - 1)).intValue() - Math.abs(scrollY) >= 10) {
						selectedIndex--;
					}
				} else {
					// When no scrolling was needed, the selection moves first. The view then
					// scrolls if that group ends within 10 px of the top.
					selectedIndex--;
					if (((Integer) groupOffsets.elementAt(selectedIndex)).intValue() - Math.abs(scrollY) < 10) {
						scrollY += 30;
						clampScroll();
					}
				}
			} else {
				scrollY += 30;
				clampScroll();
			}

			repaint();

		} else if (getGameAction(keyCode) == Canvas.FIRE) {

			// FIRE does nothing on an empty list, so the listener never gets actionSelect without
			// a group.
			if (groups.size() > 0) {
				toggleSelected();
				if (listener != null) {
					listener.onAlertAction(this, actionSelect);
				}
			}

		} else if (getGameAction(keyCode) == Canvas.LEFT) {

			if (listener != null) {
				listener.onAlertAction(this, actionPrev);
			}

		} else if (listener != null) {
			// Unhandled keys are forwarded without a repaint.
			listener.onAlertAction(this, keyCode);
		}
	}

	/** Toggle checkbox/radio for the selected item */
	private void toggleSelected() {
		if (selectMode == 0) {
			// Radio mode clears the previously checked entry first; firing on an already checked
			// entry leaves it checked.
			int prev = findCheckedIndex();
			if (prev >= 0) {
				checked.setElementAt(new Boolean(false), prev);
			}
			checked.setElementAt(new Boolean(true), selectedIndex);

		} else if (((Boolean) checked.elementAt(selectedIndex)).booleanValue()) {
			checked.setElementAt(new Boolean(false), selectedIndex);

		} else {
			checked.setElementAt(new Boolean(true), selectedIndex);
		}

		repaint();
	}

	/** Clamp scroll values so they stay within content bounds */
	private void clampScroll() {
		// Content that fits on screen is never scrolled.
		if (contentHeight <= viewHeight) {
			scrollY = 0;
			return;
		}

		if (scrollY > 0) scrollY = 0;
		if (Math.abs(scrollY) > Math.abs(contentHeight - viewHeight)) {
			scrollY = -(contentHeight - viewHeight);
		}
	}
}
