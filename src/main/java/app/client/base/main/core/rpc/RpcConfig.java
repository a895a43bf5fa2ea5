package app.client.base.main.core.rpc;

import app.di.ServiceLocator;

import com.evsanor.stlouis.android.hc.R;

/**
 * Where the REST service (books, covers) is reached: the app's service_url setting.
 */
public final class RpcConfig {
    public static final RpcConfig instance = new RpcConfig();
    public static String baseUrl = ServiceLocator.getInstance().context.getString(R.string.service_url);
}
