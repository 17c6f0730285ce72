package unnamed;

import javax.wireless.messaging.TextMessage;

/** Receives each text message that an SmsListener takes in. */
public interface TextMessageHandler {
	/**
	 * TextMessage is the WMA text message type; getPayloadText returns its body.
	 */
	void handleMessage(TextMessage message);
}
