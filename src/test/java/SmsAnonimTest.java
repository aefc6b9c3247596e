/*
 * Starts the MIDlet in the headless phone and checks its start screen: the menu's items and keys,
 * the image set ImageResources picks for the display width, and that wrapped item lines stay clear
 * of the scroll bar. Each test calls Phone.start first, which launches a new MIDlet. Two tests
 * depend on internals: one resizes the emulated display, and one reads the private itemLines field
 * by reflection.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

/** Jobs 1 and 2: start, and the menu. */
public class SmsAnonimTest {

	@Test
	public void startShowsTheMenuWithTheImagesForTheScreenWidth() throws Exception {
		IconListCanvas menu = Phone.start();
		assertSame(menu, SmsAnonim.display.getCurrent());
		assertEquals("Write SMS", menu.getSelectedText());
		// False means the images loaded, so the size checks below test real images.
		assertFalse(ImageResources.textOnlyMode);
		// The default device is 176 px wide: the middle set, /r/10 and /r/13.
		assertEquals(176, ImageResources.backgroundImage.getWidth());
		assertEquals(32, ImageResources.headerBanner.getHeight());
	}

	@Test
	public void widthBandsPickTheImageSet() throws Exception {
		Phone.start();
		DeviceDisplayImpl screen = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
		int[] widths = {128, 129, 177};
		int[] backgrounds = {128, 176, 240};
		for (int i = 0; i < widths.length; i++) {
			// Each pass resizes the emulated display and then builds ImageResources again, which
			// reloads the static images for the new width. 128 gives the 128 px set, 129 gives 176
			// and 177 gives 240, so 128 and 176 are the tops of the first two bands.
			screen.setDisplayPaintable(new Rectangle(0, 0, widths[i], 176));
			new ImageResources();
			assertEquals(backgrounds[i], ImageResources.backgroundImage.getWidth());
		}
		assertFalse(ImageResources.textOnlyMode);
	}

	@Test
	public void menuMovesWithUpAndDownAndExitEndsTheMidlet() throws Exception {
		IconListCanvas menu = Phone.start();
		// UP on the first item keeps it selected; the selection does not wrap round to the last
		// item.
		menu.keyPressed(menu.getKeyCode(Canvas.UP));
		assertEquals("Write SMS", menu.getSelectedText());
		menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
		menu.keyPressed(menu.getKeyCode(Canvas.DOWN));
		assertEquals("Exit", menu.getSelectedText());
		// Other keys are reported and ignored.
		menu.keyPressed(Canvas.KEY_NUM5);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof SmsAnonim);
		// FIRE on Exit calls notifyDestroyed, so the emulator stops reporting SmsAnonim as the
		// current MIDlet.
		menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof SmsAnonim);
	}

	@Test
	public void menuItemLinesEndBeforeTheScrollBar() throws Exception {
		IconListCanvas menu = Phone.start();
		String text = "Send a short anonymous text message to any number you like from this phone";
		// Each tail wraps differently, so some line comes close to the wrap width.
		for (int n = 0; n < text.length(); n++) {
			// A null icon is allowed; only the wrapped text lines are checked here.
			menu.addItem(text.substring(n), null);
		}
		Field field = IconListCanvas.class.getDeclaredField("itemLines");
		field.setAccessible(true);
		Vector items = (Vector) field.get(menu);
		// Lines are measured in the small bold system font, so the check holds only while the menu
		// wraps item text in that font.
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		for (int i = 0; i < items.size(); i++) {
			Vector lines = (Vector) items.elementAt(i);
			for (int j = 0; j < lines.size(); j++) {
				String line = (String) lines.elementAt(j);
				// Lines are drawn from x 25; the 5 px scroll bar is on the right.
				assertTrue(line, 25 + font.stringWidth(line) <= menu.getWidth() - 5);
			}
		}
	}
}
