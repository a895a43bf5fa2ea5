/*
 * Sends a manage-gifted-access request for the current service, with the given content wrapped in
 * an element named by tagName, and returns the supplied ModelBase. The error element's text is
 * handed to that ModelBase while the response is parsed.
 */
package app.account.rpc;

import app.di.ServiceLocator;

import java.util.concurrent.Callable;

public final class GiftedAccessCallable implements Callable {
    public final String content;
    public final ModelBase callback;
    public final String tagName;

    public GiftedAccessCallable(ModelBase callback, String tagName, String content) {
        this.callback = callback;
        this.tagName = tagName;
        this.content = content;
    }

    @Override
    public final Object call() throws Exception {
        ModelBase modelBase = this.callback;
        String tagName = this.tagName;
        String content = this.content;
        HttpRequestHelper httpRequestHelper = new HttpRequestHelper("manage-gifted-access", false, false);
        // For example, tagName "a" and content "x" give the extra XML <a>x</a>; the content goes
        // in verbatim.
        httpRequestHelper.extraXml = String.format("<%s>", new Object[]{tagName}) + content + String.format("</%s>", new Object[]{tagName});
        // The listener is registered before send, so it is already in place when the response is
        // parsed.
        httpRequestHelper.responseElement.getChild("error").setEndTextElementListener(new TextEndListener(modelBase));
        httpRequestHelper.send(ServiceLocator.getInstance().getServiceManager().getCurrentService());
        return modelBase;
    }
}
