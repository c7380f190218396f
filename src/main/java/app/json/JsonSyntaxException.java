package app.json;

/**
 * All three constructors pass their message and cause unchanged to the superclass. Message and
 * cause handling belongs entirely to it.
 */
public final class JsonSyntaxException extends com.google.gson.JsonParseException {

    /**
     * Creates a new instance.
     *
     * @param msg a message describing the exception
     */
    public JsonSyntaxException(String msg) {
        super(msg);
    }

    /**
     * Creates a new instance.
     *
     * @param msg a message describing the exception
     * @param cause the cause of this exception
     */
    public JsonSyntaxException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * Creates a new instance.
     *
     * @param cause the cause of this exception
     */
    public JsonSyntaxException(Throwable cause) {
        super(cause);
    }
}
