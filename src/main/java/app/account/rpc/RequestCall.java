package app.account.rpc;

import com.evsanor.pressreader.android.core.Service;

import app.core.dialogs.Optional;
import app.xml.node.XmlNode;

import java.util.concurrent.Callable;

/**
 * Callable that sends a prepared request for a service and returns its parsed XML response wrapped
 * in Optional.
 */
public class RequestCall implements Callable<Optional<XmlNode>> {
	public final HttpRequestHelper request;
	public final Service service;

	public RequestCall(HttpRequestHelper request, Service service) {
		this.request = request;
		this.service = service;
	}

	@Override
	public Optional<XmlNode> call() throws Exception {
		// send runs on the calling thread, and must finish before the response field is read.
		this.request.send(this.service);
		return Optional.of(this.request.response);
	}
}
