package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.aldanor.costarica.dialog.AlertDialogHolder;
import com.aldanor.costarica.dialog.BuildingDialogHolder;
import com.aldanor.costarica.dialog.PlantationDialogHolder;
import com.aldanor.islarica.R;

/**
 * The game's message dialog. A DialogHolder supplies the content. Buttons are shown only when an
 * accept listener is set; without one the dialog only informs and closes on back or a touch
 * outside.
 */
public class AdLoader extends BaseDialogFragment {

    /**
     * Called when the accept button is pressed; the dialog then closes.
     */
    public interface AdListener {
        void onAccepted();
    }

    /**
     * Content of a dialog: the layout, its bound views and its buttons.
     */
    public static abstract class DialogHolder {
        protected View dialogView;

        public abstract int getLayoutRes();

        /**
         * Inflates the layout and binds the holder's views. Subclasses call this first.
         */
        public View createView(Activity activity) {
            dialogView = LayoutInflater.from(activity).inflate(getLayoutRes(), null);
            ButterKnife.bind(this, dialogView);
            return dialogView;
        }

        /**
         * Shows the buttons; called only when the dialog has an accept listener.
         */
        public abstract void setupButtons(Context context);

        public abstract void setCheckedListener(CompoundButton.OnCheckedChangeListener listener);

        public abstract Button getAcceptButton();

        public abstract Button getCancelButton();
    }

    private DialogHolder holder;
    private AdListener listener;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Set once AdController has shown this dialog.
     */
    boolean shown;
    /**
     * Set for the turn notice, which DelayedAdShow shows instead of AdController.unlock.
     */
    boolean delayed;
    /**
     * The dialog made for this fragment; DialogFragment forgets it before the dismiss listener runs.
     */
    Dialog dialog;

    static AdLoader withHolder(DialogHolder holder) {
        AdLoader dialog = new AdLoader();
        dialog.holder = holder;
        return dialog;
    }

    /**
     * The notice that the game ends with this round.
     */
    public static AdLoader create() {
        return withHolder(new AlertDialogHolder(R.string.near_end, R.string.last_round));
    }

    /**
     * An error message under the Play Games error title.
     */
    public static AdLoader create(String message) {
        return withHolder(new AlertDialogHolder(message, (byte) 0));
    }

    /**
     * The notice that starts a human player's turn.
     */
    public static AdLoader forTitle(String title) {
        AdLoader dialog = withHolder(new AlertDialogHolder(title));
        dialog.delayed = true;
        return dialog;
    }

    public static AdLoader forBuilding(Building.BuildingType building) {
        return withHolder(new BuildingDialogHolder(building));
    }

    public static AdLoader forPlantation(Tile.TileType plantation) {
        return withHolder(new PlantationDialogHolder(plantation));
    }

    /**
     * Sets the accept listener and, for dialogs that have one, the listener of the "always accept"
     * checkbox (null leaves the checkbox hidden).
     */
    public void setListeners(AdListener listener, CompoundButton.OnCheckedChangeListener checkedListener) {
        this.listener = listener;
        this.checkedListener = checkedListener;
    }

    public void setListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The holder and listeners are not kept in the saved state, so a dialog recreated by the
        // fragment manager has nothing to show and goes away.
        if (holder == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(holder.createView(getActivity()));
        if (listener != null) {
            holder.setupButtons(getContext());
            Button accept = holder.getAcceptButton();
            if (accept != null) {
                accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAccepted();
                        dismiss();
                    }
                });
            }
            Button cancel = holder.getCancelButton();
            if (cancel != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
        if (checkedListener != null) {
            holder.setCheckedListener(checkedListener);
        }
        dialog = builder.create();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
