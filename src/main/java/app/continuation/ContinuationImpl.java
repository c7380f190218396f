/*
 * Base for compiled suspend-function continuations. It keeps the coroutine context, which comes
 * from the completion unless one is passed in, and the intercepted wrapper, which it hands back to
 * the context's interceptor when released.
 */
package app.continuation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.BaseContinuationImpl {
    public final CoroutineContext context;
    public transient Continuation<Object> intercepted;

    public ContinuationImpl(Continuation<Object> completion) {
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext _context = this.context;
        // Throws if the context is null, which happens when the one-argument constructor gets a
        // null completion.
        Intrinsics.checkNotNull(_context);
        return _context;
    }

    @Override
    protected void releaseIntercepted() {
        Continuation<Object> _intercepted = this.intercepted;
        // There is nothing to release when interception never happened or the interceptor returned
        // this continuation itself.
        if (_intercepted != null && _intercepted != this) {
            CoroutineContext.Element element = getContext().get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(element);
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(_intercepted);
        }
        // The completed marker replaces the reference, so the released wrapper is no longer held
        // here.
        this.intercepted = kotlin.coroutines.jvm.internal.CompletedContinuation.INSTANCE;
    }

    public ContinuationImpl(Continuation<Object> completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }
}
