/*
 * Base for suspend lambdas: it records the lambda's arity for the function interface and gives a
 * lambda that has no completion a readable name.
 */
package app.continuation;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;

public abstract class LambdaImpl extends ContinuationImpl implements FunctionBase<Object> {
    public final int arity;

    public LambdaImpl(int arity, Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return this.arity;
    }

    @Override
    public final String toString() {
        String renderLambdaToString;
        if (getCompletion() == null) {
            Class<?> cls = getClass();
            String obj = cls.getGenericInterfaces()[0].toString();
            if (obj.startsWith("kotlin.jvm.functions.")) {
                // Drops the 21-character prefix, so a type rendered as
                // kotlin.jvm.functions.Function2<...> becomes Function2<...>.
                obj = obj.substring(21);
            }
            Intrinsics.checkNotNullExpressionValue(obj, "renderLambdaToString(this)");
            renderLambdaToString = obj;
        } else {
            // With a completion, the continuation's own description is used instead.
            renderLambdaToString = super.toString();
        }
        return renderLambdaToString;
    }
}
