import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Font;

/** Utility to wrap text into lines and split into list of strings. */
public final class TextWrap {

    /**
     * Wrap a string of text to multiple lines based on font width.
     *
     * @param input    Input text
     * @param maxWidth Maximum line width
     * @param font     Font used for measuring text
     * @return Wrapped text with newline characters
     */
    public static String wrapText(String input, int maxWidth, Font font) {
        // Each pass consumes at least one character, so the length bounds the loop. Empty input
        // gives "".
        int len = input.length();
        Vector tokens = new Vector();

        // Split text into words and newline tokens
        for (int i = 0; i < len; i++) {

            // Consecutive spaces produce empty tokens, and these keep the extra spaces in the
            // output line.
            int spaceIndex = input.indexOf(" ");
            int newlineIndex = input.indexOf("\n");

            // Newlines in the last space-free remainder stay inside that token. Its width is
            // measured whole, and splitLines separates the lines later.
            if (spaceIndex < 0) {
                tokens.addElement(input);
                break;
            }

            if (newlineIndex < spaceIndex && newlineIndex >= 0) {
                // Encountered newline before space
                tokens.addElement(input.substring(0, newlineIndex));
                tokens.addElement("\n");
                input = input.substring(newlineIndex + 1, input.length());
                continue;
            }

            // Normal word
            tokens.addElement(input.substring(0, spaceIndex));
            input = input.substring(spaceIndex + 1, input.length());
        }

        Enumeration words = tokens.elements();
        StringBuffer lines = new StringBuffer("");
        StringBuffer currentLine = new StringBuffer("");

        while (words.hasMoreElements()) {
            String word = (String) words.nextElement();

            if (word.equals("\n")) {
                // Force line break
                lines.append(currentLine.toString().trim());
                lines.append('\n');
                currentLine.delete(0, currentLine.length());
                continue;
            }

            // Check if adding the word exceeds max width
            if (font.stringWidth(currentLine.toString() + ' ' + word) > maxWidth) {
                lines.append(currentLine.toString().trim());
                lines.append('\n');
                currentLine.delete(0, currentLine.length()); // clear line
                currentLine.append(word);
                currentLine.append(' ');
            } else {
                // Word fits in current line
                currentLine.append(word);
                currentLine.append(' ');
            }
        }

        // Append any remaining text
        lines.append(currentLine.toString().trim());
        return lines.toString();
    }

    /**
     * Split text into a list of lines based on newline characters.
     *
     * @param input Text with newline characters
     * @return Vector of individual lines
     */
    public static Vector splitLines(String input) {
        Vector result = new Vector();
        // Each pass consumes one line break. Empty input yields an empty Vector, not one empty
        // line.
        int len = input.length();

        for (int i = 0; i < len; i++) {
            int newlineIndex = input.indexOf("\n");
            if (newlineIndex < 0) {
                result.addElement(input);
                break;
            }

            result.addElement(input.substring(0, newlineIndex));
            input = input.substring(newlineIndex + 1, input.length());
        }

        return result;
    }
}
