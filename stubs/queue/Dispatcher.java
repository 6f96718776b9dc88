// Stand-in for a message dispatcher with a blocking queue.
package queue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import events.Message;

public class Dispatcher {
    public final BlockingQueue<Message> queue = new LinkedBlockingQueue<>();
}
