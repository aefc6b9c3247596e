/*
 * Drives the whole send path through the MIDlet's real screens: confirm() goes from menu to form
 * to OK, and each test then presses keys on the confirmation screen and checks the result title
 * and the outbox file. Sending runs on its own thread, so screens are awaited with Phone.screen.
 * Passing the old confirmation screen as the one to skip makes the wait return the new result
 * screen, which has the same class.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/** Jobs 3 to 6: write, confirm, send, and the error path. */
public class SendTest {

	/** From the menu, writes the message and presses OK; returns the confirmation screen. */
	static GroupedListCanvas confirm(String phone, String text) throws Exception {
		IconListCanvas menu = Phone.start();
		// FIRE on the menu picks its first item, "Write SMS", which shows the form.
		menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
		Form form = (Form) Phone.screen(Form.class, null);
		((TextField) form.get(0)).setString(phone);
		((TextField) form.get(1)).setString(text);
		// OK is a soft-key command on the Form, not a canvas key, so it is fired through
		// Phone.command.
		Phone.command("OK");
		return (GroupedListCanvas) Phone.screen(GroupedListCanvas.class, null);
	}

	@Test
	public void sendsTheTransliteratedTextAndShowsTheResult() throws Exception {
		GroupedListCanvas confirm = confirm("+79161234567", "Привет, Ёлка! Жучка");
		assertEquals("Send SMS to +79161234567?", Phone.title(confirm));
		// LEFT goes back to the form, which keeps the message.
		confirm.keyPressed(confirm.getKeyCode(Canvas.LEFT));
		Phone.screen(Form.class, null);
		Phone.command("OK");
		confirm = (GroupedListCanvas) Phone.screen(GroupedListCanvas.class, null);
		confirm.keyPressed(confirm.getKeyCode(Canvas.FIRE));

		GroupedListCanvas result = (GroupedListCanvas) Phone.screen(GroupedListCanvas.class, confirm);
		assertEquals("SMS sent", Phone.title(result));
		// The outbox line is number, tab, text and newline, with the Cyrillic text in Latin
		// letters; for example Ж becomes ZH.
		assertEquals("+79161234567\tPrivet, Elka! ZHuchka\n", Phone.outbox());
		result.keyPressed(result.getKeyCode(Canvas.LEFT));
		Phone.screen(IconListCanvas.class, null);
	}

	@Test
	public void anEmptyNumberIsNotSent() throws Exception {
		// An empty number is refused when the connection opens, so the result reads "SMS not sent"
		// and the outbox file is never created.
		GroupedListCanvas confirm = confirm("", "text");
		confirm.keyPressed(confirm.getKeyCode(Canvas.FIRE));
		GroupedListCanvas result = (GroupedListCanvas) Phone.screen(GroupedListCanvas.class, confirm);
		assertEquals("SMS not sent", Phone.title(result));
		assertEquals("", Phone.outbox());
	}

	@Test
	public void cancelReturnsToTheMenuAndSendsNothing() throws Exception {
		GroupedListCanvas confirm = confirm("123", "text");
		// DOWN moves to Cancel, and FIRE checks it; onAlertAction then shows the menu and starts
		// no send.
		confirm.keyPressed(confirm.getKeyCode(Canvas.DOWN));
		confirm.keyPressed(confirm.getKeyCode(Canvas.FIRE));
		assertEquals(1, confirm.getCheckedIndex());
		Phone.screen(IconListCanvas.class, null);
		assertEquals("", Phone.outbox());
	}

	@Test
	public void backOnTheFormReturnsToTheMenu() throws Exception {
		IconListCanvas menu = Phone.start();
		menu.keyPressed(menu.getKeyCode(Canvas.FIRE));
		Phone.screen(Form.class, null);
		Phone.command("Back");
		// Back shows the same menu object built at start, not a new one.
		assertSame(menu, Phone.screen(IconListCanvas.class, null));
	}
}
