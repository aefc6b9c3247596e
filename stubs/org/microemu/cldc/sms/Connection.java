// Stand-in for the phone's SMS network: MicroEmulator's Connector opens "sms://<number>" through this
// class. A sent text message is appended, as one line "number<TAB>text", to the outbox file named
// by the system property sms.outbox (default sms-outbox.txt in the working directory).
package org.microemu.cldc.sms;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection, MessageConnection {

	private String number;

	public javax.microedition.io.Connection open(String name) throws IOException {
		// As on a phone, an address that is not a phone number is refused.
		number = name.substring(name.indexOf("://") + 3);
		int start = number.startsWith("+") ? 1 : 0;
		if (number.length() == start) {
			throw new IllegalArgumentException("Invalid address: " + name);
		}
		for (int i = start; i < number.length(); i++) {
			if (!Character.isDigit(number.charAt(i))) {
				throw new IllegalArgumentException("Invalid address: " + name);
			}
		}
		return this;
	}

	/**
	 * The type is ignored and a text message always returned; WMA refuses unknown types.
	 */
	public Message newMessage(String type) {
		return new TextMessage() {
			private String text;

			public void setPayloadText(String data) {
				text = data;
			}

			public String getPayloadText() {
				return text;
			}
		};
	}

	public void send(Message msg) throws IOException {
		Writer out = new OutputStreamWriter(
				new FileOutputStream(System.getProperty("sms.outbox", "sms-outbox.txt"), true), "UTF-8");
		try {
			out.write(number + "\t" + ((TextMessage) msg).getPayloadText() + "\n");
		} finally {
			out.close();
		}
	}

	public void close() {
	}
}
