import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: starts the program and joins its screens. */
public final class SmsAnonim extends MIDlet implements CommandListener, Runnable {

	/** The phone's display, read by SmsSender to show its animation. */
	public static Display display;

	/** The running MIDlet, handed by SmsSender to its animation. */
	public static SmsAnonim midlet;

	/** The start screen. */
	private IconListCanvas menu;

	/** The message form, its fields and commands. */
	private Form form;
	private TextField phoneField;
	private TextField textField;
	private Command okCommand = new Command("OK", Command.OK, 1);
	private Command backCommand = new Command("Back", Command.BACK, 1);

	/** The confirmation screen; result screens are told apart from it. */
	private GroupedListCanvas confirm;

	private SmsSender sender = new SmsSender();

	protected void startApp() {
		// Set first: SmsSender reads these statics, and the tests wait while display is still
		// null.
		display = Display.getDisplay(this);
		midlet = this;
		// Fills ImageResources' static images for the screen width, which the menu items below
		// need.
		new ImageResources();

		menu = new IconListCanvas();
		menu.showDefaultHeader();
		menu.addItem("Write SMS", ImageResources.cursorImage);
		menu.addItem("Exit", ImageResources.placeholderImage);
		menu.setListener(this);

		form = new Form("Write SMS");
		phoneField = new TextField("Phone number", "", 20, TextField.PHONENUMBER);
		textField = new TextField("Text", "", 160, TextField.ANY);
		form.append(phoneField);
		form.append(textField);
		form.addCommand(okCommand);
		form.addCommand(backCommand);
		form.setCommandListener(this);

		showSplash();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	/** Shows the start screen: the menu. */
	public void showSplash() {
		display.setCurrent(menu);
	}

	/** The menu's choice: IconListCanvas.actionSelect, or a raw key code, which is ignored. */
	public void onListAction(IconListCanvas list, int action) {
		if (action == IconListCanvas.actionSelect) {
			// Items are matched by label, so these strings must equal those given to addItem.
			if (list.getSelectedText().equals("Write SMS")) {
				display.setCurrent(form);
			} else if (list.getSelectedText().equals("Exit")) {
				// notifyDestroyed does not call destroyApp itself, so it is called first.
				destroyApp(true);
				notifyDestroyed();
			}
		}
	}

	/** The form's commands: OK asks to confirm the message, Back returns to the menu. */
	public void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			// Each OK builds a new screen; a replaced one no longer matches confirm, so its keys
			// fall to the last branch.
			confirm = new GroupedListCanvas();
			confirm.showDefaultHeader();
			confirm.setTitleText("Send SMS to " + phoneField.getString() + "?");
			confirm.setBodyText(textField.getString());
			confirm.addGroup("Send");
			confirm.addGroup("Cancel");
			confirm.setListener(this);
			display.setCurrent(confirm);
		} else if (c == backCommand) {
			showSplash();
		}
	}

	/** A grouped screen's action: GroupedListCanvas.actionSelect, actionPrev, or a raw key code. */
	public void onAlertAction(GroupedListCanvas list, int action) {
		if (list == confirm && action == GroupedListCanvas.actionSelect) {
			// Index 0 is "Send", the first group added; any other checked index cancels.
			if (list.getCheckedIndex() == 0) {
				// Sending waits for the network, so it runs off the UI event thread.
				new Thread(this).start();
			} else {
				showSplash();
			}
		} else if (list == confirm && action == GroupedListCanvas.actionPrev) {
			display.setCurrent(form);
		} else if (action == GroupedListCanvas.actionPrev) {
			showSplash();
		}
	}

	/** Sends the confirmed message, then shows the result. */
	public void run() {
		sender.send(phoneField.getString(), textField.getString());
		GroupedListCanvas result = new GroupedListCanvas();
		result.showDefaultHeader();
		// False, for example, when the number is empty.
		result.setTitleText(sender.awaitSent() ? "SMS sent" : "SMS not sent");
		result.setListener(this);
		display.setCurrent(result);
	}
}
