import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/** Starts the real MIDlet in MicroEmulator's headless phone, in this process, and reads its screen. */
final class Phone {

	/** The stand-in's outbox for the MIDlet last started. */
	static File outbox;

	/** Starts SmsAnonim on the default 176 px device with an empty outbox; returns the menu. */
	static IconListCanvas start() throws Exception {
		outbox = File.createTempFile("sms-outbox", ".txt");
		// Removed so outbox() reads "" until the stub's first send creates the file again.
		outbox.delete();
		// Deletes at exit the file the stub creates later on this path.
		outbox.deleteOnExit();
		System.setProperty("sms.outbox", outbox.getPath());
		// Cleared so screen() cannot return the menu of a MIDlet started earlier.
		SmsAnonim.display = null;
		// The system class loader loads the MIDlet, so the SmsAnonim statics read here are the
		// running ones.
		Headless.main(new String[] {"--usesystemclassloader", "SmsAnonim"});
		return (IconListCanvas) screen(IconListCanvas.class, null);
	}

	/** Waits until the current screen is of the given class and not the given one, and returns it. */
	static Displayable screen(Class type, Displayable not) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Displayable current = SmsAnonim.display == null ? null : SmsAnonim.display.getCurrent();
			// not lets callers wait for a new screen of the same class, as the result after
			// confirmation.
			if (type.isInstance(current) && current != not) {
				return current;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no new " + type.getName() + " on screen");
	}

	/** Fires the current screen's command with the given label, as its soft key does. */
	static void command(String label) {
		DisplayAccess access = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
		Vector commands = access.getCurrentUI().getCommandsUI();
		for (int i = 0; i < commands.size(); i++) {
			Command c = ((CommandUI) commands.elementAt(i)).getCommand();
			if (c.getLabel().equals(label)) {
				access.commandAction(c, access.getCurrent());
				return;
			}
		}
		throw new AssertionError("no command " + label);
	}

	/** The outbox's content, "" while nothing was sent. */
	static String outbox() throws Exception {
		if (!outbox.exists()) {
			return "";
		}
		Reader in = new InputStreamReader(new FileInputStream(outbox), "UTF-8");
		StringBuffer text = new StringBuffer();
		for (int c = in.read(); c >= 0; c = in.read()) {
			text.append((char) c);
		}
		in.close();
		return text.toString();
	}

	/** The title a grouped screen shows. */
	static String title(GroupedListCanvas screen) throws Exception {
		// Reads the private field by name; renaming titleText breaks every title check.
		Field title = GroupedListCanvas.class.getDeclaredField("titleText");
		title.setAccessible(true);
		return (String) title.get(screen);
	}
}
