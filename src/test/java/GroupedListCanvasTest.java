/*
 * Starts the MIDlet in the headless phone so that a bare GroupedListCanvas gets a display and key
 * codes, then drives it with key presses and reads which choice FIRE checked.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The grouped screen's rules: scrolling with the selection, and the radio choice. */
public class GroupedListCanvasTest {

	private GroupedListCanvas list;

	@Before
	public void setUp() throws Exception {
		Phone.start();
		list = new GroupedListCanvas();
	}

	/**
	 * Turns a game action into this device's key code, so the canvas sees the same keyPressed call
	 * a real key would give.
	 */
	private void press(int gameAction, int times) {
		for (int i = 0; i < times; i++) {
			list.keyPressed(list.getKeyCode(gameAction));
		}
	}

	@Test
	public void aLongBodyScrollsAndTheSelectionFollowsTheGroups() {
		StringBuffer body = new StringBuffer();
		for (int i = 0; i < 40; i++) {
			body.append("line ").append(i).append('\n');
		}
		list.setBodyText(body.toString());
		list.addGroup("Send");
		list.addGroup("Cancel");

		// The first DOWN scrolls the body; the first choice stays selected.
		press(Canvas.DOWN, 1);
		press(Canvas.FIRE, 1);
		assertEquals(0, list.getCheckedIndex());
		// Thirty DOWN presses move past the scrolled body onto the second group.
		press(Canvas.DOWN, 30);
		press(Canvas.FIRE, 1);
		assertEquals(1, list.getCheckedIndex());
		press(Canvas.UP, 30);
		press(Canvas.FIRE, 1);
		assertEquals(0, list.getCheckedIndex());
	}

	@Test
	public void checkingAnotherChoiceClearsTheFirst() {
		list.addGroup("Send");
		list.addGroup("Cancel");
		assertEquals(-1, list.getCheckedIndex());
		// A second FIRE on the checked choice leaves it checked.
		press(Canvas.FIRE, 2);
		assertEquals(0, list.getCheckedIndex());
		press(Canvas.DOWN, 1);
		press(Canvas.FIRE, 1);
		assertEquals(1, list.getCheckedIndex());
	}
}
