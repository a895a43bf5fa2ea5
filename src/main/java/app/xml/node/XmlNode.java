/*
 * Mutable in-memory XML tree with a pull-parser loader and a serializer. parseReader fills the
 * node it is called on with the root element and hangs each nested element below it, linking
 * children to parents. For each tag, childIndex records the position of the first child with that
 * tag. Name lookups go through childIndex, and a missing name yields a fresh empty node instead of
 * null. serialize and toString write the tree back out, emitting text only for childless nodes.
 */
package app.xml.node;

import android.util.Xml;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class XmlNode {
    public String tag;
    public String text;
    public HashMap<String, String> attributes;
    public ArrayList<XmlNode> children;
    /**
     * Maps a tag to the index in children of the first child with that tag. Later siblings with
     * the same tag are reachable only by iterating children.
     */
    public HashMap<String, Integer> childIndex;
    /**
     * Stays true until parsing adds a child. findNode uses it to tell a real match from the empty
     * node returned for a miss.
     */
    public boolean leaf;
    public XmlNode parent;

    public XmlNode() {
        tag = "";
        text = "";
        leaf = true;
        parent = null;

        attributes = new HashMap<String, String>();
        childIndex = new HashMap<String, Integer>();
        children = new ArrayList<XmlNode>();
    }

    /**
     * Recursively empties the subtree; tag, text and leaf are left as they were.
     */
    public void clear() {
        parent = null;
        attributes.clear();
        childIndex.clear();
        for (XmlNode child: children) {
            child.clear();
        }
        children.clear();
    }

    /**
     * Depth-first search that checks this node's direct children before descending. A subtree
     * result counts as found when it is not a leaf or its tag matches the requested name.
     */
    public XmlNode findNode(String name) {
        // A direct child wins over any deeper match. With root <a><b><c/></b><c/></a>,
        // findNode("c") returns a's second child.
        if (childIndex.containsKey(name)) {
            return getChild(name);
        }
        for (XmlNode child: children) {
            // Childless children are skipped because their childIndex is empty, so searching them
            // could only return an empty node.
            if (child.children.isEmpty()) {
                continue;
            }
            XmlNode result = child.findNode(name);
            // Rejects the fresh leaf returned for a miss. A found node passes either because it
            // has children or because its tag equals the name.
            if (!result.leaf || result.tag.equals(name)) {
                return result;
            }
        }
        return new XmlNode();
    }

    /**
     * Returns the first child with the tag, or a new detached empty node when there is none, so
     * lookups can be chained without null checks.
     */
    public XmlNode getChild(String name) {
        if (childIndex.containsKey(name)) {
            return children.get(childIndex.get(name));
        }
        return new XmlNode();
    }

    public boolean parseStream(InputStream xmlStream) {
        final InputStreamReader stringReader = new InputStreamReader(xmlStream);
        return parseReader(stringReader);
    }

    public boolean parseReader(Reader xmlReader) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            try {
                parser.setInput(xmlReader);
                int eventType = parser.getEventType();
                boolean firstTag = true;
                XmlNode currentNode = this;
                while (eventType != XmlPullParser.END_DOCUMENT){
                    if(currentNode == null){
                        continue;
                    }
                    if(eventType == XmlPullParser.START_TAG){
                        // The first start tag fills this node, every later one becomes a new child
                        XmlNode tmpNode = firstTag ? this : new XmlNode();
                        String name = parser.getName();
                        tmpNode.tag = name;

                        int attr_count = parser.getAttributeCount();

                        if (!firstTag) {
                            tmpNode.parent = currentNode;
                            currentNode.children.add(tmpNode);
                            currentNode.leaf = false;
                            if (!currentNode.childIndex.containsKey(tmpNode.tag)) {
                                currentNode.childIndex.put(tmpNode.tag, currentNode.children.size() - 1);
                            }
                        }

                        for(int i = 0;i < attr_count;i++){
                            String attrName = parser.getAttributeName(i);
                            String attrValue = parser.getAttributeValue(i);
                            tmpNode.attributes.put(attrName, attrValue);
                        }
                        // The new node becomes current, so following text and nested tags attach
                        // to it.
                        currentNode = tmpNode;
                        firstTag = false;
                    }

                    if (eventType == XmlPullParser.TEXT) {
                        // Each TEXT event overwrites text. Only the last segment is kept, and text
                        // after a child closes replaces the parent's earlier text.
                        currentNode.text = parser.getText();
                    }

                    if (eventType == XmlPullParser.END_TAG) {
                        currentNode = currentNode.parent;
                    }

                    eventType = parser.next();
                }
            } finally {
                // The reader is closed whether parsing finishes or throws.
                xmlReader.close();
            }
        } catch(Exception e){
            return false;
        }

        return true;
    }

    public boolean parseString(String xmlString) {
        final StringReader stringReader = new StringReader(xmlString);
        return parseReader(stringReader);
    }

    public final boolean serialize(XmlSerializer serializer) {
        try {
            serializer.startTag("", tag);

            for (String key: attributes.keySet()) {
                serializer.attribute("", key, attributes.get(key));
            }

            for (XmlNode child: children) {
                child.serialize(serializer);
            }

            // Text is written only for childless nodes, so text stored on an element with children
            // is not output.
            if (children.size() == 0) {
                serializer.text(text);
            }

            serializer.endTag("", tag);

            // Only a node with no parent writes endDocument. Children reached through recursion
            // have a parent set and skip it.
            if (parent == null) {
                serializer.endDocument();
            }
            return true;

        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public String toString() {

        String result = "";
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
        } catch (Exception e) {
            return result;
        }

        // A failed serialization or flush returns the empty result instead of partial output.
        if (serialize(serializer)) {
            try {
                serializer.flush();
            } catch (Exception e) {
                return result;
            }
            result = writer.toString();
        }

        return result;
    }
}
