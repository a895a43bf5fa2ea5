package app.hotzone.callback;

/**
 * A listener of the hotzone's service status (app.hotzone.model.ServiceStatus), as
 * HotzoneController.addStatusListener hands it; implementations say what a status change does.
 */
public interface StatusConsumer extends io.reactivex.functions.Consumer<Object> {
}
