package res;

/**
 * The ids of the ticket check's views.
 */
public final class ViewIds {
}
