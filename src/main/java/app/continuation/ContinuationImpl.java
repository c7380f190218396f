package app.continuation;

import app.coroutines.Continuation;
import app.coroutines.ContinuationInterceptor;
import app.coroutines.CoroutineContext;
import app.runtime.Checks;

public abstract class ContinuationImpl extends ContinuationBase {
    public final CoroutineContext context;
    public transient Continuation<Object> intercepted;

    public ContinuationImpl(Continuation<Object> completion) {
        // Inherits the completion's context; a null completion gives a null context, which
        // getContext then rejects.
        this(completion, completion != null ? completion.getContext() : null);
    }

    @Override
    public CoroutineContext getContext() {
        CoroutineContext _context = this.context;
        Checks.checkNotNull(_context);
        return _context;
    }

    @Override
    public void releaseIntercepted() {
        Continuation<Object> _intercepted = this.intercepted;
        // Nothing to release if never intercepted or intercepted to itself; otherwise the
        // interceptor found in the context releases it.
        if (_intercepted != null && _intercepted != this) {
            CoroutineContext.ContextElement element = getContext().get(ContinuationInterceptor.InterceptorKey.key);
            Checks.checkNotNull(element);
            ((ContinuationInterceptor) element).releaseInterceptedContinuation(_intercepted);
        }
        // Always reset to the UNDEFINED marker, whether or not anything was released.
        this.intercepted = ContinuationCompletion.UNDEFINED;
    }

    public ContinuationImpl(Continuation<Object> completion, CoroutineContext context) {
        super(completion);
        this.context = context;
    }
}
