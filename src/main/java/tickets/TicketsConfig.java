package tickets;

/**
 * Process-wide settings of the ticket wallet: the handler the application sets at start.
 */
public class TicketsConfig {

    public interface Handler {
    }

    private static Handler handler;

    public static void setHandler(Handler handler) {
        TicketsConfig.handler = handler;
    }
}
