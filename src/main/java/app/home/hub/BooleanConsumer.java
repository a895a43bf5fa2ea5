/*
 * RxJava consumer that posts each Boolean it receives to the hub view model's error state; a value
 * of any other type fails the cast.
 */
package app.home.hub;

public final class BooleanConsumer<T> implements io.reactivex.functions.Consumer {
    public final HubViewModel viewModel;

    @Override
    public void accept(Object obj) {
        Boolean bool = (Boolean) obj;
        viewModel.getErrorState().postValue(bool);
    }

    public BooleanConsumer(HubViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
