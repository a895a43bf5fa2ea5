/*
 * Empty class that only marks itself Serializable, with no members.
 */
package app.masthead.xml.model;

import java.io.Serializable;

public final class SerializableStub implements Serializable {
}
