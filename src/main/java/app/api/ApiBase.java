package app.api;

/**
 * Base of the ticket manager's API classes; each keeps its own static requests.
 */
public class ApiBase {
}
