package app.json;

import stream.JsonReader;
import stream.JsonWriter;

/**
 * Converts values of type T to and from JSON streams. Subclasses supply both directions.
 */
public abstract class TypeAdapter<T> {

    public abstract void write(JsonWriter out, T value);

    public abstract T read(JsonReader in);
}
