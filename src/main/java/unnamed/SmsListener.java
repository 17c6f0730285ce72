package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

public final class SmsListener implements Runnable, MessageListener {
  private int port;
  private boolean stopped;
  private TextMessageHandler messageHandler = null;
  private Thread thread = null;
  private boolean running = true;

  public SmsListener(int port) {
    this(port, false);
  }

  private SmsListener(int port, boolean stopped) {
    this.port = port;
    this.stopped = false;
  }

  public final void start() {
    if (thread == null) {
      thread = new Thread(this);
      thread.start();
    }
  }

  public final void notifyIncomingMessage(MessageConnection cn) {
    // start does nothing once the thread exists, so later notifications have no effect; the
    // receive loop picks up messages itself.
    start();
  }

  public final void run() {
    running = true;
    MessageConnection smsconn = null;
    try
    {
      smsconn = (MessageConnection) Connector.open("sms://:" + port);
      smsconn.setMessageListener(this);
      do
      {
        // receive blocks until a message arrives, so the flags are checked only after each
        // message.
        Message msg = smsconn.receive();
        if(msg instanceof TextMessage)
        {
          // A text message that arrives before setMessageHandler is called is read and dropped.
          if (messageHandler != null)
          {
            messageHandler.handleMessage((TextMessage) msg);
          }
        }
      } while (running && stopped == false);
    }
    catch (IOException ex)
    {
      ex.printStackTrace();
    }
    if(smsconn != null)
    {
      try{
        smsconn.close();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  public final void setMessageHandler(TextMessageHandler handler) {
    messageHandler = handler;
  }

}
