package app.library.reader.document;

import a1.u.b.Function0;
import a1.u.c.Lambda;

public final class DocumentModel$MetadataLoader extends Lambda implements Function0<DocumentEntry> {
    public final DocumentModel owner;

    public DocumentModel$MetadataLoader(DocumentModel documentModel) {
        super(0);
        this.owner = documentModel;
    }

	@Override // a1.u.b.Function0
	public DocumentEntry invoke() {
		return new DocumentEntry(this.owner);
	}
}
