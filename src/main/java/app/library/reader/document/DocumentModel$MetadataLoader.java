/*
 * Supplier for DocumentModel's lazy summary. When it is first asked for a value, it wraps the
 * owning model in a new DocumentEntry, and it keeps no other state.
 */
package app.library.reader.document;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DocumentModel$MetadataLoader extends Lambda<DocumentEntry> implements Function0<DocumentEntry> {
    public final DocumentModel owner;

    public DocumentModel$MetadataLoader(DocumentModel documentModel) {
        super(0);
        this.owner = documentModel;
    }

	@Override // kotlin.jvm.functions.Function0
	public DocumentEntry invoke() {
		return new DocumentEntry(this.owner);
	}
}
