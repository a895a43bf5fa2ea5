/*
 * Refreshes which hotzone services can be reached. The repository's services are grouped by url
 * through addIfWorking, collectReachable pings the groups with PING_TIMEOUT, each reachable
 * service is stamped with the finish time, and the settings' list is swapped before the flag and
 * timestamps are set and the services emitted.
 */
package app.core.dialogs;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pings the hotzone services of the repository, one per url, and publishes the reachable ones.
 */
public class ReachabilityCheckTask extends TaskQueue.QueuedTask {
    private static final int PING_TIMEOUT = 5_000;

    public final AppSettings settings;
    public final boolean forceCheck;

    public ReachabilityCheckTask(AppSettings settings, String name, boolean forceCheck) {
        super(name);
        this.settings = settings;
        this.forceCheck = forceCheck;
    }

    @Override
    public void run() {
        // Taken before any ping, so it marks when the check began; lastUpdateTime marks when it
        // ended.
        settings.lastRequestTime = System.currentTimeMillis();
        // A LinkedHashMap keeps the groups in the order of the repository's services.
        Map<String, List<Service>> groups = new LinkedHashMap<>();
        for (Service service : settings.serviceRepository.getServices()) {
            settings.addIfWorking(groups, service.url, service);
        }
        List<Service> reachable = new ArrayList<>();
        settings.collectReachable(PING_TIMEOUT, reachable, groups, forceCheck);
        long now = System.currentTimeMillis();
        for (Service service : reachable) {
            service.lastReachabilityCheck = now;
        }
        // Cleared and refilled under one lock on the list, so code synchronizing on it never sees
        // it half replaced.
        synchronized (settings.services) {
            settings.services.clear();
            settings.services.addAll(reachable);
        }
        // An empty result turns this false.
        settings.reachable = !reachable.isEmpty();
        settings.lastUpdateTime = now;
        settings.emitServices();
    }
}
