// Stand-in for the phone's SMS network (Wireless Messaging API): a message the stand-in carries.
package javax.wireless.messaging;

/**
 * WMA's Message also declares getAddress, setAddress and getTimestamp.
 */
public interface Message {
}
