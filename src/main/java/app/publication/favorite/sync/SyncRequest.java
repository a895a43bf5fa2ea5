/*
 * Mutable parameters for a favorites migration: fromName, the target service to, and the
 * FavoriteSync list taken from ServiceLocator. fromName and to start null and must be set before
 * SyncStarter uses this request, which throws if either is still null.
 */
package app.publication.favorite.sync;

import kotlin.jvm.internal.Intrinsics;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import app.di.ServiceLocator;

public final class SyncRequest {
    public String fromName;
    public final List<FavoriteSync> migrations;
    public Service to;

    public SyncRequest() {
        ServiceLocator locator = ServiceLocator.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        List<FavoriteSync> list = locator.accountSettingsMigrations;
        Intrinsics.checkNotNullExpressionValue(list, "ServiceLocator.getInstan\u2026accountSettingsMigrations");
        // The locator's own list is held, so later changes to it are visible here.
        this.migrations = list;
    }
}
