package app.catalog.issues

import app.core.catalog.CatalogManager
import com.evsanor.pressreader.android.core.Service
import java.util.concurrent.Callable

/**
 * Reports whether the catalog of [service] is empty.
 */
class CatalogFetchCallable(private val service: Service) : Callable<Boolean> {
    override fun call(): Boolean = CatalogManager.get(service).isEmpty()
}
