package app.json;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

/**
 * A class representing a Json primitive value. A primitive value
 * is either a String, a Java primitive, or a Java primitive
 * wrapper type.
 */
public final class JsonPrimitive extends com.google.gson.JsonElement {

    /**
     * Holds a Boolean, Number or String as set by the constructors below; each constructor throws
     * NullPointerException on null.
     */
    public final Serializable value;

    public JsonPrimitive(Boolean bool) {
        value = Objects.requireNonNull(bool);
    }

    public JsonPrimitive(Number number) {
        value = Objects.requireNonNull(number);
    }

    public JsonPrimitive(String string) {
        value = Objects.requireNonNull(string);
    }

    @Override
    public JsonPrimitive deepCopy() {
        // Immutable, so the copy is the instance itself.
        return this;
    }

    /**
     * Check whether this primitive can be considered integral. This is the case if {@code value} is either
     * a {@code BigInteger} or a Java primitive (or primitive wrapper) except for float and double.
     * @return true if the primitive is of integral type
     */
    public static boolean isIntegral(JsonPrimitive primitive) {
        // Only BigInteger and the fixed-width integer wrappers count. Float, Double, other Number
        // types and every string, even "5", give false.
        if (primitive.value instanceof Number) {
            Number number = (Number) primitive.value;
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer
                    || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

    @Override
    public int getAsInt() {
        // Numbers are narrowed with intValue, so Long 4294967297 becomes 1. Strings are parsed,
        // and a Boolean value ends in NumberFormatException when "true" or "false" is parsed.
        return (value instanceof Number) ? getAsNumber().intValue() : Integer.parseInt(getAsString());
    }

    public boolean getAsBoolean() {
        // Check to see if the value as a String is "true" in any case.
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A Number value never prints as "true", so it always yields false here.
        return Boolean.parseBoolean(getAsString());
    }

    public Number getAsNumber() {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            return new com.google.gson.internal.LazilyParsedNumber((String) value);
        }
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    public String getAsString() {
        if (value instanceof String) {
            return (String) value;
        } else if (value instanceof Number) {
            return getAsNumber().toString();
        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        } else {
            throw new AssertionError("Unexpected value type: " + value.getClass());
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null
                || getClass() != obj.getClass()) {
            return false;
        }
        JsonPrimitive primitive = (JsonPrimitive) obj;
        if (value == null) {
            return primitive.value == null;
        }
        // Integral values compare by longValue, so Integer 1 equals Long 1. A BigInteger beyond
        // the long range is compared on its low 64 bits.
        if (JsonPrimitive.isIntegral(this) && JsonPrimitive.isIntegral(primitive)) {
            return getAsNumber().longValue() == primitive.getAsNumber().longValue();
        }
        if (value instanceof Number && primitive.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            // Java floating point types have special semantics when it comes to equality;
            // need to defer to them to ensure proper semantics here
            double b = primitive.getAsNumber().doubleValue();
            // Unlike plain ==, NaN is treated as equal to NaN here.
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        // Strings and booleans use their own equals, so the string "1" never equals the number 1.
        return value.equals(primitive.value);
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }

        // Folds the high and low halves of the long, as Long.hashCode does, so Integer 7 and Long
        // 7 both hash to 7.
        if (JsonPrimitive.isIntegral(this)) {
            long value = getAsNumber().longValue();
            return (int) (value ^ (value >>> 32));
        }
        if (this.value instanceof Number) {
            long value = Double.doubleToLongBits(getAsNumber().doubleValue());
            return (int) (value ^ (value >>> 32));
        }
        return value.hashCode();
    }
}
