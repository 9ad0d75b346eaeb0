/*
 * Runs the game screen. It makes sure the shared GameApplication state is loaded, attaches
 * GameFragment and headless tutorial, hint and games-service fragments, and drives turns through
 * them. A turn starts in startTurn, where a strategy on a worker thread calls chooseRole;
 * chooseRole takes the role on the UI thread and animates it, then performRoleAction starts the
 * matching strategy method on another thread. Strategies answer through callbacks such as
 * buyBuilding, takeGood or chooseGoodAmount, which post to the UI thread, change
 * application.state, save, animate and end in passToNextPlayer, where resolvePhase picks the next
 * step. Most callbacks drop their work while paused, and isInteractive gates all view work.
 */
package com.aldanor.costarica.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.games.achievement.Achievement;
import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.adapter.ActionsAdapter;
import com.aldanor.costarica.dialog.LeaderboardDialogFragment;
import com.aldanor.costarica.dialog.PauseDialogFragment;
import com.aldanor.costarica.fragment.GameFragment;
import com.aldanor.costarica.fragment.GoldEndListener;
import com.aldanor.costarica.fragment.ResourceGatherListener;
import com.aldanor.costarica.fragment.RemoveViewListener;
import com.aldanor.costarica.fragment.ImagesEndListener;
import com.aldanor.costarica.fragment.ColonistsEndListener;
import com.aldanor.costarica.fragment.WarehouseEndListener;
import com.aldanor.costarica.fragment.TradeEndListener;
import com.aldanor.costarica.view.BuildingTypeFieldHolder;
import com.aldanor.costarica.view.CargoShipFieldHolder;
import com.aldanor.costarica.view.FieldHolder;
import com.aldanor.costarica.view.PlantationFieldHolder;
import com.aldanor.costarica.view.ResourceFieldHolder;
import com.aldanor.costarica.view.ResourceTypeFieldHolder;
import com.aldanor.costarica.view.RoleFieldHolder;
import com.aldanor.islarica.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AchievementProgress;
import unnamed.AdController;
import unnamed.AdDismissedListener;
import unnamed.AdLoadedListener;
import unnamed.AdLoader;
import unnamed.AnimationEndListener;
import unnamed.Allocation;
import unnamed.Analytics;
import unnamed.AnimationHelper;
import unnamed.AiStrategy;
import unnamed.BaseActivity;
import unnamed.Building;
import unnamed.CircularIndex;
import unnamed.DelayedAdShow;
import unnamed.DeviceUtil;
import unnamed.Game;
import unnamed.GameSetup;
import unnamed.GameState;
import unnamed.GameStatsTracker;
import unnamed.Good;
import unnamed.GoodSet;
import unnamed.GamesFragment;
import unnamed.HintFragment;
import unnamed.PlayerFragment;
import unnamed.PlayerOrder;
import unnamed.PlayerTurnListener;
import unnamed.Role;
import unnamed.Statistics;
import unnamed.Tile;
import unnamed.TutorialFragment;
import unnamed.Warehouse;
import unnamed.XpComparator;

public class GameActivity extends BaseActivity implements PlayerFragment.DraggableProvider, TutorialFragment.TutorialHost, PlayerTurnListener, ActionsAdapter.ViewHolderFactory, LeaderboardDialogFragment.NewGameListener, PauseDialogFragment.PauseListener, GameFragment.ActionListener, GameFragment.SelectionListener {

    /**
     * Singleton from GameApplication.getInstance(). Its state field holds the game model that
     * every step here reads and changes, and saveGame writes it out after each move.
     */
    GameApplication application;

    @BindView(R.id.hintView)
    TextView hintView;
    @BindView(R.id.overlay)
    View overlay;

    /**
     * Islands in seat order, starting from the seat held in state.cash, as built by
     * rebuildPlayerList and handed to gameFragment.setPlayers. startNewRound rotates it by one
     * place when a full cycle of rounds wraps.
     */
    private ArrayList<Game> players = new ArrayList<>();

    /**
     * Set in onResume and cleared in onPause. It is one of the three conditions of isInteractive.
     */
    private boolean resumed;
    /**
     * Set when the pause dialog is shown and cleared only by onResumeGame. While it is set, the
     * strategy callbacks return without posting anything, so the call is not kept. onResumeGame
     * then calls maybeStartRound and, for an AI island or when canContinue is false, resumeTurn.
     */
    private boolean paused;
    /**
     * Limits showLastRoundNotice to once per activity instance. The flag is not saved, so a
     * recreated activity can show the notice again.
     */
    private boolean lastRoundNoticeShown;
    /**
     * Cleared at each startTurn and set once a role ad or role hint has been shown, so
     * showHintIfNeeded shows at most one per turn.
     */
    private boolean hintShown;

    /**
     * Handler on the main thread for the 2500 ms AI role delay and the game-over dialog. onPause
     * removes everything it has queued.
     */
    private Handler handler = new Handler();
    /**
     * The headless helper fragments are looked up by tag in onCreate, so the instances the
     * fragment manager restores after recreation are reused.
     */
    private TutorialFragment tutorialHelper;
    private HintFragment hintsHelper;
    private GamesFragment googleGamesHelper;

    /**
     * Hosted in R.id.ui. It stays null when loadGame fails in onCreate, which is why isInteractive
     * checks it for null.
     */
    private GameFragment gameFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        ButterKnife.bind(this);
        application = GameApplication.getInstance();
        // Without a playable state the activity finishes and opens the start screen, and none of
        // the fragments below are attached.
        if(!loadGame()) {
            returnToStart();
        }else {
            // Looking the fragment up first keeps the one the fragment manager restored after a
            // configuration change, instead of adding a second one to the same container.
            gameFragment = (GameFragment) getSupportFragmentManager().findFragmentById(R.id.ui);
            if(gameFragment == null){
                gameFragment = new GameFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.ui, gameFragment).commit();
            }
            // players must be filled before onResumeFragments hands the list to
            // gameFragment.setPlayers.
            rebuildPlayerList();

            tutorialHelper = (TutorialFragment) getSupportFragmentManager().findFragmentByTag("TutorialHelper");
            if(tutorialHelper == null) {
                tutorialHelper = new TutorialFragment();
                getSupportFragmentManager().beginTransaction().add(tutorialHelper, "TutorialHelper").commit();
            }

            hintsHelper = (HintFragment) getSupportFragmentManager().findFragmentByTag("HintsHelper");
            if(hintsHelper == null) {
                hintsHelper = new HintFragment();
                getSupportFragmentManager().beginTransaction().add(hintsHelper, "HintsHelper").commit();
            }

            googleGamesHelper = (GamesFragment) getSupportFragmentManager().findFragmentByTag("GoogleGamesHelper");
            if(googleGamesHelper == null) {
                googleGamesHelper = new GamesFragment();
                getSupportFragmentManager().beginTransaction().add(googleGamesHelper, "GoogleGamesHelper").commit();
            }

            // The overlay stays visible until the tutorial calls setDraggableBoard, which hides
            // it.
            if(TutorialFragment.isTutorialPending(this)) {
                overlay.setVisibility(View.VISIBLE);
                Analytics.logScreen("tutorial");
            }else {
                Analytics.logScreen("game");
            }

        }
    }

    /**
     * Restore game state from the save file if it is not loaded yet.
     *
     * @return {@code true} if game can continue, {@code false} otherwise.
     */
    private boolean loadGame() {
        // A state already in memory counts as loaded only when it has at least two islands.
        // Otherwise the save file is read if one exists. A read that throws is printed and leaves
        // canLoad false, so the caller goes back to the start screen. After a successful read the
        // island count is not checked again.
        boolean canLoad = application.state.islands != null && application.state.islands.size() >= 2;
        if(!canLoad && application.hasSavedGame()) {
            try {
                application.loadGame();
                canLoad = true;
            } catch (ClassNotFoundException | IOException e) {
                e.printStackTrace();
            }
        }
        return canLoad;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching the running activity reloads the state if needed and then redraws.
        // With a role pending, only the action button text is refreshed; without one, the player
        // is asked to choose a role with a pulsing button.
        if(!loadGame()) {
            returnToStart();
        }else {
            rebuildPlayerList();
            gameFragment.resetPanes();
            if(application.state.pendingOrder != null) {
                gameFragment.updateDoActionText(application.state.pendingOrder);
            }else {
                showChooseRole(true);
            }
        }
    }

    /**
     * Refill the plantations list with the blind draw card, quarries and open plantations.
     */
    private void refreshPlantationList() {
        // The tile without a type stands for the blind-draw card. Its selectedIndex carries the
        // deck size, so 20 cards left gives 20, and it is always placed at position 0 of the list.
        Tile extra = new Tile();
        extra.selectedIndex = application.state.deck.size();

        List<Tile> plantations = application.getTrades(true, true);
        if(!plantations.isEmpty() && plantations.get(0).type == Tile.TileType.QUARRY) {
            // Only a quarry at the head of the list gets the quarry count in selectedIndex.
            // Plantations keep the value getTrades gave them.
            plantations.get(0).selectedIndex = application.getQuarryCount();
        }

        List<Tile> allPlantations = new ArrayList<>();
        allPlantations.add(extra);
        allPlantations.addAll(plantations);
        // The whole list is replaced here. updatePlantationView later edits positions 0 and 1 in
        // place and removes taken plantations, so it depends on the order built in this method.
        gameFragment.plantationsAdapter.clear();
        gameFragment.plantationsAdapter.addAll(allPlantations);
        gameFragment.plantationsAdapter.notifyDataSetChanged();
    }

    /**
     * Fill the player list in turn order, starting with the first player.
     */
    private void rebuildPlayerList() {
        players.clear();
        // Walks once around the table from the seat in state.cash, using CircularIndex.next, until
        // it is back at that seat. With three islands and cash 1, the list becomes islands 1, 2,
        // 0.
        int firstPlayer = application.state.cash;
        int size = application.state.islands.size();
        int index = firstPlayer;
        do {
            players.add(application.getPlayer(index));
            index = CircularIndex.next(index, size);
        } while (index != firstPlayer);
        // With two players the order is repeated so the list is as long as in larger games
        if (size == 2) {
            // The copy is taken before adding because players grows while the copies go in. With
            // two islands the order 0, 1 becomes 0, 1, 0, 1, 0, 1.
            ArrayList<Game> order = new ArrayList<>(players);
            players.addAll(order);
            players.addAll(order);
        }
    }

    /**
     * Update main view pager with latest game data.
     */
    private void refreshGameFragment() {
        gameFragment.refreshCityView();
        gameFragment.refreshCityStatus();
    }

    /**
     * Update button text to reflect that it is current player's turn to choose.
     *
     * @param animate {@code true} to pulse the button.
     */
    private void showChooseRole(boolean animate) {
        // animate is false for AI turns, where the button only shows the text and does not pulse.
        gameFragment.setDoAction(R.string.choose_role, animate);
        if(animate) gameFragment.pulseDoAction();
    }

    /**
     * Start preparing player action. Action set depends on the role taken and the state
     * in which that role is.
     */
    @Override
    public final void onActionRequested() {
        // Builds the list of choices for the current step. With no role pending it lists the open
        // roles with view type -1. With a role pending it switches on role.type and uses the same
        // number as the adapter's view type, so createViewHolder picks the matching cell. Types
        // with no case get no adapter.
        Role role = application.state.pendingOrder;
        ActionsAdapter adapter;
        if(role == null) {
            adapter = new ActionsAdapter<>(this);
            adapter.setViewType(-1);
            adapter.addAll(application.state.orders);
        }else {
            // The button text is refreshed for the pending role before its choices are built, even
            // for types that end up with no list.
            gameFragment.updateDoActionText(role);
            Game player = application.state.currentIsland();
            switch(role.type) {
                case 0:
                    if(TutorialFragment.isHintPending(this, TutorialFragment.TutorialHint.SHOW_MAYOR)) {
                        tutorialHelper.showHint(TutorialFragment.TutorialHint.SHOW_MAYOR);
                    }
                    // For type 0 no adapter is built, so the wiring block below is skipped and
                    // only the controls and totals are updated.
                    adapter = null;
                    break;
                case 1: {
                    adapter = new ActionsAdapter<>(this);
                    adapter.setViewType(1);
                    // settler and player are both the current island. Quarries and the HACIENDA
                    // blind draw are decided from settler's buildings.
                    Game settler = application.state.currentIsland();
                    // Quarries are offered with the privilege, or to an island using
                    // CONSTRUCTION_HUT.
                    boolean withQuarries = application.state.hasPrivilege() || settler.isBuildingUsed(Building.BuildingType.CONSTRUCTION_HUT);
                    List<Tile> plantations = application.state.getOfferedTiles(withQuarries, false);
                    if(settler.isBuildingUsed(Building.BuildingType.HACIENDA) && !settler.isStarted) {
                        // Blind draw from the plantation deck
                        plantations.add(0, new Tile());
                    }
                    adapter.addAll(plantations);
                    if(player.isBuildingUsed(Building.BuildingType.HACIENDA) &&
                            TutorialFragment.isHintPending(this, TutorialFragment.TutorialHint.SHOW_HACIENDA)) {
                        tutorialHelper.showHint(TutorialFragment.TutorialHint.SHOW_HACIENDA);
                    }
                    break;
                }
                case 2:
                    adapter = new ActionsAdapter<>(this);
                    adapter.setViewType(2);
                    // Type 2 lists the building types from getBuildableTypes and shows no hint.
                    adapter.addAll(application.getBuildableTypes());
                    break;

                case 3:
                    adapter = new ActionsAdapter<>(this);
                    adapter.setViewType(3);
                    adapter.addAll(application.getDemandedResourceTypes());
                    // The produce hint is animated only when at least one type is demanded.
                    if(adapter.getItemCount() > 0) hintsHelper.animateText(hintView, getString(R.string.produce_goods_hint), null);
                    break;

                case 4:
                    adapter = new ActionsAdapter<>(this);
                    adapter.setViewType(4);
                    // Stocked goods are offered as draggable cells. Only a non-empty list triggers
                    // the SHOW_TRADER hint, or the SHOW_OFFICE hint once the first one is no
                    // longer pending and OFFICE is used.
                    adapter.addAll(application.getStockedResources());
                    adapter.setDraggable(true);

                    if(adapter.getItemCount() > 0 ) {
                        if(TutorialFragment.isHintPending(this, TutorialFragment.TutorialHint.SHOW_TRADER)) {
                            tutorialHelper.showHint(TutorialFragment.TutorialHint.SHOW_TRADER);
                        }else if(player.isBuildingUsed(Building.BuildingType.OFFICE)
                                && TutorialFragment.isHintPending(this, TutorialFragment.TutorialHint.SHOW_OFFICE)) {
                            tutorialHelper.showHint(TutorialFragment.TutorialHint.SHOW_OFFICE);
                        }
                    }
                    break;

                case 5:
                    adapter = new ActionsAdapter<>(this);
                    adapter.setViewType(5);
                    // With isFirstRound false the island ships goods from getExportableResources.
                    // With it true the island is in the goods-keeping step, where all available
                    // goods are listed and the warehouses are shown and made draggable.
                    if(!player.isFirstRound) {
                        adapter.addAll(application.getExportableResources());
                        if(adapter.getItemCount() > 0) {
                            if(TutorialFragment.isHintPending(this, TutorialFragment.TutorialHint.SHOW_CAPTAIN)) {
                                tutorialHelper.showHint(TutorialFragment.TutorialHint.SHOW_CAPTAIN);
                            }else if(player.isBuildingUsed(Building.BuildingType.WHARF) &&
                                    TutorialFragment.isHintPending(this, TutorialFragment.TutorialHint.SHOW_WHARF)) {
                                tutorialHelper.showHint(TutorialFragment.TutorialHint.SHOW_WHARF);
                            }
                        }
                    }else {
                        adapter.addAll(application.getAvailableResources());
                        if(TutorialFragment.isHintPending(this, TutorialFragment.TutorialHint.SHOW_WAREHOUSES) && adapter.getItemCount() > 0) {
                            tutorialHelper.showHint(TutorialFragment.TutorialHint.SHOW_WAREHOUSES);
                        }else hintsHelper.animateText(hintView, getString(R.string.return_resources_hint), null);
                        gameFragment.islandPanel.setWarehousesVisible(true);
                        gameFragment.islandPanel.setDraggable(true);
                    }
                    adapter.setDraggable(true);
                    break;

                default:
                    adapter = null;
                    break;
            }
        }

        // Wiring block. The fragment keeps the adapter and gets its click and long-click
        // listeners, plus touch listeners for types 4 and 5. Then the grid span and skip state are
        // set per type: span 4 by default, 5 for types 3 to 5, and 2 for a paused island under
        // type 0.
        if(adapter != null) {
            gameFragment.actionsAdapter = adapter;
            gameFragment.actionsAdapter.setLongClickListener(gameFragment);
            gameFragment.actionsAdapter.setOnItemClickListener(gameFragment);
            Role pendingOrder = gameFragment.app.state.pendingOrder;
            gameFragment.doAction.setEnabled(true);
            gameFragment.possibleActionsMessage.setVisibility(View.GONE);
            boolean canShow;
            int spanCount = 4;
            gameFragment.applyActionState(pendingOrder);
            // With no role pending the player must choose one, so skip stays off.
            if (pendingOrder == null) {
                gameFragment.skipAction.setEnabled(false);
                canShow = true;
            } else {
                gameFragment.skipAction.setEnabled(true);
                gameFragment.updateDoActionText(pendingOrder);
                switch (pendingOrder.type) {
                    case 0:
                        if (gameFragment.app.state.currentIsland().isPaused) {
                            spanCount = 2;
                            canShow = true;
                        } else {
                            canShow = false;
                        }
                        gameFragment.skipAction.setEnabled(false);
                        break;
                    case 1:
                        canShow = true;
                        break;
                    case 2:
                        canShow = true;
                        break;
                    case 3:
                        gameFragment.skipAction.setEnabled(false);
                        spanCount = 5;
                        canShow = true;
                        break;
                    case 4:
                        gameFragment.actionsAdapter.setTouchListener(gameFragment);
                        spanCount = 5;
                        canShow = true;
                        break;
                    case 5:
                        if (gameFragment.app.state.currentIsland().isFirstRound) {
                            gameFragment.skipAction.setEnabled(true);
                        } else {
                            gameFragment.skipAction.setEnabled(false);
                        }
                        gameFragment.actionsAdapter.setTouchListener(gameFragment);
                        spanCount = 5;
                        canShow = true;
                        break;
                    default:
                        canShow = false;
                        break;
                }
            }
            // An empty list, or a type that cannot show, disables the action button and enables
            // skip, so the player can still move on. For example, type 3 with no demanded types
            // disabled skip above, and this branch turns it back on.
            if(canShow && gameFragment.actionsAdapter.getItemCount() > 0){
                gameFragment.possibleActions.setAdapter(gameFragment.actionsAdapter);
                gameFragment.possibleActions.setLayoutManager(new GridLayoutManager(gameFragment.getContext(), spanCount));
            }else{
                gameFragment.doAction.setEnabled(false);
                gameFragment.skipAction.setEnabled(true);
            }
            gameFragment.showPossibleActions();
            gameFragment.restorePage();
        }

        // Controls stay disabled while a role is being played
        if(role != null)
            gameFragment.setControlsEnabled(false);
        gameFragment.updateAllTotals();
    }

    @Override
    public final FieldHolder createViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from setViewType in onActionRequested. Types 4 and 5 share
        // ResourceFieldHolder, and any other value returns null.
        FieldHolder holder = null;
        switch(viewType) {
            case -1:
                holder = RoleFieldHolder.newInstance(RoleFieldHolder.getCellView(LayoutInflater.from(this),
                        parent));
                break;
            case 1:
                holder = PlantationFieldHolder.newInstance(PlantationFieldHolder.getCellView(LayoutInflater.from(this),
                        parent));
                break;
            case 2:
                holder = BuildingTypeFieldHolder.newInstance(BuildingTypeFieldHolder.getCellView(LayoutInflater.from(this),
                        parent));
                break;
            case 3:
                holder = ResourceTypeFieldHolder.newInstance(ResourceTypeFieldHolder.getCellView(LayoutInflater.from(this),
                        parent));
                break;
            case 4:
                holder = ResourceFieldHolder.newInstance(ResourceFieldHolder.getCellView(LayoutInflater.from(this),
                        parent));
                break;
            case 5:
                holder = ResourceFieldHolder.newInstance(ResourceFieldHolder.getCellView(LayoutInflater.from(this),
                        parent));
                break;
        }
        return holder;
    }

    /**
     * Move to the next player, or to the next round if current is the last player.
     */
    final void passToNextPlayer() {
        // An island that has finished its part of the role (isPaused) hands over to the next seat
        // before the phase is resolved. With four islands, index 3 becomes 0.
        if (application.state.currentIsland().isPaused) {
            GameState state = application.state;
            state.currentIndex = CircularIndex.next(state.currentIndex, state.islands.size());
        }

        // When the screen is not interactive, only the seat advance above takes effect. The next
        // step is left to the resume paths, maybeStartRound and resumeTurn.
        if(!isInteractive()) return;

        // resolvePhase chooses the next step. 3 starts another turn in this round, 0 starts a new
        // round, 1 runs the pending role for the new current island, and 2 fades the colonists
        // before a new round. Any other value does nothing.
        int phase = application.resolvePhase();
        switch (phase) {
            case 3:
                startTurn();
                break;
            case 0:
                startNewRound();
                break;
            case 1:
                gameFragment.restorePage();
                gameFragment.refreshPlayerState();
                animateRoleAction(application.state.pendingOrder);
                break;

            case 2:
                gameFragment.restorePage();
                gameFragment.refreshPlayerState();
                animateColonistsThenNewRound();
                break;

        }
    }

    /**
     * Start animation corresponding to the current state of the game, if needed.
     */
    private void animateRoleAction(Role role) {
        // Shared end step for every role. It continues into performRoleAction only while the
        // screen is interactive and a role is still pending, so an animation that ends after a
        // pause, or after the role was cleared, does nothing.
        final AnimationEndListener animationEndListener = new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if(!isInteractive() || application.state.pendingOrder == null) return;
                performRoleAction();
            }
        };

        // Certain roles need special handling
        switch (role.type) {
            case 0:
                // Only an island that has not finished gets the snapshot and colonist flight. A
                // paused island goes straight on to the listener.
                if (!application.state.currentIsland().isPaused) {
                    Game player = application.state.currentIsland();
                    // Game state will be altered, so save current state for later
                    player.builtBuildings = new ArrayList<>();
                    for (Building building : player.buildings) {
                        player.builtBuildings.add(new Building(building));
                    }
                    player.allTiles = new ArrayList<>();
                    for (Tile tile : player.tiles) {
                        player.allTiles.add(new Tile(tile));
                    }
                    GameFragment fragment = gameFragment;
                    // Outside ISLAND_VIEW there is nothing to animate, so the listener runs at
                    // once.
                    if (fragment.viewState != GameFragment.ViewState.ISLAND_VIEW) {
                        animationEndListener.onAnimationEnd(null);
                    } else {
                        RelativeLayout view = (RelativeLayout) fragment.getView();
                        ImageView target = fragment.islandPanel.getView().findViewById(R.id.colonistsImg);
                        // A clone of the all-colonists image is added to the fragment's root
                        // layout and flown onto colonistsImg. GoldEndListener receives the layout,
                        // the clone and the target, and then runs animationEndListener.
                        ImageView colonists = DeviceUtil.cloneImage(target, fragment.allColonistsImg);
                        view.addView(colonists);
                        AnimationHelper.move(colonists, target,
                                new GoldEndListener(fragment, animationEndListener, view, colonists, target));
                        // Both views are recorded in animatingViews so the fragment can deal with
                        // them once the flight is over.
                        fragment.animatingViews.add(colonists);
                        fragment.animatingViews.add(target);
                    }
                } else {
                    animationEndListener.onAnimationEnd(null);
                }
                // Stats and games-service updates here and throughout are made only for islands
                // whose restored flag is set. This one reports colonistsHired through
                // onManagerIncome.
                if (application.state.currentIsland().restored)
                    googleGamesHelper.onManagerIncome(application.state.currentIsland().colonistsHired);
                break;
            case 3:
                // Type 3 animates all goods before continuing, and onResourcesProduced receives
                // the producedGoods of getCurrentPlayer.
                gameFragment.animateAllGoods(animationEndListener);
                googleGamesHelper.onResourcesProduced(application.getCurrentPlayer().producedGoods);
                break;
            default:
                animationEndListener.onAnimationEnd(null);
                break;
        }
    }

    /**
     * Close the game and open the start screen.
     */
    private void returnToStart() {
        // finish comes before the new activity starts, so back from the start screen does not
        // return here. The slide animations replace the default transition.
        finish();
        startActivity(new Intent(this, StartActivity.class));
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
    }

    /**
     * Start the role action for the current player. The action depends on the role taken, state
     * of the game, and player's buildings.
     */
    public final void performRoleAction() {
        // Buildings and controls are disabled before any strategy runs. startTurn enables them
        // again for a human.
        gameFragment.setAllBuildingsEnabled(false);
        gameFragment.setControlsEnabled(false);

        // A human can see the notice here as well as in startTurn, and the flag keeps it to the
        // first of the two.
        if (application.state.currentIsland().isHuman() && application.isGameOver() && !lastRoundNoticeShown) {
            showLastRoundNotice();
        }

        // privilege is true when the current island sits at state.startIndex. For example,
        // startIndex 2 and currentIndex 2 give true. It is passed to the strategy methods below.
        final boolean privilege = application.state.currentIndex == application.state.startIndex;

        final Game island = application.state.currentIsland();
        Runnable turn;
        switch (application.state.pendingOrder.type) {
            case 0:
                // Type 0 starts no strategy only for the island at startIndex once allPlayersDone
                // holds. In that case the colonists fade and a new round begins.
                if (!application.allPlayersDone() || !privilege) {
                    turn = new Runnable() {
                        @Override
                        public void run() {
                            island.strategy.playMayor(GameActivity.this);
                        }
                    };
                } else {
                    animateColonistsThenNewRound();
                    turn = null;
                }
                break;
            case 1:
                turn = new Runnable() {
                    @Override
                    public void run() {
                        island.strategy.choosePlantation(privilege, GameActivity.this);
                    }
                };
                break;
            case 2:
                turn = new Runnable() {
                    @Override
                    public void run() {
                        island.strategy.build(GameActivity.this);
                    }
                };
                break;
            case 3:
                turn = new Runnable() {
                    @Override
                    public void run() {
                        island.strategy.craft(privilege, GameActivity.this);
                    }
                };
                break;
            case 4:
                turn = new Runnable() {
                    @Override
                    public void run() {
                        island.strategy.trade(privilege, GameActivity.this);
                    }
                };
                break;
            case 5:
                // For type 5, skip is allowed only when hasMissingCrop is false for the island's
                // goods and WHARF is used. Otherwise skip is turned off.
                if (!application.state.hasMissingCrop(island.goods) && island.isBuildingUsed(Building.BuildingType.WHARF)) {
                    gameFragment.setSkipEnabled(true);
                } else {
                    gameFragment.setSkipEnabled(false);
                }
                turn = new Runnable() {
                    @Override
                    public void run() {
                        island.strategy.captain(GameActivity.this);
                    }
                };
                break;
            // Types 6 and 7 have no strategy method of their own and end the turn through
            // AiStrategy.endTurn.
            case 6:
            case 7:
                turn = new Runnable() {
                    @Override
                    public void run() {
                        AiStrategy.endTurn(GameActivity.this);
                    }
                };
                break;
            default:
                // Any other type starts nothing, so play waits for input.
                turn = null;
                break;
        }
        if (turn != null) {
            // Strategies run on a worker thread. Each callback they make (chooseRole,
            // buyBuilding, onCardSelected, takeGood and the rest) posts its work back with
            // runOnUiThread before touching views.
            new Thread(turn).start();
        }
    }

    /**
     * Show the last round notice once.
     */
    private void showLastRoundNotice() {
        // The flag is set before loading, so a second call in the same turn does nothing.
        // AdController.current is a static field, and it is replaced only while the controller's
        // lock is held.
        lastRoundNoticeShown = true;
        AdController controller = adController;
        controller.lock();
        (AdController.current = AdLoader.create()).setListeners(new AdLoadedListener(controller), null);
        AdController.current.setListener(new AdDismissedListener(controller));
        controller.unlock();
    }


    /**
     * Start a new round.
     */
    public final void startNewRound() {
        // Per-round flags are cleared for every island: isGameOver (the once-per-round bonus guard
        // used by chooseGoodAmount and confirmTurn), isStarted, isPaused, isFirstRound, produced
        // goods and hired colonists.
        for (Game island : application.state.islands) {
            island.isGameOver = false;
            island.isStarted = false;
            island.isPaused = false;
            island.isFirstRound = false;
            island.producedGoods.clear();
            island.colonistsHired = 0;
        }
        GameState state = application.state;
        // The starting seat moves one place, so with three islands startIndex 2 becomes 0. Play
        // resumes at that seat with no role pending.
        state.startIndex = CircularIndex.next(state.startIndex, state.islands.size());
        state.currentIndex = state.startIndex;
        application.state.pendingOrder = null;
        // The end check below runs after updateState, and the game is saved before any view work.
        application.state.updateState();
        // gameOver is set only when isGameOver holds and adjustedCount for the island and
        // open-role counts is zero or less.
        if (application.isGameOver() && GameSetup.adjustedCount(application.state.islands.size(), application.state.orders.size()) <= 0) {
            application.state.gameOver = true;
        }
        application.saveGame();

        int startIndex = application.state.startIndex;
        gameFragment.setSkipEnabled(false);
        List<Game> islands = application.state.islands;
        int remaining = GameSetup.adjustedCount(islands.size(), application.state.orders.size());
        // The full cycle ends when the starting seat is back at state.cash and adjustedCount is
        // zero or less. Then the game either finishes, or startRound is called and the players
        // list turns by one place, so A, B, C becomes B, C, A.
        if (startIndex == application.state.cash && remaining <= 0) {
            if (application.state.gameOver) {
                // Game over!
                List<Game> winners = new ArrayList<>(application.state.islands);
                // Islands are ranked with PlayerOrder. won is the restored flag of the first
                // island in that order, and the score comes from the selected island's total.
                Collections.sort(winners, new PlayerOrder());
                boolean won = winners.get(0).restored;
                int score = application.state.getSelectedIsland().getTotalScore();
                application.stats.finishGame(won, score, winners);
                application.stats.saveStats();

                gameFragment.restorePage();
                gameFragment.refreshPlayerState();
                gameFragment.setControlsEnabled(true);
                refreshGameFragment();
                refreshPlantationList();
                gameFragment.showWinners();
                Analytics.trackGameOver(islands);
                googleGamesHelper.onGameFinished(islands, application.stats);
                // Shown after the achievements reload that onGameFinished started, which is posted
                // first, so the list has this game's unlocks.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showGameOver();
                    }
                });
                // After game over no turn starts. The action button can reopen the results later
                // through onActionNamed.
                return;
            }
            application.startRound();
            Game player = players.remove(0);
            players.add(player);
        }
        startTurn();
    }

    /**
     * Start a new turn.
     */
    private void startTurn() {
        // Captured as final for the worker thread. The island at startIndex is the one asked to
        // choose a role.
        final int startIndex = application.state.startIndex;
        hintShown = false;
        adController.lock();

        // The player list, the city and the plantation list are redrawn before the turn begins.
        gameFragment.setPlayers(players);
        gameFragment.restorePage();
        gameFragment.refreshPlayerState();
        refreshGameFragment();
        refreshPlantationList();

        // Automate AI turn
        if (!application.state.islands.get(startIndex).isHuman()) {
            // An AI starter chooses on a worker thread, and its choice arrives through chooseRole.
            // Its button shows no pulse and buildings stay disabled.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    application.state.islands.get(startIndex).strategy.takeTurn(GameActivity.this);
                }
            }).start();
            showChooseRole(false);
            gameFragment.setAllBuildingsEnabled(false);
        } else {
            gameFragment.setAllBuildingsEnabled(true);
            gameFragment.setControlsEnabled(true);
            showChooseRole(true);
            gameFragment.setSkipEnabled(false);

            String playerName = application.state.islands.get(startIndex).name;
            // The first time isGameOver holds, the last-round notice takes the place of the
            // turn-title ad.
            if (application.isGameOver() && !lastRoundNoticeShown) {
                showLastRoundNotice();
            } else {
                HintFragment hints = hintsHelper;
                AdController controller = adController;
                String title = hints.getString(R.string.player_turn_title, playerName);
                controller.lock();
                (AdController.current = AdLoader.forTitle(title)).setListener(new AdDismissedListener(controller));
                controller.unlock();
                // The turn-title ad is shown 1500 ms later through the hint fragment's own
                // handler, which onPause does not clear.
                hints.handler.postDelayed(new DelayedAdShow(hints, controller), 1500L);
            }
        }
    }

    /**
     * Show leaderboards and gameover achievements.
     */
    private void showGameOver() {
        // This local shadows the players field. It holds application.state.islands in seat order,
        // not the rotated turn list.
        List<Game> players = application.state.islands;
        GamesFragment gamesHelper = googleGamesHelper;
        AchievementProgress achievements = gamesHelper.achievements;
        ArrayList<Achievement> toShow = new ArrayList<>();
        // When achievementMap is null or empty, nothing is collected and the fallbacks below
        // apply. Otherwise unlocked IDs come first, and incremented ones are added only when their
        // state is 0, which is Achievement.STATE_UNLOCKED. XpComparator then orders the result.
        if (achievements.achievementMap != null && !achievements.achievementMap.isEmpty()) {
            for (String id : achievements.unlockedIds) {
                Achievement achievement = achievements.achievementMap.get(id);
                if (achievement != null) {
                    toShow.add(achievement);
                }
            }
            for (String id : achievements.incrementedIds) {
                Achievement achievement = achievements.achievementMap.get(id);
                if (achievement != null && achievement.getState() == 0) {
                    toShow.add(achievement);
                }
            }
            Collections.sort(toShow, new XpComparator());
        }
        // If nothing new was unlocked this game, recent achievements are shown instead. If there
        // are none of those either, the ones unlocked before are shown.
        if (toShow.isEmpty()) {
            toShow = gamesHelper.achievements.getIncrementalAchievements();
        }
        // The dialog gets the islands plus toShow when it is not empty; otherwise it gets
        // getUnlockedAchievements as it is.
        LeaderboardDialogFragment leaderboardDialog = LeaderboardDialogFragment.newInstance(players,
                toShow.isEmpty() ? gamesHelper.achievements.getUnlockedAchievements() : toShow);
        leaderboardDialog.show(getSupportFragmentManager(), "GAME_OVER");
    }

    /**
     * Delegate to the most appropriate action based on the current game state.
     *
     * @param name primary label for this action.
     */
    @Override
    public final void onActionNamed(String name) {
        // With no role pending, the button shows the results again after game over, toggles the
        // actions pane for a human, or restarts the AI starter's takeTurn on a worker thread.
        if (application.state.pendingOrder == null) {
            if (application.state.gameOver) {
                showGameOver();
            } else if (application.state.currentIsland().isHuman()) {
                if (gameFragment.possibleActionsPane.getVisibility() == View.GONE) {
                    gameFragment.showPossibleActions();
                } else {
                    gameFragment.hidePossibleActions();
                }
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        application.getPlayer(application.state.startIndex).strategy.takeTurn(GameActivity.this);
                    }
                }).start();
            }
        } else if (application.state.currentIsland().isHuman()) {
            // With a role pending, only a human's press counts. A hidden pane or a visible message
            // acts as a go-ahead and runs the role action; otherwise the press acts on the open
            // pane. AI islands ignore the button here.
            boolean canPerformAction = gameFragment.possibleActionsPane.getVisibility() == View.GONE
                    || gameFragment.possibleActionsMessage.getVisibility() == View.VISIBLE;
            if (canPerformAction) {
                performRoleAction();
            } else {
                // The return-resources button keeps the current warehouse choice once every
                // warehouse holds a good. Otherwise it just closes the pane.
                if (name.equals(getString(R.string.return_resources)) && gameFragment.islandPanel.allWarehousesFilled())
                    chooseFromList(gameFragment.islandPanel.warehouses);
                else {
                    gameFragment.hidePossibleActions();
                }
            }
        }
    }

    /**
     * Let player know that they are about to skip a role or a bonus action.
     */
    @Override
    public final void onSkipRequested() {
        // Only a human skip asks for confirmation. For an AI island the skip button does nothing.
        if (application.state.currentIsland().isHuman()) {
            // Both dialogs end in respond(false) (type 5 in its goods-keeping step in
            // chooseFromList), so a human skip never shows the skip hint.
            if (application.state.pendingOrder.type == 5)
                adController.showDialog(R.string.skip_dialog_title, R.string.skip_resources_return, new AdLoader.AdListener() {
                    @Override
                    public void onAccepted() {
                        // In the goods-keeping step the goods left out of the warehouses are lost,
                        // as the dialog says.
                        if (application.state.currentIsland().isFirstRound) {
                            chooseFromList(gameFragment.islandPanel.warehouses);
                        } else {
                            respond(false);
                        }
                    }
                });
            else
                adController.showDialog(R.string.skip_dialog_title, R.string.skip_dialog_body, new AdLoader.AdListener() {
                    @Override
                    public void onAccepted() {
                        respond(false);
                    }
                });
        }
    }

    private void showPauseDialog() {
        // The dialog flag is true while the game is not over. paused stays set until onResumeGame
        // clears it.
        PauseDialogFragment dialog = PauseDialogFragment.newInstance(!application.state.gameOver);
        dialog.show(getSupportFragmentManager(), "GAME_PAUSED");
        paused = true;
    }

    /**
     * Mark user interface as interactive.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after fragments have resumed, so isInteractive can hold for the steps below. A
        // deferred round is started first. The turn is resumed for an AI island or when
        // canContinue is false; a human with canContinue true is left to act.
        maybeStartRound();

        if (!application.state.currentIsland().isHuman() || !application.canContinue()) {
            resumeTurn();
        }

    }

    /**
     * Start a new round if it is deferred.
     */
    private void maybeStartRound() {
        // All five conditions must hold: the game is not over, the starter is current,
        // allPlayersDone, adjustedCount is zero or less, and resolvePhase returns 0. resolvePhase
        // is evaluated only when the first four hold.
        if (!application.state.gameOver && application.state.startIndex == application.state.currentIndex
                && application.allPlayersDone()
                && GameSetup.adjustedCount(application.state.islands.size(), application.state.orders.size()) <= 0
                && application.resolvePhase() == 0) {
            startNewRound();
        }
    }

    /**
     * Resume an AI turn if possible.
     */
    private void resumeTurn() {
        // With a role pending, an island that is both paused and in its follow-up step
        // (isFirstRound) is passed over; any other island has performRoleAction start its strategy
        // method again. With no role pending and the starter current, the choice restarts for AI
        // or the button pulses for a human. Any other position does nothing.
        final Game nextPlayer = application.state.currentIsland();
        if (!application.state.gameOver) {
            if (application.state.pendingOrder != null) {
                if (application.state.currentIsland().isPaused && application.state.currentIsland().isFirstRound) {
                    passToNextPlayer();
                } else {
                    performRoleAction();
                }

            } else if (application.state.currentIndex == application.state.startIndex) {
                // After new round, not yet chosen a role so start turn
                if (!nextPlayer.isHuman()) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            nextPlayer.strategy.takeTurn(GameActivity.this);
                        }
                    }).start();
                } else {
                    gameFragment.pulseDoAction();
                }
            }
        }
    }


    /**
     * Restore views to the latest state.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Redraws the fragment from state each time fragments resume, so the views match a state
        // that changed while the screen was away.
        gameFragment.refreshPlayerState();
        refreshPlantationList();
        gameFragment.setPlayers(players);
        gameFragment.restorePage();
    }

    @Override
    public void onPause() {
        // Queued handler work (the AI role delay and the game-over dialog) is dropped. The game is
        // saved unless it is over, and resumed is cleared so later callbacks skip view work.
        handler.removeCallbacksAndMessages(null);
        if(!application.state.gameOver) {
            application.saveGame();
        }
        resumed = false;
        super.onPause();
    }

    /**
     * @return {@code true} if game activity is started and visible, {@code false} otherwise.
     */
    @Override
    public final boolean isInteractive() {
        // All three conditions are needed: the activity is resumed, the fragment exists, and the
        // fragment is visible. Callbacks use this check to change state without touching views.
        return resumed && gameFragment != null && gameFragment.isVisible();
    }

    @Override
    public final boolean onBuildingSelected(Building.BuildingType buildingType) {
        // Selecting a building only replaces AdController.current under the controller's lock and
        // reports the selection as handled; onTileSelected does the same for plantations.
        AdController controller = adController;
        controller.lock();
        AdController.current = AdLoader.forBuilding(buildingType);
        controller.unlock();
        return true;
    }

    @Override
    public final boolean onTileSelected(Tile.TileType type) {
        AdController controller = adController;
        controller.lock();
        AdController.current = AdLoader.forPlantation(type);
        controller.unlock();
        return true;
    }

    @Override
    public final boolean canDrop(Game player) {
        Role pendingOrder = application.state.pendingOrder;
        // Drops are allowed only during a type 0 role, on the current island, while that island
        // has not finished and is human.
        return pendingOrder != null && pendingOrder.type == 0 && application.state.currentIsland().equals(player) && !player.isPaused && player.isHuman();
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // The menu key opens the pause dialog instead of a menu.
        showPauseDialog();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order. A shown showcase during a pending tutorial asks to cancel
        // the tutorial. A shown showcase for a single hint closes it. An open action list is
        // hidden. Otherwise the game pauses.
        boolean modal = tutorialHelper.showcase != null && tutorialHelper.showcase.isShown()
                && TutorialFragment.isTutorialPending(tutorialHelper.getActivity());
        if(modal) {
            adController.showDialog(R.string.tutorial_cancel_title, R.string.tutorial_cancel_body, new AdLoader.AdListener() {
                @Override
                public void onAccepted() {
                    tutorialHelper.finishTutorial();
                }
            });
        }else {
            modal = tutorialHelper.showcase != null && tutorialHelper.showcase.isShown()
                    && tutorialHelper.pendingHint != null;
            if(modal) tutorialHelper.finishTutorial();
            else {
                boolean isInActionView = gameFragment.possibleActionsPane.getVisibility() == View.VISIBLE && gameFragment.possibleActions.getVisibility() == View.VISIBLE;
                if(isInActionView){
                    gameFragment.hidePossibleActions();
                }else {
                    showPauseDialog();
                }
            }
        }
    }

    @Override
    public final void chooseRole(final Role role) {
        // Called from a strategy thread, and dropped while paused. The work is posted to the UI
        // thread and skipped if the screen is no longer interactive by the time it runs.
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!isInteractive()) return;

                    gameFragment.applyActionState(role);
                    gameFragment.restorePage();

                    // A human's role starts only after the role ad is accepted. hintShown is set
                    // so showHintIfNeeded does not show it again.
                    if(application.state.currentIsland().isHuman()) {
                        showRoleAd(role, new AdLoader.AdListener() {
                            @Override
                            public void onAccepted() {
                                hintShown = true;
                                takeRole(role);
                                animateRoleAction(role);
                            }
                        });
                    }else {
                        // An AI takes the role at once, and its animation starts 2500 ms later
                        // through handler, which onPause clears.
                        takeRole(role);
                        showHintIfNeeded();
                        // Leave some time for animations if AI player
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animateRoleAction(role);
                            }
                        }, 2500L);
                    }
                }
            });
        }
    }

    private void showRoleAd(Role role, AdLoader.AdListener listener) {
        Game player = application.state.currentIsland();
        // The ad names the current island, and listener runs when the ad is accepted.
        hintsHelper.showAd(adController, role, player.name, listener);

    }

    /**
     * Take a role, pay out its bonus and update the views.
     */
    private void takeRole(Role role) {
        GameState state = application.state;
        // The role must be one of state.orders. It is moved from the open orders into
        // pendingOrder, and everything below reads it, so a role missing from the list (one
        // already taken) pays out nothing and changes nothing.
        int position = state.orders.indexOf(role);
        Role pendingOrder;
        if (position != -1) {
            state.pendingOrder = state.orders.get(position);
            state.orders.remove(position);
            pendingOrder = state.pendingOrder;
        } else {
            return;
        }

        Game player = application.state.currentIsland();
        // The role's stored count is paid out as doubloons and zeroed below. For example, a role
        // with count 2 gives the island 2 doubloons, adds 2 to role income for a restored island,
        // and leaves the role at 0.
        player.addDoubloons(pendingOrder.count);
        player.roles.add(pendingOrder);

        if (player.restored) {
            GameStatsTracker tracker = application.stats;
            // Types 6 and 7 share slot 6 of rolesTaken. Every other type counts in the slot of its
            // own number.
            if (pendingOrder.type == 7)
                tracker.lastGameStats.rolesTaken[6]++;
            else tracker.lastGameStats.rolesTaken[pendingOrder.type]++;
            application.stats.addRoleIncome(pendingOrder.count);
        }
        pendingOrder.count = 0;

        // produceResources runs right after the role is taken, and the result is saved before any
        // view refresh.
        application.produceResources();
        application.saveGame();

        // Active GUI might not exist, or can be overlayed by a dialog so need to check
        if (isInteractive()) {

            gameFragment.hidePossibleActions();
            gameFragment.refreshPlayerState();
            refreshGameFragment();
            gameFragment.setPlayers(players);
            gameFragment.updateDoActionText(role);
            gameFragment.restorePage();
            gameFragment.setControlsEnabled(false);

            // For a restored island the games helper gets vpFromGoods after the views are
            // refreshed.
            if(application.state.currentIsland().restored) googleGamesHelper.onMoneyChanged(application.state.currentIsland().vpFromGoods);
        }

    }

    private void showHintIfNeeded() {
        Game currentPlayer = application.state.currentIsland();
        boolean startingTurn = !currentPlayer.isStarted && !currentPlayer.isPaused;
        // A hint is shown only with a role pending, for an island that has neither started nor
        // finished, and at most once per turn. It names the starter, not the current island.
        if(application.state.pendingOrder != null && startingTurn &&!hintShown) {
            String startingPlayerName = application.getPlayer(application.state.startIndex).name;
            hintsHelper.showAd(adController, application.state.pendingOrder, startingPlayerName, null);
            hintShown = true;
        }
    }

    /**
     * Buy the chosen building, or skip the builder action if {@code building} is {@code null}.
     */
    @Override
    public final void buyBuilding(final Building.BuildingType building) {
        // Dropped while paused. A null building means the builder action is skipped.
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdLoader.AdListener listener = new AdLoader.AdListener() {
                        @Override
                        public void onAccepted() {
                            application.buyBuilding(building);
                            if (isInteractive()) {
                                gameFragment.updateResources();
                                gameFragment.hidePossibleActions();
                            }
                            finishRoleTurn();
                        }
                    };
                    final Game player = application.state.currentIsland();
                    // A human buys only when the building ad is accepted. The accept path calls
                    // buyBuilding, even with null, and then finishRoleTurn.
                    if (player.isHuman()) {
                        AdController controller = adController;
                        controller.lock();
                        (AdController.current = AdLoader.forBuilding(building)).setListener(new AdDismissedListener(controller));
                        AdController.current.setListeners(listener, null);
                        controller.unlock();
                    } else {
                        application.buyBuilding(building);
                        if (isInteractive()) {
                            gameFragment.updateResources();
                            gameFragment.hidePossibleActions();

                            if (building == null) {
                                hintsHelper.animateText(hintView, getString(R.string.skip_hint, player.name), new HintFragment.HintCallback() {
                                    @Override
                                    public void onHintHidden() {
                                        if (isInteractive()) {
                                            passToNextPlayer();
                                        }
                                    }
                                });
                            } else {
                                finishRoleTurn();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Update building achievements, then let the University be used or animate the new building.
     */
    private void finishRoleTurn() {
        // Achievements are flagged from this game's build counts: both warehouses, all three
        // trading buildings, or any one large building. All five large buildings may be spread
        // over several games; for example, a guild hall counted in overallStats plus the other
        // four this game sets buyAllLargeBuildings.
        final Game player = application.state.currentIsland();
        if (player.restored) {
            GamesFragment achievementsHelper = googleGamesHelper;
            GameStatsTracker tracker = application.stats;
            Statistics stats = tracker.lastGameStats;
            if (stats.warehouseBuilt > 0 && stats.largeWarehouseBuilt > 0) {
                achievementsHelper.achievements.buyAllWarehouses = true;
            }
            if (stats.marketBuilt > 0 && stats.largeMarketBuilt > 0 && stats.officeBuilt > 0) {
                achievementsHelper.achievements.buyAllTradingBuildings = true;
            }
            if (stats.cityHallBuilt > 0 || stats.guildHallBuilt > 0 || stats.residenceBuilt > 0 || stats.fortressBuilt > 0 || stats.customsHouseBuilt > 0) {
                achievementsHelper.achievements.buyLargeBuilding = true;
            }
            Statistics overallStats = tracker.overallStats;
            if (stats.cityHallBuilt + overallStats.cityHallBuilt > 0 && stats.guildHallBuilt + overallStats.guildHallBuilt > 0 && stats.residenceBuilt + overallStats.residenceBuilt > 0 && stats.fortressBuilt + overallStats.fortressBuilt > 0) {
                if (overallStats.customsHouseBuilt + stats.customsHouseBuilt > 0) {
                    achievementsHelper.achievements.buyAllLargeBuildings = true;
                }
            }
            achievementsHelper.syncAchievements();
        }

        // While UNIVERSITY is used and actions remain, the strategy is asked to build again
        // instead of animating and passing. That call comes back through placeFollowUpColonist.
        if (player.isBuildingUsed(Building.BuildingType.UNIVERSITY) && !player.isFirstRound && application.getColonistsLeft() != 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    player.strategy.build(GameActivity.this);
                }
            }).start();

        } else {
            gameFragment.animateBuilding(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The pass happens only if the same island is still current, so an animation
                    // that ends late cannot advance a later turn.
                    if (isInteractive() && player == application.state.currentIsland())
                        passToNextPlayer();
                }
            });
        }
    }

    /**
     * Add plantation or quarry to player city. If the blind draw is taken, the role action
     * continues immediately.
     *
     * @param selectedTile quarry or plantation, or a tile without type for the blind draw.
     */
    @Override
    public final void onCardSelected(final Tile selectedTile) {
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameState state = application.state;
                    Game settler = state.currentIsland();
                    // isStarted is set even for a null tile or a paused island. Such calls add
                    // nothing but still save.
                    settler.isStarted = true;
                    if (selectedTile != null && !settler.isPaused) {
                        if (selectedTile.type != null) {
                            Tile.TileType type = selectedTile.type;
                            Tile taken;
                            // For a plantation, the first card of that type is taken from
                            // state.hand. If there is none, taken is null and is still passed to
                            // addTile.
                            if (!type.equals(Tile.TileType.QUARRY)) {
                                int size = state.hand.size();
                                int i = 0;
                                while (true) {
                                    if (i >= size) {
                                        taken = null;
                                        break;
                                    }
                                    if (state.hand.get(i).type.equals(type)) {
                                        taken = state.hand.remove(i);
                                        break;
                                    }
                                    i++;
                                }
                            } else {
                                // Choosing a quarry requires at least one quarry left in
                                // state.extras.
                                taken = state.extras.remove(0);
                            }
                            settler.addTile(taken);
                            // A typed tile finishes the island's part of the role (isPaused),
                            // unlike the blind draw below.
                            settler.isPaused = true;
                            if (settler.restored) {
                                if (selectedTile.type == Tile.TileType.QUARRY) {
                                    GameStatsTracker tracker = application.stats;
                                    tracker.lastGameStats.quarriesTaken++;
                                } else {
                                    GameStatsTracker tracker = application.stats;
                                    Tile.TileType plantationType = selectedTile.type;
                                    // getCropId gives the index into plantationsTaken for the
                                    // taken type.
                                    tracker.lastGameStats.plantationsTaken[plantationType.getCropId()]++;
                                }
                            }
                        } else {
                            // The blind draw takes the deck's first card, or null from an empty
                            // deck. The island stays unpaused, and when the screen is interactive
                            // performRoleAction below lets its strategy choose again.
                            settler.addTile(!state.deck.isEmpty() ? state.deck.remove(0) : null);
                            if (settler.restored) {
                                GameStatsTracker tracker = application.stats;
                                tracker.lastGameStats.plantationsRandomised++;
                            }
                        }
                    }
                    application.saveGame();

                    if(isInteractive() && selectedTile != null) {
                        updatePlantationView(selectedTile);
                        if(application.state.currentIsland().restored) {
                            GamesFragment achievementsHelper = googleGamesHelper;
                            Statistics stats = application.stats.lastGameStats;
                            if(stats.quarriesTaken >= 4) {
                                achievementsHelper.achievements.quarriesFour = true;
                            }
                            // Random draws, quarries and chosen plantations add up to the island's
                            // tile count. A total of 12 sets fillIsland, for example 3 random + 2
                            // quarries + 7 plantations.
                            int totalPlantations = stats.plantationsRandomised + stats.quarriesTaken;
                            for(int plantationCount : stats.plantationsTaken) totalPlantations += plantationCount;
                            if(totalPlantations == 12) achievementsHelper.achievements.fillIsland = true;
                            achievementsHelper.syncAchievements();
                        }

                        if(selectedTile.type != null) {
                            gameFragment.hidePossibleActions();

                            final Game player = application.state.currentIsland();
                            // With HOSPICE used, the island not in its follow-up step and
                            // colonists left, the strategy is asked to choose again on a worker
                            // thread instead of animating and passing.
                            if (player.isBuildingUsed(Building.BuildingType.HOSPICE) && !player.isFirstRound && application.getColonistsLeft() != 0) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        player.strategy.choosePlantation(application.state.hasPrivilege(), GameActivity.this);
                                    }
                                }).start();
                            } else {
                                List<Tile> tiles = application.state.currentIsland().tiles;
                                gameFragment.addPlantation(tiles.get(tiles.size() - 1), new AnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (isInteractive() && player == application.state.currentIsland()) {
                                            passToNextPlayer();
                                        }
                                    }
                                });
                            }

                        }else {
                            // After a blind draw, the new tile is shown without an end listener
                            // and the role action restarts for the same island.
                            List<Tile> tiles = application.state.currentIsland().tiles;
                            gameFragment.addPlantation(tiles.get(tiles.size() - 1), null);
                            performRoleAction();
                        }
                    }
                }
            });
        }
    }

    /**
     * Refill the left pane with the latest list of plantations and quarries.
     *
     * @param tile Card that was just taken: plantation, quarry, or a tile without type for the blind draw.
     */
    private void updatePlantationView(Tile tile) {
        Tile.TileType type = tile.type;
        // Positions 0 and 1 match the order built in refreshPlantationList. The deck card and the
        // quarry are updated in place with fresh counts, while a taken plantation is removed from
        // the adapter.
        if (type == null) {
            Tile deckTile = new Tile();
            // A fresh tile with the remaining deck size replaces the card at position 0, so
            // drawing from 20 leaves 19.
            deckTile.selectedIndex = application.state.deck.size();
            gameFragment.updatePlantation(0, deckTile);
        } else if (type == Tile.TileType.QUARRY) {
            Tile quarry = new Tile(Tile.TileType.QUARRY);
            quarry.selectedIndex = application.getQuarryCount();
            gameFragment.updatePlantation(1, quarry);
        } else {
            int position = gameFragment.plantationsAdapter.remove(tile);
            if (position != -1) {
                gameFragment.plantationsAdapter.notifyItemRemoved(position);
            }
        }
    }

    @Override
    public final void endPhase() {
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The current island finishes its part and the state is saved. A human passes
                    // at once; an AI island first animates its colonists moving.
                    final Game player = application.state.currentIsland();
                    player.isPaused = true;
                    application.saveGame();

                    if(isInteractive()) {
                        gameFragment.hidePossibleActions();
                        gameFragment.islandPanel.setDraggable(false);
                        AnimationEndListener endListener = new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if(isInteractive() && player == application.state.currentIsland()) passToNextPlayer();
                            }
                        };
                        if(player.isHuman()) endListener.onAnimationEnd(null);
                        else {
                            gameFragment.islandPanel.playerHolder.moveColonists(endListener);
                        }
                    }
                }
            });
        }
    }

    private void animateColonistsThenNewRound() {
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The state is updated and saved before any view work.
                    application.state.updateState();
                    application.saveGame();
                    if(isInteractive()) {
                        gameFragment.hidePossibleActions();
                        gameFragment.disableActions();
                        gameFragment.islandPanel.setDraggable(false);
                        final Game player = application.state.currentIsland();
                        GameFragment fragment = gameFragment;

                        AnimationEndListener listener = new AnimationEndListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The new round starts only if the same island is still current
                                // when the fade ends.
                                if(isInteractive() && player == application.state.currentIsland()) startNewRound();
                            }
                        };
                        AnimationHelper.fade(new ColonistsEndListener(fragment, listener), false,
                                fragment.allColonistsImg, fragment.allColonists);
                        fragment.animatingViews.add(fragment.allColonistsImg);
                        fragment.animatingViews.add(fragment.allColonists);
                    }
                }
            });
        }
    }

    @Override
    public final void takeGood(final Good.GoodType type) {
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Game producer = application.state.currentIsland();
                    // A null type, or an island that has already finished, takes nothing but is
                    // still marked started and finished.
                    if (type != null && !producer.isPaused) {
                        // The island receives whatever takeCrop returns for one good of this
                        // type, and only if it has not finished the phase.
                        producer.addGood(type, application.state.takeCrop(type, 1));
                        if (producer.restored) {
                            GameStatsTracker tracker = application.stats;
                            tracker.lastGameStats.resourcesRoles[type.index]++;
                        }
                    }
                    producer.isStarted = true;
                    producer.isPaused = true;
                    application.saveGame();
                    if(isInteractive()) {
                        gameFragment.hidePossibleActions();
                        final Game player = application.state.currentIsland();
                        AnimationEndListener listener = new AnimationEndListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                gameFragment.refreshPlayerState();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if(isInteractive() && player == application.state.currentIsland()) passToNextPlayer();
                            }
                        };
                        if(player.isHuman()) {
                            GameFragment fragment = gameFragment;
                            RelativeLayout view = (RelativeLayout) fragment.getView();
                            // The human's animation depends on how many types were offered. With
                            // one, the views for that good fade. With several, a clone of the
                            // chosen cell flies onto the second view for the good. With none, or
                            // with no adapter, the listener ends at once.
                            int size = GameApplication.getInstance().getDemandedResourceTypes().size();
                            if (size == 1) {
                                ArrayList<View> goodViews = fragment.viewsForGood(type);
                                AnimationHelper.fade(new ResourceGatherListener(fragment, listener, goodViews), false,
                                        goodViews.toArray(new View[goodViews.size()]));
                                fragment.animatingViews.addAll(goodViews);
                            } else if (size > 1 && fragment.actionsAdapter != null) {
                                // viewsForGood must return at least two views. The second one is
                                // the flight target.
                                ImageView target = (ImageView) fragment.viewsForGood(type).get(1);
                                ResourceTypeFieldHolder holder = (ResourceTypeFieldHolder) fragment.possibleActions.findViewHolderForLayoutPosition(fragment.actionsAdapter.getPosition(type));
                                if (holder != null && view != null) {
                                    ImageView good = DeviceUtil.cloneImage(target, holder.getImage());
                                    view.addView(good);
                                    AnimationHelper.moveAndPulse(good, target, new RemoveViewListener(fragment, view, good),
                                            new ImagesEndListener(fragment, listener, good, target));
                                    fragment.animatingViews.add(good);
                                    fragment.animatingViews.add(target);
                                } else {
                                    listener.onAnimationEnd(null);
                                }
                            } else {
                                listener.onAnimationEnd(null);
                            }
                        } else {
                            // An AI island's view is redrawn and play passes on with no animation.
                            gameFragment.refreshPlayerState();
                            listener.onAnimationEnd(null);
                        }
                    }

                }
            });
        }
    }

    @Override
    public final void sellGood(final Good.GoodType type) {
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // One good leaves the island, the trade house takes its type unless it is
                    // complete, and the island earns computeGoodValue from the privilege, type and
                    // seller. A restored seller also records building income of 1 for MARKET and 2
                    // for LARGE_MARKET.
                    Game seller = application.state.currentIsland();
                    seller.isStarted = true;
                    seller.isPaused = true;
                    if (type != null) {
                        seller.addGood(type, -1);
                        GoodSet tradeHouse = application.state.stats;
                        if (!tradeHouse.isComplete()) {
                            tradeHouse.goods.add(type);
                        }
                        int earned = GameSetup.computeGoodValue(application.state.hasPrivilege(), type, seller);
                        seller.addDoubloons(earned);
                        if (seller.restored) {
                            GameStatsTracker tracker = application.stats;
                            tracker.lastGameStats.moneySelling += earned;
                            if (seller.isBuildingUsed(Building.BuildingType.MARKET)) {
                                application.stats.addBuildingIncome(1);
                            }
                            if (seller.isBuildingUsed(Building.BuildingType.LARGE_MARKET)) {
                                application.stats.addBuildingIncome(2);
                            }
                        }
                    }
                    application.saveGame();
                    if (isInteractive()) {
                        gameFragment.hidePossibleActions();
                        gameFragment.disableActions();
                        gameFragment.setAllBuildingsEnabled(false);
                        final Game player = application.state.currentIsland();

                        if (player.restored) {
                            GamesFragment achievementsHelper = googleGamesHelper;
                            // The value is computed again after the sale and added to
                            // topSellerCount.
                            int earned = GameSetup.computeGoodValue(application.state.hasPrivilege(), type, player);
                            achievementsHelper.achievements.topSellerCount = earned + achievementsHelper.achievements.topSellerCount;
                            achievementsHelper.syncAchievements();
                            googleGamesHelper.onMoneyChanged(player.vpFromGoods);
                        }

                        final AnimationEndListener listener = new AnimationEndListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if(player.isHuman()) {
                                    gameFragment.updateResources();
                                    gameFragment.updateAllTotals();
                                    gameFragment.refreshCityView();
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if(isInteractive() && player == application.state.currentIsland()) {
                                    gameFragment.refreshCityView();
                                    passToNextPlayer();
                                }
                            }
                        };
                        if(type != null) {
                            if(player.isHuman()) gameFragment.animateGoldCollect(listener);
                            else {
                                GameFragment fragment = gameFragment;
                                // An AI sale animates only in the town square view or a wide
                                // layout. The flight lands on the trade house cell at the last
                                // filled position.
                                if (fragment.viewState != GameFragment.ViewState.TOWN_SQUARE_VIEW && !fragment.isWideLayout) {
                                    listener.onAnimationEnd(null);
                                } else {
                                    fragment.animateGoldCollect(null);
                                    RelativeLayout view = (RelativeLayout) fragment.getView();
                                    ImageView good = DeviceUtil.cloneImage((ImageView) fragment.viewsForGood(type).get(1), null);
                                    view.addView(good);
                                    int position = fragment.app.state.stats.goods.size() - 1;
                                    ImageView image = ((ResourceTypeFieldHolder) fragment.cityPanel.cityHolder.tradeHouse.findViewHolderForAdapterPosition(position))
                                            .getImage();
                                    AnimationHelper.move(good, image, new TradeEndListener(fragment, listener, view, good, image));
                                    fragment.animatingViews.add(good);
                                    fragment.animatingViews.add(image);
                                }
                            }
                        }else {
                            // A skip (null type) by an AI shows the skip hint before passing; a
                            // human skip passes directly.
                            if(!player.isHuman()) {
                                hintsHelper.animateText(hintView, getString(R.string.skip_hint, player.name), new HintFragment.HintCallback() {
                                    @Override
                                    public void onHintHidden() {
                                        listener.onAnimationEnd(null);
                                    }
                                });
                            } else {
                                listener.onAnimationEnd(null);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void chooseGoodAmount(final Good.GoodType type, final int cardPosition) {
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The amount held before shipping is read first. The achievement code below
                    // subtracts the amount left to get the count sent.
                    int startCapacity = type != null? application.state.currentIsland().getGood(type).amount : 0;
                    Game shipper = application.state.currentIsland();
                    shipper.isStarted = true;
                    shipper.isPaused = true;
                    if (type != null) {
                        Good good = shipper.getGood(type);
                        int shipped;
                        // Nothing ships for cardPosition -1, or when the island holds none of the
                        // good.
                        if (cardPosition != -1 && good.amount > 0) {
                            // The one-VP bonus is paid at most once per round, guarded by
                            // isGameOver. The harbor VP is paid on every shipment.
                            if (application.state.hasPrivilege() && !shipper.isGameOver) {
                                shipper.addVpChips(application.state.consumeFood(1));
                                shipper.isGameOver = true;
                            }
                            if (shipper.isBuildingUsed(Building.BuildingType.HARBOR)) {
                                shipper.addVpChips(application.state.consumeFood(1));
                            }
                            List<Allocation> ships = application.state.allocations;
                            Allocation ship;
                            // A position past the end of the allocation list selects the island's
                            // own deck allocation.
                            if (ships.size() > cardPosition) {
                                ship = ships.get(cardPosition);
                            } else {
                                ship = shipper.deck;
                            }
                            Good.GoodType shipType = ship.crop;
                            // The good fits only when the ship is empty or already carries this
                            // type; any other type ships nothing.
                            if (shipType == null || shipType.equals(type)) {
                                // The amount is capped by the ship's free space. Five goods on a
                                // ship with three spaces load 3, leave 2, set current to 0 and
                                // take 3 VP.
                                int amount = good.amount;
                                if (amount > ship.current) {
                                    amount = ship.current;
                                }
                                boolean loaded;
                                // An empty ship takes on this type. A ship that already carries
                                // the type needs free space for the amount, which the cap above
                                // already ensures.
                                if (ship.crop == null && ship.current >= amount) {
                                    ship.crop = type;
                                    ship.current -= amount;
                                    loaded = true;
                                } else if (ship.crop != type || ship.current < amount) {
                                    loaded = false;
                                } else {
                                    ship.current -= amount;
                                    loaded = true;
                                }
                                if (loaded) {
                                    good.addAmount(-amount);
                                    // Each good loaded turns into one VP through
                                    // consumeFood(amount).
                                    shipper.addVpChips(application.state.consumeFood(amount));
                                    shipped = amount;
                                } else {
                                    shipped = 0;
                                }
                            } else {
                                shipped = 0;
                            }
                        } else {
                            shipped = 0;
                        }
                        // Shipments by restored islands count as VP. Shipments by other islands
                        // add to resourcesSentByOthers.
                        if (shipper.restored) {
                            GameStatsTracker tracker = application.stats;
                            tracker.lastGameStats.vpResources += shipped;
                            tracker.lastGameStats.vpOverall += shipped;
                        } else {
                            Statistics stats = application.stats.lastGameStats;
                            stats.resourcesSentByOthers = shipped + stats.resourcesSentByOthers;
                        }
                        application.saveGame();
                    }
                    if(isInteractive()) {
                        gameFragment.hidePossibleActions();
                        gameFragment.disableActions();
                        gameFragment.setAllBuildingsEnabled(false);
                        final Game player = application.state.currentIsland();
                        Allocation allocation = application.getShipAt(cardPosition);
                        // The same fallback as in loading: a position with no ship uses the
                        // player's deck allocation.
                        if(allocation == null && cardPosition != -1) allocation = player.deck;
                        if(player.restored && allocation != null && type != null) {
                            GamesFragment achievementsHelper = googleGamesHelper;
                            // sent is the amount before minus the amount after, so 5 before and 2
                            // after gives 3.
                            int sent = startCapacity - player.getGood(type).amount;
                            achievementsHelper.achievements.resourcesSentCount += sent;
                            // A current of 0 means this shipment filled the allocation. Eight or
                            // more goods sent in one go also count as a full ship.
                            if(allocation.current == 0) {
                                achievementsHelper.achievements.firstShip = true;
                                achievementsHelper.achievements.shipsSentCount++;
                                if(sent >= 8) achievementsHelper.achievements.shipFull = true;
                            }
                            achievementsHelper.syncAchievements();
                        }

                        AnimationEndListener animationStartListener = new AnimationEndListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                gameFragment.updateResources();
                                if(player.isHuman()) gameFragment.refreshCityStatus();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if(isInteractive()) gameFragment.updateAllTotals();
                            }
                        };

                        final AnimationEndListener listener = new AnimationEndListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if(!player.isHuman()) gameFragment.updateResources();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if(isInteractive()) {
                                    if(!player.isHuman()) gameFragment.refreshCityStatus();
                                    if (player == application.state.currentIsland()) {
                                        // A player who can no longer act and cannot keep all goods
                                        // goes on to the follow-up step through continueTurn, with
                                        // isFirstRound set. Anyone else passes.
                                        if(!application.canPlayerAct(player) && !player.canKeepAllGoods()) {
                                            player.isFirstRound = true;
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    player.strategy.continueTurn(GameActivity.this);
                                                }
                                            }).start();
                                        } else {
                                            passToNextPlayer();
                                        }
                                    }
                                }
                            }
                        };

                        // A human sees the points animation. An AI island animates only in the
                        // town square view or a wide layout, flying the good onto the shore cell
                        // at cardPosition.
                        if(type != null) {
                            if(application.state.currentIsland().isHuman()) gameFragment.animatePoints(animationStartListener, listener);
                            else {
                                GameFragment fragment = gameFragment;
                                if (fragment.viewState != GameFragment.ViewState.TOWN_SQUARE_VIEW && !fragment.isWideLayout) {
                                    listener.onAnimationEnd(null);
                                } else {
                                    fragment.animatePoints(null, null);
                                    RelativeLayout view = (RelativeLayout) fragment.getView();
                                    ImageView good = DeviceUtil.cloneImage((ImageView) fragment.viewsForGood(type).get(1), null);
                                    view.addView(good);
                                    ImageView image = ((CargoShipFieldHolder) fragment.cityPanel.cityHolder.shore.findViewHolderForAdapterPosition(cardPosition))
                                            .getImage();
                                    AnimationHelper.move(good, image, new WarehouseEndListener(fragment, listener, view, good, image));
                                    fragment.animatingViews.add(good);
                                    fragment.animatingViews.add(image);
                                }
                            }
                        }else{
                            listener.onAnimationEnd(null);
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void chooseFromList(final List<Warehouse> warehouses) {
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Decides which goods the island keeps. A type matching a warehouse with no
                    // building keeps one good and returns the rest to supply. A warehouse with a
                    // building keeps all of them. No match returns all. For example, 4 of a type
                    // in a plain slot returns 3 and keeps 1. Returned goods count as destroyed for
                    // a restored island.
                    Game player = application.state.currentIsland();
                    for (Good good : player.goods) {
                        boolean kept = false;
                        for (Warehouse warehouse : warehouses) {
                            if (good.type.equals(warehouse.good)) {
                                if (warehouse.building == null) {
                                    // Only a single good of this type is kept
                                    int amount = good.amount;
                                    application.state.addCrop(good.type, amount - 1);
                                    good.addAmount(-amount + 1);
                                    if (player.restored) {
                                        application.stats.addDestroyedResources(good.type, amount - 1);
                                    }
                                }
                                kept = true;
                            }
                        }
                        if (!kept) {
                            int amount = good.amount;
                            application.state.addCrop(good.type, amount);
                            good.addAmount(-amount);
                            if (player.restored) {
                                application.stats.addDestroyedResources(good.type, amount);
                            }
                        }
                    }
                    application.saveGame();
                    if(isInteractive()) {
                        gameFragment.hidePossibleActions();

                        // Dragging ends and the warehouses are hidden before play passes on.
                        gameFragment.islandPanel.setDraggable(false);
                        gameFragment.islandPanel.setWarehousesVisible(false);
                        passToNextPlayer();
                    }
                }
            });
        }
    }

    @Override
    public final void confirmTurn() {
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Game trader = application.state.currentIsland();
                    trader.isStarted = true;
                    trader.isPaused = true;
                    // The one-VP bonus is paid at most once per round, through isGameOver.
                    if (application.state.hasPrivilege() && !trader.isGameOver) {
                        // The bonus is one doubloon, recorded as role income for a restored
                        // island.
                        trader.addDoubloons(1);
                        trader.isGameOver = true;
                        if (trader.restored) {
                            application.stats.addRoleIncome(1);
                        }
                    }
                    application.saveGame();
                    if(isInteractive()) {
                        final Game player = application.state.currentIsland();
                        if(player.restored) googleGamesHelper.onMoneyChanged(player.vpFromGoods);
                        AnimationEndListener listener = new AnimationEndListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                gameFragment.refreshPlayerState();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if(isInteractive() && player == application.state.currentIsland()) {
                                    passToNextPlayer();
                                }
                            }
                        };

                        // The gold animation runs for every island, and its end passes play on.
                        gameFragment.animateGoldCollect(listener);

                    }
                }
            });
        }
    }

    @Override
    public final void respond(final boolean skip) {
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Marks the island started, finished and in its follow-up step (isFirstRound)
                    // in one go, then saves.
                    final Game player = application.state.currentIsland();
                    player.isStarted = true;
                    player.isPaused = true;
                    player.isFirstRound = true;
                    application.saveGame();
                    if(isInteractive()) {
                        gameFragment.hidePossibleActions();
                        gameFragment.disableActions();
                        gameFragment.setAllBuildingsEnabled(false);
                        // A skipped goods-keeping step hides the warehouses as chooseFromList does;
                        // left shown, they hide the island's grids, whose animations then never end.
                        gameFragment.islandPanel.setWarehousesVisible(false);
                        // On a skip the pass waits until the skip hint has been hidden.
                        if(skip) {
                            String hint = getString(R.string.skip_hint, player.name);
                            hintsHelper.animateText(hintView, hint, new HintFragment.HintCallback() {
                                @Override
                                public void onHintHidden() {
                                    if(isInteractive()) passToNextPlayer();
                                }
                            });
                        }else {
                            passToNextPlayer();
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void pass() {
        // Not gated on paused. It shows the role hint if one is due and rebuilds the choices for
        // the current step on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showHintIfNeeded();
                onActionRequested();
            }
        });
    }

    @Override
    public final void placeFollowUpColonist(final Building.BuildingType type) {
        if(!paused) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    final Game player = application.state.currentIsland();
                    // Acts only for an island that has finished its main choice (isPaused), and
                    // puts it into its follow-up step.
                    if(player.isPaused) {
                        player.isFirstRound = true;
                        Game owner = application.state.currentIsland();
                        if (Building.BuildingType.HOSPICE.equals(type)) {
                            List<Tile> tiles = owner.tiles;
                            // For HOSPICE, a non-zero result from takeColonist marks the newest
                            // tile upgraded. For UNIVERSITY, the result is released into the
                            // newest building, which is then marked used. A worker is counted only
                            // for a result of 1.
                            int placed = application.takeColonist();
                            tiles.get(tiles.size() - 1).upgraded = placed != 0;
                            if (owner.restored && placed == 1) {
                                application.stats.addWorkerGained();
                            }
                        } else if (Building.BuildingType.UNIVERSITY.equals(type)) {
                            List<Building> buildings = owner.buildings;
                            Building building = buildings.get(buildings.size() - 1);
                            int placed = application.takeColonist();
                            building.release(placed);
                            owner.setBuildingUsed(building.type, true);
                            if (owner.restored && placed == 1) {
                                application.stats.addWorkerGained();
                            }
                        }
                        application.saveGame();
                        // Production is recounted after the save, once the new colonist is in
                        // place.
                        player.recountProduction();
                        if (isInteractive()) {
                            // A restored island reports one manager income whatever takeColonist
                            // returned.
                            if(player.restored) googleGamesHelper.onManagerIncome(1);
                            if (type == Building.BuildingType.UNIVERSITY) {
                                gameFragment.updateResources();
                                gameFragment.animateBuilding(new AnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (isInteractive())
                                            passToNextPlayer();
                                    }
                                });
                            } else if (type == Building.BuildingType.HOSPICE) {
                                List<Tile> tiles = application.state.currentIsland().tiles;
                                gameFragment.addPlantation(tiles.get(tiles.size() - 1), new AnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (isInteractive())
                                            passToNextPlayer();
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void setDraggableBoard(boolean draggable) {
        // Hides the tutorial overlay shown in onCreate and pulses the button. A draggable board
        // marks the tutorial as finished for the games helper.
        overlay.setVisibility(View.GONE);
        gameFragment.pulseDoAction();
        GamesFragment gamesHelper = googleGamesHelper;
        if(draggable) {
            gamesHelper.achievements.tutorialFinished = true;
            gamesHelper.syncAchievements();
        }
    }

    @Override
    public final void onStepSix() {
        // A tutorial step switches the fragment to the city panel; onStepSeven switches it to the
        // player panel.
        gameFragment.showCityView();
    }

    @Override
    public final void onStepSeven() {
        gameFragment.showPlayerView();
    }

    @Override
    public final void onResumeGame() {
        // Clears paused and then follows the same steps as onPostResume.
        paused = false;
        maybeStartRound();
        if (!application.state.currentIsland().isHuman() || !application.canContinue()) {
            resumeTurn();
        }
    }

    @Override
    public final void onStartNewGame() {
        // Do not maintain state from previous instance
        application.deleteFile("lastgame.sav");
        returnToStart();

    }

    @Override
    public final void onMainMenu() {
        // The save of an unfinished game is kept so it can be continued; a finished game's save is
        // deleted.
        if(application.state.gameOver) application.deleteFile("lastgame.sav");
        returnToStart();
    }

    @Override
    public final void onQuit() {
        if(application.state.gameOver) application.deleteFile("lastgame.sav");
        // Same as onMainMenu, but only closes the screen and does not open the start screen.
        finish();
    }
}
