import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: starts the program and joins its screens. */
public final class SmsAnonim extends MIDlet {

	/** The phone's display, read by SmsSender to show its animation. */
	public static Display display;

	/** The start screen. */
	private IconListCanvas menu;

	protected void startApp() {
		display = Display.getDisplay(this);
		new ImageResources();

		menu = new IconListCanvas();
		menu.showDefaultHeader();
		menu.addItem("Write SMS", ImageResources.cursorImage);
		menu.addItem("Exit", ImageResources.placeholderImage);
		menu.setListener(this);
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
		if (action == IconListCanvas.actionSelect && list.getSelectedText().equals("Exit")) {
			destroyApp(true);
			notifyDestroyed();
		}
	}

	/** A grouped screen's action: GroupedListCanvas.actionSelect, actionPrev, or a raw key code. */
	public void onAlertAction(GroupedListCanvas list, int action) {
	}
}
