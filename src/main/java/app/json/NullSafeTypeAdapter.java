/*
 * Wraps another TypeAdapter so that JSON null maps to Java null in both directions. read consumes
 * a null token and write emits a null value directly, so the delegate only ever sees non-null
 * data.
 */
package app.json;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class NullSafeTypeAdapter extends TypeAdapter<Object> {

    public final TypeAdapter delegate;

    public NullSafeTypeAdapter(TypeAdapter delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public Object read(JsonReader in) throws java.io.IOException {
        if (in.peek() == JsonToken.NULL) {
            // The null token must be consumed, or the reader stays positioned on it.
            in.nextNull();
            return null;
        }
        return delegate.read(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws java.io.IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        delegate.write(out, value);
    }
}
