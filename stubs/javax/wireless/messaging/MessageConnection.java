// Stand-in for the phone's SMS network (Wireless Messaging API): a connection that sends messages.
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Sending only; WMA's interface also declares receive and setMessageListener.
 */
public interface MessageConnection extends Connection {

	public static final String TEXT_MESSAGE = "text";

	public Message newMessage(String type);

	public void send(Message msg) throws IOException;
}
