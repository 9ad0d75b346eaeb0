/*
 * Drives a guided tour of steps 0 to 11 and a set of one-off hints by laying ShowcaseView panels
 * over the host activity. Progress lives in shared preferences: CURRENT_STEP counts finished
 * steps, TUTORIAL_FINISHED ends the tour, and each hint's name stores whether it is still pending.
 * onResume schedules the current step after a delay, each dismissal advances the step and builds
 * the next one, and onPause removes the panel without advancing. The host activity is told when
 * steps six and seven are reached and when the board may accept drags.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import com.aldanor.islarica.R;

public final class TutorialFragment
	extends Fragment
	implements OnShowcaseEventListener {

	/**
	 * The tour counts as pending until TUTORIAL_FINISHED is stored as true.
	 */
	public static boolean isTutorialPending(Context context) {
		SharedPreferences sp = Hints.TUTORIAL.getPreferences(context);
		return !sp.getBoolean("TUTORIAL_FINISHED", false);
	}

	public static boolean isHintPending(Context context, TutorialHint hint) {
		SharedPreferences sp = Hints.TUTORIAL.getPreferences(context);
		// Defaults to true. onShowcaseViewHide stores false under the hint's name.
		return sp.getBoolean(hint.name(), true);
	}

	public static void clearPreferences(Context context) {
		SharedPreferences.Editor editor = Hints.TUTORIAL.getEditor(context);
		// Removes every key in the tutorial preferences, including CURRENT_STEP and
		// TUTORIAL_FINISHED, so the tour starts again from step 0.
		editor.clear().commit();
	}

	public static void resetTutorial(Context context) {
		SharedPreferences.Editor editor = Hints.TUTORIAL.getEditor(context);
		// Removes only the hint keys, so hints show again while CURRENT_STEP and TUTORIAL_FINISHED
		// are kept.
		for (TutorialHint hint : TutorialHint.values()) {
			editor.remove(hint.name());
		}
		editor.commit();
	}

	private static void saveFlag(Context context, String flag, boolean value) {
		SharedPreferences.Editor editor = Hints.TUTORIAL.getEditor(context);
		// commit writes synchronously, so the flag is stored before any later read.
		editor.putBoolean(flag, value).commit();
	}

	/**
	 * Index of the next step to show, loaded from CURRENT_STEP; a value above 11 means the tour is
	 * over.
	 */
	private int currentStep;
	private boolean isTablet;

	private TutorialHost host;
	public ShowcaseView showcase;
	private Handler handler;
	/**
	 * The hint on screen, or one restored after recreation; it is cleared and marked as shown when
	 * its panel hides.
	 */
	public TutorialHint pendingHint;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		host = (TutorialHost) getActivity();
		SharedPreferences sp = Hints.TUTORIAL.getPreferences(getActivity());
		currentStep = sp.getInt("CURRENT_STEP", 0);
		handler = new Handler();
		isTablet = DeviceUtil.isTablet(getContext());
		// Restores the hint that was on screen, so its flag is still stored when it hides;
		// onResume shows SHOW_MAYOR again but no other hint.
		if (savedInstanceState != null && savedInstanceState.getString("SHOWED_HINT") != null) {
			pendingHint = TutorialHint.valueOf(savedInstanceState.getString("SHOWED_HINT"));
		}
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		if (pendingHint != null) {
			outState.putString("SHOWED_HINT", pendingHint.name());
		}
		super.onSaveInstanceState(outState);
	}

	@Override public void onResume() {
		super.onResume();
        // Runs 500 ms later, and onPause removes the callback if it has not run yet. A pending
        // tour wins; otherwise only the mayor hint is shown again.
        if (showcase == null) {
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    if (isTutorialPending(getActivity())) {
                        showStep(currentStep);
                    } else if (pendingHint == TutorialHint.SHOW_MAYOR) {
                        // special case for mayor tip
                        showHint(pendingHint);
                    }
                }
            }, 500);
        }
	}

	@Override public void onPause() {
		// The listener is detached first, so this hide cannot reach onShowcaseViewDidHide and
		// advance the step. It is dropped, so onResume builds the step (or the mayor tip) again.
		if (showcase != null) {
			showcase.setOnShowcaseEventListener(null);
			showcase.hide();
			showcase = null;
		}
		// Drops the delayed show scheduled in onResume, so it cannot run while paused.
		handler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	private void showStep(int step) {
		if (showcase == null) {
			final int targetId;
			// Steps 0 and 11, and any step above 11, get NONE, so buildShowcase sets no target.
			// Steps 5 and 6 point at a different view on tablets.
			switch (step) {
			case 0:
				targetId = NONE;
				break;
			case 1:
				targetId = R.id.currentPlayer;
				break;
			case 2:
				targetId = R.id.resources;
				break;
			case 3:
				targetId = R.id.plantations;
				break;
			case 4:
				targetId = R.id.pageSwitcher;
				break;
			case 5:
				targetId = isTablet ? R.id.player_panel : R.id.userFragments;
				break;
			case 6:
				targetId = isTablet ? R.id.cityFragment : R.id.userFragments;
				break;
			case 7:
				targetId = R.id.generalGoods;
				break;
			case 8:
				targetId = R.id.allBuildings;
				break;
			case 9:
				targetId = R.id.playersList;
				break;
			case 10:
				targetId = R.id.action;
				break;
			case 11:
				// nothing to do here
				targetId = NONE;
				break;
			default:
				targetId = NONE;
				break;
			}
			final String title;
			switch (step) {
			case 0:
				title = getString(R.string.tut_step_0_title);
				break;
			case 1:
				title = getString(R.string.tut_step_1_title);
				break;
			case 2:
				title = getString(R.string.tut_step_2_title);
				break;
			case 3:
				title = getString(R.string.tut_step_3_title);
				break;
			case 4:
				title = getString(R.string.tut_step_4_title);
				break;
			case 5:
				title = getString(R.string.tut_step_5_title);
				break;
			case 6:
				title = getString(R.string.tut_step_6_title);
				break;
			case 7:
				title = getString(R.string.tut_step_7_title);
				break;
			case 8:
				title = getString(R.string.tut_step_8_title);
				break;
			case 9:
				title = getString(R.string.tut_step_9_title);
				break;
			case 10:
				title = getString(R.string.tut_step_10_title);
				break;
			case 11:
				title = getString(R.string.tut_step_11_title);
				break;
			default:
				title = "";
				break;
			}
			final String description;
			switch (step) {
			case 0:
				description = getString(R.string.tut_step_0_body);
				break;
			case 1:
				description = getString(R.string.tut_step_1_body);
				break;
			case 2:
				description = getString(R.string.tut_step_2_body);
				break;
			case 3:
				description = getString(R.string.tut_step_3_body);
				break;
			case 4:
				description = getString(isTablet ? R.string.tut_step_4_body_tablet : R.string.tut_step_4_body);
				break;
			case 5:
				description = getString(R.string.tut_step_5_body);
				break;
			case 6:
				description = getString(R.string.tut_step_6_body);
				break;
			case 7:
				// The step 7 text takes two format arguments, the workers string and the vp
				// string.
				description = getString(isTablet ? R.string.tut_step_7_body_tablet : R.string.tut_step_7_body, getString(R.string.workers), getString(R.string.vp));
				break;
			case 8:
				description = getString(R.string.tut_step_8_body);
				break;
			case 9:
				description = getString(R.string.tut_step_9_body);
				break;
			case 10:
				description = getString(R.string.tut_step_10_body);
				break;
			case 11:
				description = getString(R.string.tut_step_11_body);
				break;
			default:
				description = "";
				break;
			}
			final int childPosition;
			switch (step) {
			case 3:
				// A childPosition other than 0 makes buildShowcase use ShowcaseWarehouseStep for
				// steps 3 and 9.
				childPosition = 2;
				break;
			case 9:
				childPosition = 2;
				break;
			default:
				childPosition = 0;
				break;
			}
			showcase = buildShowcase(title, description, targetId, childPosition, true);
			// Step 10 puts the button bottom-left and every other step puts it bottom-right, each
			// inset by button_margin.
			final boolean actionStep = step == 10;
			RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			final int margin = (int) getResources().getDimension(R.dimen.button_margin);
			lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			if (actionStep) {
				lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			} else {
				lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			}
			lps.setMargins(margin, margin, margin, margin);
			showcase.setButtonPosition(lps);
			final String text;
			// The last step, 11, labels the button play instead of next.
			if (step == 11) {
				text = getString(R.string.play);
			} else {
				text = getString(R.string.next);
			}
			showcase.setButtonText(text);
			showcase.setShouldCentreText(true);
			if (step == 5 || step == 6) {
				// reset the text layout and redraw
				showcase.setDetailTextAlignment(Layout.Alignment.ALIGN_NORMAL);
			}
		} else if(!showcase.isShown()) {
			// A panel that already exists is shown again rather than rebuilt, so the step argument
			// has no effect then.
			showcase.show();
		}
	}

	/**
	 * Builds a panel for hint unless one is already held, which is then only shown again with its
	 * old content. Either way hint becomes pendingHint, so its flag is stored when the panel
	 * hides. Only SHOW_HACIENDA and SHOW_WHARF pass offsetOnTablet as true.
	 */
	public void showHint(TutorialHint hint) {
		if (showcase == null) {
			showcase = buildShowcase(
				getString(hint.titleRes),
				getString(hint.bodyRes),
				hint.targetId,
				hint.childPosition,
				hint == TutorialHint.SHOW_HACIENDA || hint == TutorialHint.SHOW_WHARF
			);
			showcase.setShouldCentreText(true);
		} else if (!showcase.isShown()) {
			showcase.show();
		}
		pendingHint = hint;
	}

	public void finishTutorial() {
		if (showcase != null) {
			showcase.hide();
			showcase = null;
		}
		saveFlag(getActivity(), "TUTORIAL_FINISHED", true);
		// Board drags are enabled only if the tour reached its end; finishing early stores the
		// flag but passes false.
		host.setDraggableBoard(currentStep > 11);
	}

	private ShowcaseView buildShowcase(
		String title,
		String content,
		final int targetId,
		final int childPosition,
		final boolean offsetOnTablet
	) {
		ShowcaseView.Builder builder = new ShowcaseView.Builder(getActivity());
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setShowcaseEventListener(this);
		// blocks touches and hides on a touch outside
		builder.hideOnTouchOutside();
		// set theme
		builder.withHoloShowcase();
		// set showcase type
		if (targetId != NONE) {
			if (childPosition == 0) {
				builder.setTarget(new ViewTarget(targetId, getActivity()));
			} else {
				builder.setTarget(new ShowcaseWarehouseStep(targetId, getActivity(), childPosition, offsetOnTablet));
			}
		}

		return builder.build();
	}

	/**
	 * Stores false under the pending hint's name, so isHintPending reports it as shown from then
	 * on.
	 */
	@Override public void onShowcaseViewHide(ShowcaseView showcaseView) {
		if (pendingHint != null) {
			saveFlag(getActivity(), pendingHint.name(), false);
			pendingHint = null;
		}
	}

	@Override public void onShowcaseViewShow(ShowcaseView showcaseView) {
	}

	@Override public void onShowcaseViewTouchBlocked(MotionEvent event) {
	}

	@Override public void onShowcaseViewDidHide(ShowcaseView showcase) {
		// Acts only for the panel this fragment still holds. Example: hiding step 5 makes
		// currentStep 6, stores it, calls onStepSix and then shows step 6. Hiding step 11 makes it
		// 12, which stores TUTORIAL_FINISHED, so no step follows and the board becomes draggable.
		if (this.showcase == showcase) {
			// save current step:
			currentStep++;
			SharedPreferences.Editor editor = Hints.TUTORIAL.getEditor(getActivity());
			editor.putInt("CURRENT_STEP", currentStep).commit();

			if (currentStep > 11) {
				saveFlag(getActivity(), "TUTORIAL_FINISHED", true);
			}
			// Cleared before showStep, which builds a new panel only while the field is null.
			this.showcase = null;
			if (currentStep == 6) {
				host.onStepSix();
			} else if (currentStep == 7) {
				host.onStepSeven();
			}
			if (isTutorialPending(getActivity())) {
				showStep(currentStep);
			} else if (currentStep > 11) {
				host.setDraggableBoard(true);
			}
		}
	}

	/**
	 * Target id meaning no view to highlight; buildShowcase then sets no target.
	 */
	private static final int NONE = 0;

	/**
	 * Each hint's childPosition goes to buildShowcase, and 0 there means a plain target.
	 */
	public enum TutorialHint {

		/**
		 * Arguments are the target view id, the title and body strings, and childPosition; the
		 * non-zero positions of SHOW_WAREHOUSES, SHOW_HACIENDA and SHOW_WHARF select the
		 * ShowcaseWarehouseStep target.
		 */
		SHOW_TRADER(R.id.tradeHouse, R.string.tut_trader_title, R.string.tut_trader_body, 0),
		SHOW_CAPTAIN(R.id.shore, R.string.tut_captain_title, R.string.tut_captain_body, 0),
		SHOW_MAYOR(R.id.colonistsIcon, R.string.tut_mayor_title, R.string.tut_mayor_body, 0),
		SHOW_WAREHOUSES(R.id.warehouses, R.string.tut_warehouses_title, R.string.tut_warehouses_body, 1),
		SHOW_HACIENDA(R.id.possibleActions, R.string.tut_hacienda_title, R.string.tut_hacienda_body, 3),
		SHOW_OFFICE(R.id.possibleActions, R.string.tut_office_title, R.string.tut_office_body, 0),
		SHOW_WHARF(R.id.shore, R.string.tut_wharf_title, R.string.tut_wharf_body, 12);

		TutorialHint(int targetId, int titleRes, int bodyRes, int childPosition) {
			this.targetId = targetId;
			this.titleRes = titleRes;
			this.bodyRes = bodyRes;
			this.childPosition = childPosition;
		}

		private final int targetId;
		private final int titleRes;
		private final int bodyRes;
		private final int childPosition;
	}

	/**
	 * Implemented by the hosting activity, which onCreate casts to this type.
	 */
	public interface TutorialHost {

		void onStepSix();

		void onStepSeven();

		void setDraggableBoard(boolean draggable);
	}
}
