/*
 * Attaches GameFragment's many view fields and six click handlers to the inflated game screen and
 * releases them on unbind. Every id except townSquareBtn is required, so a layout lacking one
 * fails binding; townSquareBtn may be absent and is then skipped both when wiring and when
 * unbinding. Clickable views are kept in their own fields so unbind can remove each
 * DebouncingOnClickListener, all of which capture the fragment.
 */
package com.aldanor.costarica.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.aldanor.costarica.view.CustomViewPager;
import com.aldanor.islarica.R;

import unnamed.DebouncingOnClickListener;
import unnamed.ViewFinder;

public class GameFragment_ViewBinding implements Unbinder {
  private GameFragment target;

  /**
   * Views that received a click listener; unbind detaches each listener through these references.
   */
  private View actionView;
  private View skipView;
  private View townSquareView;
  private View islandView;
  private View playersView;
  private View allBuildingsView;

  public GameFragment_ViewBinding(final GameFragment target, View source) {
    this.target = target;

    View view;
    // The action button is both the doAction field and the onActionClick target, which is the only
    // handler here that receives the clicked view.
    view = ViewFinder.findRequiredView(source, R.id.action, "field 'doAction' and method 'onActionClick'");
    target.doAction = ViewFinder.castView(view, R.id.action, "field 'doAction'", Button.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onActionClick(v);
      }
    });
    // The skip button likewise doubles as the skipAction field and the skipPlayer trigger.
    view = ViewFinder.findRequiredView(source, R.id.skip, "field 'skipAction' and method 'skipPlayer'");
    target.skipAction = ViewFinder.castView(view, R.id.skip, "field 'skipAction'", Button.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.skipPlayer();
      }
    });
    // pageSwitcher is bound as a field only; no listener is attached to it.
    target.pageSwitcher = ViewFinder.findRequiredViewAsType(source, R.id.pageSwitcher, "field 'pageSwitcher'", LinearLayout.class);
    // findViewById instead of a required lookup lets a layout omit townSquareBtn; townSquareView
    // and the showCityView listener are set only when the view is found, which is why unbind
    // checks it for null.
    view = source.findViewById(R.id.townSquareBtn);
    target.townSquareBtn = ViewFinder.castView(view, R.id.townSquareBtn, "field 'townSquareBtn'", Button.class);
    if (view != null) {
      townSquareView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
          target.showCityView();
        }
      });
    }
    // islandBtn calls showPlayerView and playersBtn below calls showPlayers; both are required and
    // both are also kept as fields.
    view = ViewFinder.findRequiredView(source, R.id.islandBtn, "field 'islandBtn' and method 'showPlayerView'");
    target.islandBtn = ViewFinder.castView(view, R.id.islandBtn, "field 'islandBtn'", Button.class);
    islandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.showPlayerView();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.playersBtn, "field 'playersBtn' and method 'showPlayers'");
    target.playersBtn = ViewFinder.castView(view, R.id.playersBtn, "field 'playersBtn'", Button.class);
    playersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.showPlayers();
      }
    });
    // The player header binds as image/text pairs: a name, then gold, points and five goods, each
    // with an icon and a count.
    target.playerName = ViewFinder.findRequiredViewAsType(source, R.id.playerName, "field 'playerName'", TextView.class);
    target.goldImg = ViewFinder.findRequiredViewAsType(source, R.id.goldImg, "field 'goldImg'", ImageView.class);
    target.gold = ViewFinder.findRequiredViewAsType(source, R.id.gold, "field 'gold'", TextView.class);
    target.pointsImg = ViewFinder.findRequiredViewAsType(source, R.id.pointsImg, "field 'pointsImg'", ImageView.class);
    target.points = ViewFinder.findRequiredViewAsType(source, R.id.points, "field 'points'", TextView.class);
    target.bananaImg = ViewFinder.findRequiredViewAsType(source, R.id.bananaImg, "field 'bananaImg'", ImageView.class);
    target.banana = ViewFinder.findRequiredViewAsType(source, R.id.banana, "field 'banana'", TextView.class);
    target.palmOilImg = ViewFinder.findRequiredViewAsType(source, R.id.palmOilImg, "field 'palmOilImg'", ImageView.class);
    target.palmOil = ViewFinder.findRequiredViewAsType(source, R.id.palmOil, "field 'palmOil'", TextView.class);
    target.sugarImg = ViewFinder.findRequiredViewAsType(source, R.id.sugarImg, "field 'sugarImg'", ImageView.class);
    target.sugar = ViewFinder.findRequiredViewAsType(source, R.id.sugar, "field 'sugar'", TextView.class);
    target.tobaccoImg = ViewFinder.findRequiredViewAsType(source, R.id.tobaccoImg, "field 'tobaccoImg'", ImageView.class);
    target.tobacco = ViewFinder.findRequiredViewAsType(source, R.id.tobacco, "field 'tobacco'", TextView.class);
    target.coffeeImg = ViewFinder.findRequiredViewAsType(source, R.id.coffeeImg, "field 'coffeeImg'", ImageView.class);
    target.coffee = ViewFinder.findRequiredViewAsType(source, R.id.coffee, "field 'coffee'", TextView.class);
    // Both lists are only located here; no adapter or layout manager is attached by this class.
    target.playersList = ViewFinder.findRequiredViewAsType(source, R.id.playersList, "field 'playersList'", RecyclerView.class);
    target.plantations = ViewFinder.findRequiredViewAsType(source, R.id.plantations, "field 'plantations'", RecyclerView.class);
    // Field and id names cross over here: possibleActionsPane reads R.id.possibleActions and
    // possibleActions reads R.id.possibleActionsGrid, so layout renames must follow this mapping.
    target.possibleActionsPane = ViewFinder.findRequiredViewAsType(source, R.id.possibleActions, "field 'possibleActionsPane'", LinearLayout.class);
    target.possibleActions = ViewFinder.findRequiredViewAsType(source, R.id.possibleActionsGrid, "field 'possibleActions'", RecyclerView.class);
    target.possibleActionsMessage = ViewFinder.findRequiredViewAsType(source, R.id.possibleActionsMessage, "field 'possibleActionsMessage'", TextView.class);
    // The all-prefixed fields mirror the player header; allColonistsImg reads R.id.colonistsImg,
    // unlike its text partner, which reads R.id.allColonists.
    target.allColonistsImg = ViewFinder.findRequiredViewAsType(source, R.id.colonistsImg, "field 'allColonistsImg'", ImageView.class);
    target.allColonists = ViewFinder.findRequiredViewAsType(source, R.id.allColonists, "field 'allColonists'", TextView.class);
    target.allPoints = ViewFinder.findRequiredViewAsType(source, R.id.allPoints, "field 'allPoints'", TextView.class);
    target.allPointsImg = ViewFinder.findRequiredViewAsType(source, R.id.allPointsImg, "field 'allPointsImg'", ImageView.class);
    target.allBanana = ViewFinder.findRequiredViewAsType(source, R.id.allBanana, "field 'allBanana'", TextView.class);
    target.allBananaImg = ViewFinder.findRequiredViewAsType(source, R.id.allBananaImg, "field 'allBananaImg'", ImageView.class);
    target.allPalmOil = ViewFinder.findRequiredViewAsType(source, R.id.allPalmOil, "field 'allPalmOil'", TextView.class);
    target.allPalmOilImg = ViewFinder.findRequiredViewAsType(source, R.id.allPalmOilImg, "field 'allPalmOilImg'", ImageView.class);
    target.allSugar = ViewFinder.findRequiredViewAsType(source, R.id.allSugar, "field 'allSugar'", TextView.class);
    target.allSugarImg = ViewFinder.findRequiredViewAsType(source, R.id.allSugarImg, "field 'allSugarImg'", ImageView.class);
    target.allTobacco = ViewFinder.findRequiredViewAsType(source, R.id.allTobacco, "field 'allTobacco'", TextView.class);
    target.allTobaccoImg = ViewFinder.findRequiredViewAsType(source, R.id.allTobaccoImg, "field 'allTobaccoImg'", ImageView.class);
    target.allCoffee = ViewFinder.findRequiredViewAsType(source, R.id.allCoffee, "field 'allCoffee'", TextView.class);
    target.allCoffeeImg = ViewFinder.findRequiredViewAsType(source, R.id.allCoffeeImg, "field 'allCoffeeImg'", ImageView.class);
    // roundCount reads R.id.round_count, and pager reads R.id.userFragments, which must be a
    // CustomViewPager for the typed lookup to succeed.
    target.roundCount = ViewFinder.findRequiredViewAsType(source, R.id.round_count, "field 'roundCount'", TextView.class);
    target.pager = ViewFinder.findRequiredViewAsType(source, R.id.userFragments, "field 'pager'", CustomViewPager.class);
    // allBuildings is an ImageView that also acts as the showBuildingsView button.
    view = ViewFinder.findRequiredView(source, R.id.allBuildings, "field 'allBuildings' and method 'showBuildingsView'");
    target.allBuildings = ViewFinder.castView(view, R.id.allBuildings, "field 'allBuildings'", ImageView.class);
    allBuildingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.showBuildingsView();
      }
    });
    // buildingTypes and buildingsPane are plain fields with no listeners.
    target.buildingTypes = ViewFinder.findRequiredViewAsType(source, R.id.buildingTypes, "field 'buildingTypes'", RecyclerView.class);
    target.buildingsPane = ViewFinder.findRequiredViewAsType(source, R.id.buildingsPane, "field 'buildingsPane'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    GameFragment target = this.target;
    // A repeated unbind throws here because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Every field the constructor sets is nulled here, so a field added to the constructor needs a
    // matching line in this list.
    target.doAction = null;
    target.skipAction = null;
    target.pageSwitcher = null;
    target.townSquareBtn = null;
    target.islandBtn = null;
    target.playersBtn = null;
    target.playerName = null;
    target.goldImg = null;
    target.gold = null;
    target.pointsImg = null;
    target.points = null;
    target.bananaImg = null;
    target.banana = null;
    target.palmOilImg = null;
    target.palmOil = null;
    target.sugarImg = null;
    target.sugar = null;
    target.tobaccoImg = null;
    target.tobacco = null;
    target.coffeeImg = null;
    target.coffee = null;
    target.playersList = null;
    target.plantations = null;
    target.possibleActionsPane = null;
    target.possibleActions = null;
    target.possibleActionsMessage = null;
    target.allColonistsImg = null;
    target.allColonists = null;
    target.allPoints = null;
    target.allPointsImg = null;
    target.allBanana = null;
    target.allBananaImg = null;
    target.allPalmOil = null;
    target.allPalmOilImg = null;
    target.allSugar = null;
    target.allSugarImg = null;
    target.allTobacco = null;
    target.allTobaccoImg = null;
    target.allCoffee = null;
    target.allCoffeeImg = null;
    target.roundCount = null;
    target.pager = null;
    target.allBuildings = null;
    target.buildingTypes = null;
    target.buildingsPane = null;

    // Detaching the listeners releases the fragment reference captured by each anonymous listener.
    actionView.setOnClickListener(null);
    actionView = null;
    skipView.setOnClickListener(null);
    skipView = null;
    // Set only when townSquareBtn existed at bind time.
    if (townSquareView != null) {
      townSquareView.setOnClickListener(null);
      townSquareView = null;
    }
    islandView.setOnClickListener(null);
    islandView = null;
    playersView.setOnClickListener(null);
    playersView = null;
    allBuildingsView.setOnClickListener(null);
    allBuildingsView = null;
  }
}
