/*
 * Maps an XmlNode to a Single built from a NodeParseTask, so the task runs only when that Single
 * is subscribed.
 */
package app.catalog.sync;

import app.xml.node.XmlNode;

public final class NodeToObservable implements io.reactivex.functions.Function {
    public static final NodeToObservable INSTANCE = new NodeToObservable();

    @Override
    public final Object apply(Object obj) {
        XmlNode xmlNode = (XmlNode) obj;
        NodeParseTask task = new NodeParseTask(xmlNode);
        return io.reactivex.Single.fromCallable(task);
    }
}
