/*
 * Keeps the state every presenter here shares: its view, the Context it was built with, and one
 * CompositeDisposable that gathers each Rx subscription a subclass adds through addDisposable.
 */
package editor.free.ephoto.vn.mvp.presenter;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BasePresenter<T extends BasePresenter.View> {
    private T view;
    private CompositeDisposable disposables;
    protected Context context;

    public BasePresenter(Context context) {
        this.disposables = new CompositeDisposable();
        this.context = context;
    }

    public T getView() {
        return view;
    }

    public void setView(T view) {
        this.view = view;
    }

    /**
     * After this, getView() returns null until setView is called again.
     */
    public void detach() {
        clearDisposables();
        setView(null);
    }

    void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * The presenter's start step, called by its view; subclasses override it.
     */
    public void start() {
    }

    /**
     * clear disposes the held subscriptions but leaves the composite usable for later ones.
     */
    private void clearDisposables() {
        if (!this.disposables.isDisposed()) {
            this.disposables.clear();
        }
    }

    public interface View {
    }
}
