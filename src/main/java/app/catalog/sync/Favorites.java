package app.catalog.sync;

/**
 * The reader's favorite publications, marked on the catalogue's publications themselves.
 */
public class Favorites {
    public void addFavorite(Publication publication) {
        publication.favorite = true;
    }

    public void removeFavorite(Publication publication) {
        publication.favorite = false;
    }
}
