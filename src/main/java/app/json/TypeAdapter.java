/*
 * Abstract pair that converts a value of type T to and from Gson's streaming reader and writer.
 */
package app.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public abstract class TypeAdapter<T> {

    public abstract void write(JsonWriter out, T value) throws java.io.IOException;

    public abstract T read(JsonReader in) throws java.io.IOException;
}
