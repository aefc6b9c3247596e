import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator's headless phone, in this process, and reads its screen. */
final class Phone {

	/** Starts SmsAnonim on the default 176 px device, or with extra emulator arguments first. */
	static IconListCanvas start(String[] device) throws Exception {
		SmsAnonim.display = null;
		String[] args = new String[device.length + 2];
		System.arraycopy(device, 0, args, 0, device.length);
		args[device.length] = "--usesystemclassloader";
		args[device.length + 1] = "SmsAnonim";
		Headless.main(args);
		return (IconListCanvas) screen(IconListCanvas.class);
	}

	static IconListCanvas start() throws Exception {
		return start(new String[0]);
	}

	/** Waits until the current screen is of the given class, and returns it. */
	static Displayable screen(Class type) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Displayable current = SmsAnonim.display == null ? null : SmsAnonim.display.getCurrent();
			if (type.isInstance(current)) {
				return current;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + type.getName() + " on screen");
	}
}
