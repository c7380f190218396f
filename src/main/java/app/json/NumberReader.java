package app.json;

import com.google.gson.stream.JsonReader;

/**
 * Reads the next JSON value as a Number. The concrete Number subtype is left to implementations.
 */
public interface NumberReader {

    /**
     * Reads a {@link Number} value from the given reader.
     *
     * @param in the JSON reader
     * @return the number read from the reader
     */
    Number readNumber(JsonReader in) throws java.io.IOException;
}
