package impl;

import tickets.TicketsConfig;

/**
 * The handler the application sets for the ticket wallet.
 */
public class DefaultHandler implements TicketsConfig.Handler {
}
