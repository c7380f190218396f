/*
 * Exposes one method returning a Gson JsonElement.
 */
package app.json;

public interface JsonElementProvider<T> {
    com.google.gson.JsonElement getJsonElement();

}
