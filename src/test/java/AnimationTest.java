import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** Job 7: a key released on the sending animation brings the menu back. */
public class AnimationTest {

	@Test
	public void aKeyReleasedOnTheAnimationShowsTheMenu() throws Exception {
		GroupedListCanvas confirm = SendTest.confirm("123", "text");
		// A named pipe as the outbox holds the send, and its animation, until the test reads it.
		File pipe = new File(Phone.outbox.getPath() + ".pipe");
		assertEquals(0, new ProcessBuilder(new String[] {"mkfifo", pipe.getPath()}).start().waitFor());
		System.setProperty("sms.outbox", pipe.getPath());
		confirm.keyPressed(confirm.getKeyCode(Canvas.FIRE));

		SpriteAnimationCanvas animation = (SpriteAnimationCanvas) Phone.screen(SpriteAnimationCanvas.class, null);
		animation.keyReleased(animation.getKeyCode(Canvas.FIRE));
		Phone.screen(IconListCanvas.class, null);

		InputStream in = new FileInputStream(pipe);
		StringBuffer sent = new StringBuffer();
		for (int c = in.read(); c >= 0; c = in.read()) {
			sent.append((char) c);
		}
		in.close();
		pipe.delete();
		assertEquals("123\ttext\n", sent.toString());
		GroupedListCanvas result = (GroupedListCanvas) Phone.screen(GroupedListCanvas.class, confirm);
		assertEquals("SMS sent", Phone.title(result));
	}
}
