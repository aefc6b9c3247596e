import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 7: a key released on the sending animation brings the menu back. */
public class AnimationTest {

	@Test
	public void aKeyReleasedOnTheAnimationShowsTheMenu() throws Exception {
		GroupedListCanvas confirm = SendTest.confirm("123", "text");
		// A named pipe as the outbox holds the send, and its animation, until the test reads it.
		Phone.outbox = new File(Phone.outbox.getPath() + ".pipe");
		// Needs the Unix mkfifo command; it exits with 0 on success.
		assertEquals(0, new ProcessBuilder(new String[] {"mkfifo", Phone.outbox.getPath()}).start().waitFor());
		// Phone.start gave the stub the old path.
		System.setProperty("sms.outbox", Phone.outbox.getPath());
		confirm.keyPressed(confirm.getKeyCode(Canvas.FIRE));

		SpriteAnimationCanvas animation = (SpriteAnimationCanvas) Phone.screen(SpriteAnimationCanvas.class, null);
		animation.keyReleased(animation.getKeyCode(Canvas.FIRE));
		Phone.screen(IconListCanvas.class, null);

		// Only this read lets the blocked send finish, so the result screen is awaited after it.
		assertEquals("123\ttext\n", Phone.outbox());
		Phone.outbox.delete();
		GroupedListCanvas result = (GroupedListCanvas) Phone.screen(GroupedListCanvas.class, confirm);
		assertEquals("SMS sent", Phone.title(result));
	}
}
