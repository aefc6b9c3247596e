import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.Test;

/** TextWrap's rules: lines fit the width, and forced line breaks stay. */
public class TextWrapTest {

	@Test
	public void wrapsAtTheWidthAndKeepsForcedLineBreaks() throws Exception {
		Phone.start();
		Font font = Font.getDefaultFont();
		// One pixel short of the whole first line, so "three" must move to the next line.
		int width = font.stringWidth("one two three") - 1;
		// wrapText's result, text with line breaks, is cut into lines by splitLines.
		Vector lines = TextWrap.splitLines(TextWrap.wrapText("one two three\nfour five", width, font));
		assertEquals("one two", lines.elementAt(0));
		// "three four" would fit; the forced break keeps them apart.
		assertEquals("three", lines.elementAt(1));
		assertEquals("four five", lines.elementAt(2));
		assertEquals(3, lines.size());
		for (int i = 0; i < lines.size(); i++) {
			assertTrue(font.stringWidth((String) lines.elementAt(i)) <= width);
		}
	}
}
