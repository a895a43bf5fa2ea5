package app.servicestate;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.client.base.main.bus.EventBus;
import app.client.base.main.core.events.AccountEvent;
import app.client.base.main.core.events.CatalogChangedEvent;
import app.client.base.main.core.events.ServiceChangedEvent;
import app.di.ServiceLocator;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

public final class ServiceTracker {
    public Service service;
    public i<Service> serviceChanged;
    public i<Service> serviceRemoved;
    public i<UserInfo> userInfoChanged;

    public ServiceTracker() {
        ServiceLocator serviceLocator = ServiceLocator.AppContext;
        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
        Service current = serviceLocator.getServiceManager().getCurrentService();
        this.service = current;
        i events = EventBus.defaultBus.listen(ServiceChangedEvent.class);
        ActiveServiceFilter activeServiceFilter = ActiveServiceFilter.INSTANCE;
        i serviceChanges = events.g(activeServiceFilter).i(new h() {
            @Override
            public Object apply(Object obj) {
                ServiceChangedEvent serviceChangedEvent = (ServiceChangedEvent) obj;
                Intrinsics.checkNotNullParameter(serviceChangedEvent, "");
                ServiceTracker.this.service = serviceChangedEvent.service;
                return serviceChangedEvent.service;
            }
        });
        Intrinsics.checkNotNullExpressionValue(serviceChanges, "RxBus.getDefault()\n     \u2026e = it.service; service }");
        this.serviceChanged = serviceChanges;
        // only events for the tracked service clear it
        i serviceRemovals = EventBus.defaultBus.listen(CatalogChangedEvent.class).g(new io.reactivex.functions.Predicate() {
            @Override
            public boolean a(Object obj) {
                CatalogChangedEvent catalogChangedEvent = (CatalogChangedEvent) obj;
                Intrinsics.checkNotNullParameter(catalogChangedEvent, "");
                return Intrinsics.areEqual(catalogChangedEvent.service, ServiceTracker.this.service);
            }
        }).i(new h() {
            @Override
            public Object apply(Object obj) {
                CatalogChangedEvent catalogChangedEvent = (CatalogChangedEvent) obj;
                Intrinsics.checkNotNullParameter(catalogChangedEvent, "");
                ServiceTracker.this.service = null;
                return catalogChangedEvent.service;
            }
        });
        Intrinsics.checkNotNullExpressionValue(serviceRemovals, "RxBus.getDefault()\n     \u2026 it.service\n            }");
        this.serviceRemoved = serviceRemovals;
        i userInfoChanges = EventBus.defaultBus.listen(AccountEvent.class).i(UserInfoMapper.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(userInfoChanges, "RxBus.getDefault()\n     \u2026ce.userInfo\n            }");
        this.userInfoChanged = userInfoChanges;
    }
}
