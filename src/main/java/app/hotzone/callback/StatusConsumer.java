package app.hotzone.callback;

/**
 * A listener of the hotzone's service status (app.hotzone.model.ServiceStatus), as
 * HotzoneController.addStatusListener hands it; subclasses say what a status change does.
 */
public abstract class StatusConsumer implements io.reactivex.functions.Consumer<Object> {
}
