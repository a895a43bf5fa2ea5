/*
 * Reads the first entry of a JSON array and, if its "issue" equals this issueId, builds an
 * ActionsConfig from its "restrictions" object. The same object is saved once to a file named
 * after the issue inside the restrictions directory. Any other issue yields null, and an empty
 * array throws when the first entry is read.
 */
package app.account.rpc;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.io.File;
import java.io.IOException;

import app.core.dialogs.BuildFlags;
import app.library.sync.MyLibraryItem;
import app.reading.actions.ActionsConfig;
import app.util.io.FileUtils;
import io.reactivex.functions.Function;

public final class RestrictionsParser implements Function {
    public final String issueId;
    public final MyLibraryItem settings;
    public final Service service;

    public RestrictionsParser(String issueId, MyLibraryItem myLibraryItem, Service service) {
        this.issueId = issueId;
        this.settings = myLibraryItem;
        this.service = service;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        JsonElement jsonElement = ((JsonElement) obj).getAsJsonArray().get(0);
        String str = "restrictions";
        ActionsConfig actionsConfig = null;
        if (jsonElement.getAsJsonObject().get("issue").getAsString().equals(this.issueId)) {
            JsonObject asJsonObject = jsonElement.getAsJsonObject().get(str).getAsJsonObject();
            try {
                // the restrictions are written only when the file does not exist yet
                File file = new File(BuildFlags.getDirectory(str), this.issueId);
                // createNewFile returns false when the file already exists, so an earlier copy is
                // kept as it is. An IOException skips the write but does not stop the config from
                // being built.
                if (file.createNewFile()) {
                    FileUtils.writeString(asJsonObject.toString(), file);
                }
            } catch (IOException unused) {
            }
            actionsConfig = ActionsConfig.fromJson(asJsonObject, this.settings, this.service);
        }
        return actionsConfig;
    }
}
