// Stand-in for a queued message.
package events;

public class Message {
}
