/*
 * Sends one universal-register request with the user's credentials and collects the services the
 * response names. Two listeners on service-name elements share a holder and fill a map from the
 * reply. The result is null when nothing was found, the map itself for one entry, or a copy sorted
 * by ServiceEntryComparator for several.
 */
package app.service.registration;

import android.sax.Element;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

import app.account.rpc.HttpRequestHelper;
import app.core.dialogs.Holder;

public final class UniversalRegisterCallable implements Callable {
	public final LoginPresenter presenter;
	public final String userName;
	public final String password;
	public final String clientName;

	public UniversalRegisterCallable(LoginPresenter presenter, String userName, String password, String clientName) {
		this.presenter = presenter;
		this.userName = userName;
		this.password = password;
		this.clientName = clientName;
	}

	@Override
	public final Object call() throws Exception {
		ServiceRegistrar registrar = this.presenter.registrar;
		String loginUserName = this.presenter.loginUserName;
		HashMap map = new HashMap<>(1);
		HttpRequestHelper request = new HttpRequestHelper("universal-register", false, false);
		request.authEnabled = false;
		request.extraXml = registrar.buildAuthXml(this.userName, this.password, this.clientName) + "<resend-issues>0</resend-issues>";
		Holder currentServiceName = new Holder<>();
		Element serviceNameElement = request.responseElement.getChild("service-name");
		// Both listeners are attached before executeRequest, which runs the request and fills the
		// map.
		serviceNameElement.setStartElementListener(new ServiceNameStartListener(currentServiceName));
		serviceNameElement.setEndTextElementListener(new ServiceNameEndListener(map, currentServiceName));
		request.executeRequest(null, loginUserName, 30000);
		// Callers must handle a null result when the response names no service.
		if (map.isEmpty()) {
			map = null;
		} else if (map.size() != 1) {
			// several services: returns them sorted
			LinkedList list = new LinkedList<>(map.entrySet());
			Collections.sort(list, ServiceEntryComparator.instance);
			// LinkedHashMap keeps the sorted order when the entries are copied back.
			map = new LinkedHashMap<>();
			for (Map.Entry entry : (LinkedList<Map.Entry>) list) {
				map.put(entry.getKey(), entry.getValue());
			}
		}
		return map;
	}
}
