/*
 * Shows that BasePresenter.detach disposes the RxJava subscriptions registered with
 * `addDisposable` and clears the attached view.
 */
package editor.free.ephoto.vn.mvp.presenter;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class BasePresenterTest {

    @Test
    public void detachEndsPendingWorkAndDropsTheView() {
        // An empty anonymous subclass, built with a null constructor argument, is enough to
        // exercise the base behavior.
        BasePresenter<BasePresenter.View> presenter = new BasePresenter<BasePresenter.View>(null) {
        };
        presenter.setView(new BasePresenter.View() {
        });
        // `Observable.never()` never completes, so only disposal can end this subscription.
        Disposable pending = Observable.never().subscribe();
        presenter.addDisposable(pending);

        presenter.detach();

        assertTrue(pending.isDisposed());
        assertNull(presenter.getView());
    }
}
