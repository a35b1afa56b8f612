package common;

/**
 * Thrown when a received word has more errors than can be corrected.
 */
public final class ReedSolomonException extends Exception {
    private static final ReedSolomonException INSTANCE = new ReedSolomonException();

    private ReedSolomonException() {
        super("the word cannot be corrected");
    }

    public static ReedSolomonException getInstance() {
        return INSTANCE;
    }
}
