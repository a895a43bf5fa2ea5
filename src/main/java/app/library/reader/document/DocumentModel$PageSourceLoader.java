/*
 * Callable behind DocumentModel.loadIssueAsync. On its first call it builds and loads the model's
 * DocumentPageSource and stores it in the model's regionIndex; later calls return that stored
 * repository.
 */
package app.library.reader.document;

import app.issue.parse.ArticleRepository;

import java.util.concurrent.Callable;

public final class DocumentModel$PageSourceLoader<V> implements Callable<ArticleRepository> {
    public final DocumentModel owner;

    public DocumentModel$PageSourceLoader(DocumentModel documentModel) {
        this.owner = documentModel;
    }

    @Override // java.util.concurrent.Callable
    public ArticleRepository call() {
        DocumentModel documentModel = this.owner;
        if (documentModel.regionIndex == null) {
            DocumentPageSource newRepo = new DocumentPageSource(documentModel);
            // Pages are loaded before the source is stored, so a cached source is already
            // populated.
            newRepo.loadPages();
            documentModel.regionIndex = newRepo;
        }
        return this.owner.regionIndex;
    }
}
