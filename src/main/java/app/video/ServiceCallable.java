/*
 * Wraps a blocking network lookup in a Callable. It runs the first registered video service that
 * matches the URL and returns that service's fetched info.
 */
package app.video;

import java.util.Iterator;
import java.util.concurrent.Callable;

public final class ServiceCallable implements Callable {
   public final String url;

   public ServiceCallable(String url) {
      this.url = url;
   }

   public Object call() throws Exception {
      Iterator iterator = VideoServiceRegistry.services.iterator();

      while (true) {
         VideoService service;
         do {
            // Running out of services ends the search with a RuntimeException instead of a null
            // result.
            if (!iterator.hasNext()) {
               throw new RuntimeException("Service not matched");
            }

            service = (VideoService)iterator.next();
         } while (!service.matches(this.url));

         // The first match wins, so the order of the registry list decides which provider handles
         // a URL.
         return service.fetchInfo(this.url);
      }
   }
}
