package app.catalog.issues

import app.catalog.sync.CatalogUpdaterRegistry
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

/**
 * Reports whether the catalog of [service] is empty.
 */
class CatalogFetchCallable(private val service: Service) : Callable<Boolean> {
    override fun call(): Boolean = CatalogUpdaterRegistry.getUpdater(service).hasNewspapersInDb()
}
