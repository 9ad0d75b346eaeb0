/*
 * Shows a pause menu with resume, main-menu and quit choices, and passes the choice to the hosting
 * activity through PauseListener. The gameContinues flag travels in the fragment arguments, so it
 * is still there when the fragment is recreated. It only decides whether the save notice is shown.
 * Cancelling the dialog counts as resuming.
 */
package com.aldanor.costarica.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aldanor.islarica.R;

import unnamed.BaseDialogFragment;

public class PauseDialogFragment extends BaseDialogFragment {

    @BindView(R.id.save_info) TextView saveInfo;

    private PauseListener listener;

    public static PauseDialogFragment newInstance(boolean gameContinues) {
        PauseDialogFragment dialog = new PauseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("GAME_CONTINUES", gameContinues);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the hosting activity does not implement PauseListener.
        listener = (PauseListener) getActivity();
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_pause, null);

        ButterKnife.bind(this, view);

        builder.setView(view);
        // With no arguments, or with the flag false, the save notice keeps the visibility the
        // layout gives it.
        if (getArguments() != null) {
            if (getArguments().getBoolean("GAME_CONTINUES")) {
                saveInfo.setVisibility(View.VISIBLE);
            }
        }

        return builder.create();
    }

    /**
     * One handler serves all three buttons, and the view id picks the callback. The dialog is
     * dismissed before the listener runs. An id outside the three cases only dismisses.
     */
    @OnClick
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.resume_game:
                listener.onResumeGame();
                break;

            case R.id.main_menu:
                listener.onMainMenu();
                break;

            case R.id.quit:
                listener.onQuit();
                break;
        }
    }

    /**
     * Runs when the dialog is cancelled, for example with the back key, so a cancel resumes the
     * game just as the resume button does.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onResumeGame();
    }

    public interface PauseListener {
        void onResumeGame();
        void onMainMenu();
        void onQuit();
    }
}
