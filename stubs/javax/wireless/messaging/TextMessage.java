// Stand-in for the phone's SMS network (Wireless Messaging API): a message with a text payload.
package javax.wireless.messaging;

public interface TextMessage extends Message {

	public void setPayloadText(String data);

	public String getPayloadText();
}
