package app.common.util;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Single;

import app.account.rpc.JsonRequest;
import app.account.rpc.OpinionUpdater;
import app.di.ServiceLocator;
import app.opinion.Opinion;

/**
 * Small helpers for cards: supporting an opinion and sharing a text.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Supports or stops supporting the opinion on the current service; the opinion comes back
     * with the server's follower count and state.
     */
    public static Single<Opinion> setOpinionFollowing(Opinion opinion, boolean following) {
        JsonRequest request = new JsonRequest(ServiceLocator.getInstance().getServiceManager().getCurrentService(),
                "Opinions/" + opinion.id + "/followers");
        request.uriBuilder.appendQueryParameter("opinionId", String.valueOf(opinion.id));
        Single<?> response = following ? request.post() : request.delete();
        return response.map(new OpinionUpdater(opinion)).cast(Opinion.class);
    }

    /** Opens the system share sheet for a plain text. */
    public static void shareText(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
