package unnamed;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;

/**
 * A dialog button that runs its action; the id tells the buttons of one dialog apart.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int id;
    public final Function0<?> action;

    public DialogActionListener(int id, Function0<?> action) {
        this.id = id;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.invoke();
    }
}
