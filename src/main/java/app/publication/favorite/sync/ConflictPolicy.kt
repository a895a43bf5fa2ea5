package app.publication.favorite.sync

/**
 * Policy to use for conflict resolution
 */
enum class ConflictPolicy {
    /**
     * Only the names are shown here; any per-value behaviour is decided by whoever reads the
     * policy.
     */
    Skip, Overwrite, Merge
}
