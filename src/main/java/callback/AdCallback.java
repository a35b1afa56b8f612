package callback;

/**
 * Hears the raw SDK events of one load by name, with the SDK's message or an empty string.
 */
public interface AdCallback {
    void onEvent(String event, String message);
}
