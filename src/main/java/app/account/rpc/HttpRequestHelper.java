/*
 * Sends XML requests by HTTP POST and reads the XML replies, and also offers plain GET downloads
 * and parsing. Each instance holds one request type. It builds an envelope from device and locale
 * data, an optional authentication block and extra elements, and posts it to a URL that comes from
 * the service or from the shared serverSelector. The reply is parsed either into an XmlNode tree
 * or through SAX listeners set up in the constructor. Both paths record error-code and
 * error-message on the instance and add any command elements to the shared pendingCommands list,
 * which executeRequest checks for a catalog reload once the request finishes without an exception.
 */
package app.account.rpc;

import android.net.TrafficStats;
import android.os.Bundle;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;
import android.util.Xml;

import app.torsatra.ProcessFlags;
import app.core.dialogs.BuildFlags;
import app.core.dialogs.Holder;
import app.catalog.sync.CatalogUpdaterRegistry;
import app.catalog.sync.Language;
import app.deviceid.AppSettings;
import app.deviceid.DeviceId;
import app.core.events.ServiceEvent;
import app.logging.AppLog;
import app.di.ServiceLocator;
import app.events.EventBus;
import app.features.NewsApi;
import app.util.io.FileUtils;
import app.xml.node.XmlNode;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;

import javax.net.ssl.SSLException;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class HttpRequestHelper {

    /**
     * Key into serverUrls; resolveServerUrl and the server-switch log look up the base value with
     * it and hand that value to serverSelector.resolveUrl.
     */
    public static String serverKey;
    /**
     * Must be assigned before any instance is built, because the constructor unboxes it; a true
     * value makes construction throw.
     */
    public static Boolean isInstantApp;
    /**
     * Picked once, when the class loads, from ProcessFlags.ready. It is also the monitor that
     * resolveServerUrl waits on while isRunning reports true.
     */
    public static final Connection serverSelector =
            ProcessFlags.ready.get() ? new LocalDeliveryUrlBuilder() : new PendingSync();
    public static final HashMap<String, String> serverUrls = new HashMap<>();
    /**
     * Shared by all instances and threads; every add and remove in this class first synchronizes
     * on the list itself.
     */
    public static final List<Command> pendingCommands = new LinkedList<>();

    /**
     * Set only on the localParse path, to the reply's top-level response node.
     */
    public XmlNode response;
    /**
     * Zero means success; after a request, a non-zero value makes executeRequest log it and either
     * throw or, for 204, try a new device id.
     */
    public int errorCode;
    public String errorMessage;
    /**
     * Raw XML placed after the auth block inside the request element; setExtras replaces it.
     */
    public String extraXml = "";
    public boolean authEnabled = true;
    public boolean deviceInfoEnabled = true;
    /**
     * Written into the request element's type attribute; the value "get-titles" also selects the
     * unbuffered parse path.
     */
    public String requestType;
    public boolean localParse;
    public XmlNode localResponse;
    public RootElement rootElement;
    public Element responseElement;

    /**
     * Rejects instant apps and an empty request type. With localParse it only creates an empty
     * tree. Otherwise it wires SAX listeners under the root "nd": a command element creates a
     * Command and queues it at its start, and the Command's text is filled when its data child
     * ends. With ignoreErrorCodes set, no response listeners exist, so errorCode stays 0 and
     * server errors never throw.
     */
    public HttpRequestHelper(String requestType, boolean ignoreErrorCodes, boolean localParse) {
        if (isInstantApp) {
            throw new RuntimeException("Not supported for instant apps");
        }
        if (TextUtils.isEmpty(requestType)) {
            throw new NullPointerException();
        }

        this.requestType = requestType;
        this.localParse = localParse;
        if (localParse) {
            localResponse = new XmlNode();
        } else {
            rootElement = new RootElement("nd");
            Element command = rootElement.getChild("command");
            // The holder carries the Command from the current command element's start listener to
            // its data listener, because the two listeners are separate objects.
            final Holder<Command> holder = new Holder<>();
            command.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attrs) {
                    holder.value = new Command();
                    holder.value.setType(attrs.getValue("name"));
                    synchronized (pendingCommands) {
                        pendingCommands.add(holder.value);
                    }
                }
            });
            command.getChild("data").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    holder.value.text = s;
                }
            });

            responseElement = rootElement.getChild("response");
            if (!ignoreErrorCodes) {
                responseElement.setStartElementListener(new StartElementListener() {
                    @Override
                    public void start(Attributes attributes) {
                        // Reset at the start of each response element, so a value from an earlier
                        // parse on this instance does not carry over.
                        errorCode = 0;
                        errorMessage = null;
                    }
                });
                responseElement.getChild("error-code").setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String s) {
                        // Non-numeric text makes parseInt throw NumberFormatException, which
                        // aborts the parse.
                        errorCode = Integer.parseInt(s);
                    }
                });
                responseElement.getChild("error-message").setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String s) {
                        errorMessage = s;
                    }
                });
            }
        }
    }

    /**
     * Only configures the request, with a 30-second connect timeout and a 30-second read timeout.
     * The network exchange happens when the caller reads the status or the stream.
     */
    public static HttpURLConnection openGetConnection(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("GET");
        return connection;
    }

    /**
     * Returns true only for HTTP 200 followed by a completed write. Any other status, or any
     * Throwable, is logged and yields false. On false, outFile is deleted so no partial file
     * remains.
     */
    public static boolean downloadFile(Service service, String url, File outFile) {
        boolean result = false;
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            // connect to server
            connection = openGetConnection(url);

            // This call performs the request.
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                in = connection.getInputStream();
                FileUtils.writeToFile(in, outFile.getAbsolutePath());
                result = true;

                if (service != null) {
                    service.lastActivityTime = System.currentTimeMillis();
                }
            }
        } catch (Throwable e) {
            AppLog.error("HttpRequestHelper", "downloadContent failed from " + url);
            AppLog.error("HttpRequestHelper", e);
        } finally {
            if (!result) {
                outFile.delete();
            }

            FileUtils.closeQuietly(in);
            if (null != connection) {
                connection.disconnect();
            }
        }
        return result;
    }

    /**
     * Logs and rethrows any failure; the stream and the connection are released in finally.
     */
    public static void fetchContent(String url, ContentHandler handler) throws Exception {
        HttpURLConnection connection = openGetConnection(url);
        InputStream inputStream = null;
        try {
            inputStream = connection.getInputStream();

            // In debug mode the whole body is read into a string so it can be logged before
            // parsing; readLine drops line breaks, so the parsed text has its lines joined.
            if (ServiceLocator.getInstance().getUserSettings().isDebugMode()) {
                // log xml response
                BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder total = new StringBuilder();
                for (String line; (line = r.readLine()) != null; ) {
                    total.append(line);
                }
                String responsePT = url + "->\n" + total.toString();
                AppLog.debug("HttpRequestHelper", responsePT);

                Xml.parse(total.toString(), handler);
            } else {
                Xml.parse(inputStream, Xml.Encoding.UTF_8, handler);
            }
        } catch (Exception e) {
            AppLog.error("HttpRequestHelper", "getContent failed from " + url);
            AppLog.error("HttpRequestHelper", e);
            throw e;
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            connection.disconnect();
        }
    }

    /**
     * A non-empty serverUrl on the service wins. Otherwise the method waits on the selector's
     * monitor until isRunning is false, waking at least every 60 seconds to check again and
     * ignoring interrupts. The selector then turns serverUrls[serverKey] into the URL. wait needs
     * the monitor held, which is why the loop sits in the synchronized block.
     */
    public static String resolveServerUrl(Service service) {
        if (service != null && !TextUtils.isEmpty(service.serverUrl)) {
            return service.serverUrl;
        }
        Connection connection;
        synchronized (serverSelector) {
            // Wait for possible server switch
            while (serverSelector.isRunning()) {
                try {
                    serverSelector.wait(60 * 1000);
                } catch (InterruptedException ignored) {
                }
            }
            connection = serverSelector;
        }
        final String key = serverUrls.get(serverKey);
        return connection.resolveUrl(key);
    }

    /**
     * Keys come out in HashMap iteration order, not sorted.
     */
    public static String[] getServerKeys() {
        int index = 0;
        String[] result = new String[serverUrls.size()];
        for (String k : serverUrls.keySet()) {
            result[index++] = k;
        }
        return result;
    }

    /**
     * Synchronizes on the class, a different monitor from the serverSelector lock used in
     * resolveServerUrl.
     */
    public static synchronized boolean isServerAvailable() {
        return serverSelector.isReady();
    }

    /**
     * Uses the resolved server URL and a 30-second timeout.
     */
    public void send(Service service) throws Exception {
        executeRequest(service, null, 30000);
    }

    /**
     * The service name and user name are escaped. The activation number and authExtras are
     * inserted as they are. The %d slot takes the device id hash code.
     */
    public final String buildAuthBlock(Service service, String authExtras) {
        return String.format(Locale.US,
                "<service-name>%s</service-name><authentication><user-name>%s</user-name>" +
                        "<activation-number>%s</activation-number><client-number>%d</client-number>%s</authentication>",
                encodeXmlValue(service.getName()),
                encodeXmlValue(service.userName),
                service.activationNumber,
                ServiceLocator.getInstance().getDeviceInfo().getDeviceIdHashCode(),
                authExtras);
    }

    /**
     * Returns only extraXml when authEnabled is false or service is null.
     */
    public final String buildAuthAndExtras(Service service) {
        String serviceBlock = "";
        if (authEnabled && service != null) {
            // authExtras is empty here, so the authentication element ends right after
            // client-number.
            String authExtras = "";
            serviceBlock = buildAuthBlock(service, authExtras);
        }
        return serviceBlock + extraXml;
    }

    /**
     * Hashes the server URL followed by the request body with CRC32 and returns lowercase hex
     * without leading zeros: a value of 0x0000abcd gives "abcd". Any change in the URL, device
     * data, auth or extras changes the result. getBytes uses the platform charset.
     */
    public String computeChecksum(Service service) {
        String template = buildEnvelopeTemplate();
        String soap = String.format(template, requestType, buildAuthAndExtras(service));
        String data = resolveServerUrl(service) + soap;
        CRC32 crc = new CRC32();
        byte[] bytes = data.getBytes();
        crc.update(bytes, 0, bytes.length);
        return Long.toHexString(crc.getValue());
    }

    /**
     * Returns a format string that still has two %s slots, for the request type and the body. In
     * the client-info branch those slots are written %%s, so the first String.format here turns
     * "type='%%s'" into "type='%s'", and the caller's format then gives "type='get-titles'". In
     * SDK mode, version is the SDK version and app-version is the version name; otherwise both
     * carry the version name.
     */
    public final String buildEnvelopeTemplate() {
        String result;
        final ServiceLocator context = ServiceLocator.getInstance();
        String serviceName = context.getDeviceInfo().getServiceName();
        AppSettings.AppMode config = context.getAppSettings().getAppMode();
        String version;
        String appVersion;
        if (config.isSdkMode()) {
            version = ServiceLocator.getInstance().getDeviceInfo().getSdkVersion();
            appVersion = ServiceLocator.getInstance().getDeviceInfo().getVersionName();
        } else {
            version = ServiceLocator.getInstance().getDeviceInfo().getVersionName();
            appVersion = version;
        }
        if (deviceInfoEnabled) {
            result = "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'>" +
                    "<client-info>" +
                    "<software>PRAndroid</software>" +
                    "<version>%s</version>" +
                    "<app-version>%s</app-version>" +
                    "<client-type>PC</client-type>" +
                    "<client-subtype>%s</client-subtype>" +
                    "<system-manufacturer>%s</system-manufacturer>" +
                    "<system-model>%s</system-model>" +
                    "<system-platform>%s</system-platform>" +
                    "<installkey1>%s</installkey1>" +
                    "<client-locale-language>%s</client-locale-language>" +
                    "<client-locale-country>%s</client-locale-country>" +
                    "<client-locale-variant>%s</client-locale-variant>" +
                    "<application-id>%s</application-id>" +
                    "<default-service-name>%s</default-service-name>" +
                    "<device-token>%s</device-token>" +
                    "</client-info>" +
                    "<request id='0' type='%%s'>%%s</request>" +
                    "</nd>";
            result = String.format(result,
                    encodeXmlValue(version),
                    encodeXmlValue(appVersion),
                    encodeXmlValue(NewsApi.isLargeScreen() ? "AndroidTablet" : "AndroidPhone"),
                    encodeXmlValue(ServiceLocator.getInstance().getDeviceInfo().getManufacturer()),
                    encodeXmlValue(ServiceLocator.getInstance().getDeviceInfo().getModel()),
                    encodeXmlValue(ServiceLocator.getInstance().getDeviceInfo().getOsVersion()),
                    encodeXmlValue(ServiceLocator.getInstance().getDeviceInfo().getAffiliation()),
                    encodeXmlValue(Language.normalizeLanguageCode(Locale.getDefault().getLanguage())),
                    encodeXmlValue(Locale.getDefault().getCountry()),
                    encodeXmlValue(Locale.getDefault().getVariant()),
                    encodeXmlValue(ServiceLocator.getInstance().context.getPackageName()),
                    encodeXmlValue(serviceName),
                    encodeXmlValue(ServiceLocator.getInstance().getUserSettings().deviceToken)
            );
        } else {
            // Without client-info the slots are escaped only once, because this string is
            // formatted only by the caller.
            result = "<?xml version='1.0' encoding='UTF-8'?><nd version='1.0'><request id='0' type='%s'>%s</request></nd>";
        }
        return result;
    }

    public final String encodeXmlValue(String value) {
        // Null and the empty string come back unchanged; a null passed to String.format's %s
        // prints as "null".
        return !TextUtils.isEmpty(value) ? TextUtils.htmlEncode(value) : value;
    }

    /**
     * Checks that a network is connected, then checks the service is valid when auth is on. It
     * resolves the URL, posts the envelope, logs it with the activation number masked, and parses
     * the reply. After that it updates the service's validity and handles error codes. The thread
     * stats tag labels this thread's socket traffic for TrafficStats.
     */
    public final void executeRequest(Service service, String overrideUri, int timeout) throws Exception {
        TrafficStats.setThreadStatsTag(1);
        HttpURLConnection conn = null;
        InputStream is = null;
        String url;
        try {
            if (!NewsApi.isNetworkConnected()) {
                throw new IOException("No network connection");
            }
            if (authEnabled && service != null && !service.valid) {
                throw new IllegalArgumentException("Service is not valid");
            }

            // An override URI skips the selector and also turns off the server-switch retry below.
            url = TextUtils.isEmpty(overrideUri) ? resolveServerUrl(service) : overrideUri;

            String soap;
            long startTime;
            try {
                URL url1 = new URL(url);
                conn = (HttpURLConnection) url1.openConnection();
                conn.setUseCaches(false);
                conn.setInstanceFollowRedirects(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
                conn.setDoOutput(true);
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestProperty("User-Agent", ServiceLocator.getInstance().getDeviceInfo().getUserAgent());

                // Closing the writer flushes the body before getInputStream is called. The
                // envelope is built here, so it reflects the current extraXml and device data.
                try (OutputStream outputStream = conn.getOutputStream();
                     OutputStreamWriter stringWriter = new OutputStreamWriter(outputStream, "UTF-8")) {
                    soap = String.format(buildEnvelopeTemplate(), requestType, buildAuthAndExtras(service));
                    stringWriter.write(soap);
                }

                // the activation number is a credential and is masked in the log
                AppLog.debug("HttpRequestHelper", requestType + "@" + url + " [RQ]: "
                        + soap.replaceAll("<activation-number>.*?</activation-number>",
                        "<activation-number>***</activation-number>"));
                startTime = System.currentTimeMillis();
                is = conn.getInputStream();

                // get-titles outside debug mode is parsed straight from the stream, with no
                // buffering or response log. Every other case is read into a string, with line
                // breaks dropped, and logged with the elapsed time and the "wc" header.
                if ("get-titles".equals(requestType) && !ServiceLocator.getInstance().getUserSettings().isDebugMode()) {
                    if (localParse) {
                        localResponse.parseStream(is);
                        parseResponseElements();
                    } else {
                        Xml.parse(is, Xml.Encoding.UTF_8, rootElement.getContentHandler());
                    }
                } else {
                    String xmlResponse;
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
                        String inputLine;
                        StringBuilder sb = new StringBuilder();
                        while ((inputLine = in.readLine()) != null) {
                            sb.append(inputLine);
                        }
                        xmlResponse = sb.toString();
                    }

                    AppLog.info("HttpRequestHelper", requestType + "@" + url
                            + " (wc:" + conn.getHeaderFields().get("wc") + "), "
                            + (System.currentTimeMillis() - startTime)
                            + "ms, [RS]: " + xmlResponse);

                    if (localParse) {
                        localResponse.parseString(xmlResponse);
                        parseResponseElements();
                    } else {
                        Xml.parse(xmlResponse, rootElement.getContentHandler());
                    }
                }

                // Any reply that parsed marks the service valid, even one with an error code;
                // codes 203, 204 and 206 clear the flag again further down. Only the change from
                // invalid to valid with errorCode 0 and auth on notifies the service manager.
                if (service != null) {
                    service.lastActivityTime = System.currentTimeMillis();
                    if (errorCode == 0 && !service.valid && authEnabled) {
                        service.valid = true;
                        ServiceLocator.getInstance().getServiceManager().notifyChanged();
                    } else {
                        service.valid = true;
                    }
                }
            } catch (SocketTimeoutException | SSLException | ConnectException e) {
                if (TextUtils.isEmpty(overrideUri) && isServerAvailable()) {
                    AppLog.warning("HttpRequestHelper", "Switching server to " + serverSelector.resolveUrl(serverUrls.get(serverKey)) + ", Reason: " + e.getMessage());
                    executeRequest(service, overrideUri, timeout);
                } else {
                    throw e;
                }
            } catch (FileNotFoundException e) {
                AppLog.error("HttpRequestHelper", requestType + "@" + url
                        + " (wc:" + conn.getHeaderFields().get("wc") + "), "
                        + "[RS]: " + conn.getResponseCode()
                        + "\n" + FileUtils.readStream(conn.getErrorStream()).toString());
                throw e;
            }

        } finally {
            // Runs on every path, the retry included, which has its own connection and closes it
            // itself.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (null != conn) {
                conn.disconnect();
            }
        }

        // Error handling starts only after the connection has been released.
        if (errorCode != 0) {
            AppLog.error("HttpRequestHelper", errorMessage + " (" + errorCode + ") on " + requestType);

            if (service != null) {
                if (!service.isAnonymous()) {
                    // For non-anonymous services, codes 203, 204 and 206 invalidate the service,
                    // publish a ServiceEvent and notify the service manager; other codes leave the
                    // valid flag as set above.
                    switch (errorCode) {
                        case 203:
                        case 204:
                        case 206:
                            service.valid = false;
                            EventBus.subject.onNext(new ServiceEvent(service));
                            ServiceLocator.getInstance().getServiceManager().notifyChanged();
                            break;
                    }
                }
            }

            // Every non-zero code except 204 becomes a ResponseException carrying the code and the
            // message.
            if (errorCode != 204) {
                throw new ResponseException(errorCode, errorMessage);
            } else {
                // error 204: retry the request with a regenerated device id
                AppLog.error("HttpRequestHelper", "trying new device-id, current = " + ServiceLocator.getInstance().getDeviceInfo().getDeviceId());
                ServiceLocator context = ServiceLocator.getInstance();
                DeviceId deviceInfo = context.getDeviceInfo();
                // The retry happens only when the current id algorithm is above 5. If
                // resolveDeviceId then returns 5, the session cache and build flags are reset, the
                // service is removed and replaced by the current service, and the request is
                // resent. Any other result resends with the same service, for example when 7 is
                // returned. With an algorithm of 5 or lower, the method falls through with no
                // retry and no exception.
                if (deviceInfo.getIdAlgorithm() > 5) {
                    int newAlgorithm = deviceInfo.resolveDeviceId();
                    if (newAlgorithm == 5) {
                        SessionCache.INSTANCE.clear();
                        BuildFlags.reset();
                        if (service != null) {
                            context.getServiceManager().remove(service.getName(), true);
                        }
                        service = context.getServiceManager().getCurrentService();
                    }

                    Thread.sleep(500);

                    // send uses the resolved server URL and a 30-second timeout, not the caller's
                    // override URI or timeout. It runs on this same instance, so its reply writes
                    // into these same fields.
                    send(service);
                }
            }
        }

        // Reached after a zero error code or the 204 path; service may have been replaced there.
        reloadCatalogIfRequested(service);
    }

    /**
     * Copies the queue under the lock and scans the copy, so other threads can keep adding
     * commands. The first ReloadCatalog command is removed and triggers a reload outside the lock.
     * At most one command is handled per call, and commands of other types stay queued.
     */
    public final void reloadCatalogIfRequested(Service service) {
        List<Command> localQueue;
        synchronized (pendingCommands) {
            localQueue = new ArrayList<>(pendingCommands);
        }
        for (Command cmd : localQueue) {
            if (Command.CommandType.ReloadCatalog.equals(cmd.type)) {
                synchronized (pendingCommands) {
                    pendingCommands.remove(cmd);
                }
                CatalogUpdaterRegistry.getUpdater(service).reload();
                break;
            }
        }
    }

    /**
     * Walks only the top-level children of the parsed tree. A command node needs at least one
     * child, because its text is read from child zero. Unlike the SAX path, nothing is reset here,
     * so a response with no error-code element leaves errorCode as it was.
     */
    public final void parseResponseElements() {
        for (XmlNode node : localResponse.children) {
            if (node.tag.equals("command")) {
                Command command = new Command();
                command.setType(node.attributes.get("name"));
                command.text = node.children.get(0).text;
                synchronized (pendingCommands) {
                    pendingCommands.add(command);
                }
            } else if (node.tag.equals("response")) {
                this.response = node;
                if (response.childIndex.containsKey("error-code")) {
                    errorCode = Integer.parseInt(response.getChild("error-code").text);
                }
                if (response.childIndex.containsKey("error-message")) {
                    errorMessage = response.getChild("error-message").text;
                }
            }
        }
    }

    /**
     * Each bundle entry becomes an element named by its key, with the value escaped but the key
     * not: key "lang" and value "en&fr" give <lang>en&amp;fr</lang>. A null value prints as
     * "null". The result replaces any earlier extraXml, and the method returns this so calls can
     * be chained.
     */
    public HttpRequestHelper setExtras(Bundle extras) {
        StringBuilder sb = new StringBuilder();
        for (String key : extras.keySet()) {
            String value = String.format("%s", extras.get(key));
            sb.append(String.format("<%1$s>%2$s</%1$s>", key, encodeXmlValue(value)));
        }
        this.extraXml = sb.toString();
        return this;
    }

    /**
     * A new command starts as Action until setType changes it.
     */
    public static class Command {
        public String text;
        public CommandType type;

        public Command() {
            type = CommandType.Action;
        }

        /**
         * Matching ignores case, so "RELOAD_CATALOG" and "reloadcatalog" both give ReloadCatalog.
         * A null, empty or unknown name keeps the current type.
         */
        public void setType(String value) {
            if (!TextUtils.isEmpty(value)) {
                if ("Alert".equalsIgnoreCase(value)) {
                    this.type = CommandType.Alert;
                } else if ("Action".equalsIgnoreCase(value)) {
                    this.type = CommandType.Action;
                } else if ("reload_catalog".equalsIgnoreCase(value)
                        ||"ReloadCatalog".equalsIgnoreCase(value)) {
                    this.type = CommandType.ReloadCatalog;
                }
            }
        }

        public enum CommandType {
            Alert,
            ReloadCatalog,
            Action
        }
    }
}
