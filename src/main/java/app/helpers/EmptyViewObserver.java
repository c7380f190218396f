package app.helpers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Every callback re-checks the empty state the same way. Ranges and payloads are ignored.
 */
public final class EmptyViewObserver extends RecyclerView.g_2 {
    public final RecyclerView.e_2 adapter;
    public final RecyclerView recyclerView;
    public final View emptyView;

    /**
     * The same three references are passed to EmptyViewToggler on every callback, so none of them
     * may be null.
     */
    public EmptyViewObserver(RecyclerView.e_2 adapter, RecyclerView recyclerView, View emptyView) {
        this.adapter = adapter;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public final void a() {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }

    @Override
    public final void b() {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }

    @Override
    public final void c(int positionStart, int itemCount, Object payload) {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }

    @Override
    public final void d(int positionStart, int itemCount) {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }

    @Override
    public final void e(int positionStart, int itemCount) {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }

    @Override
    public final void f(int positionStart, int itemCount) {
        EmptyViewToggler.toggleEmptyView(adapter, recyclerView, emptyView);
    }
}
