/*
 * Drives the main game screen. It binds the status bar, action buttons and lists from
 * fragment_game, builds a view pager of child panels, and redraws counters and panes from the
 * shared state held by GameApplication. User choices go to the host activity through the
 * ActionListener, SelectionListener and PlayerTurnListener casts made in onAttach, while the host
 * calls the public refresh, pane and animate methods. viewState links the pager, the tab buttons
 * and restorePage: scrolling, role changes and tab clicks write it, and restorePage and selectTab
 * read it.
 */
package com.aldanor.costarica.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.aldanor.costarica.GameApplication;
import com.aldanor.costarica.activity.GameActivity;
import com.aldanor.costarica.adapter.ActionsAdapter;
import com.aldanor.costarica.adapter.FieldsAdapter;
import com.aldanor.costarica.adapter.PlayersListAdapter;
import com.aldanor.costarica.adapter.SafeLinearLayoutManager;
import com.aldanor.costarica.view.BuildingTypeFieldHolder;
import com.aldanor.costarica.view.CityViewHolder;
import com.aldanor.costarica.view.CustomViewPager;
import com.aldanor.costarica.view.FieldHolder;
import com.aldanor.costarica.view.PlantationFieldHolder;
import com.aldanor.islarica.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import unnamed.AdapterCallbacks;
import unnamed.AnimationEndListener;
import unnamed.Analytics;
import unnamed.AnimationHelper;
import unnamed.BaseActivity;
import unnamed.BaseFragment;
import unnamed.Building;
import unnamed.Building.BuildingType;
import unnamed.CityFragment;
import unnamed.DeviceUtil;
import unnamed.Draggable;
import unnamed.Game;
import unnamed.GameState;
import unnamed.Good;
import unnamed.Good.GoodType;
import unnamed.PagesAdapter;
import unnamed.PlayerFragment;
import unnamed.PlayerTurnListener;
import unnamed.Role;
import unnamed.Tile;
import unnamed.Tile.TileType;

/**
 * Main game screen. Hosts a pager with the players list, the island panel (a PlayerFragment)
 * and, on narrow layouts, the city panel. Every view with a running animation is recorded in
 * animatingViews so onPause can stop them all.
 */
public class GameFragment extends BaseFragment
        implements AdapterCallbacks.ItemClickListener,
        AdapterCallbacks.ItemLongClickListener,
        PlayerFragment.WarehouseListener,
        View.OnTouchListener {
    public CityFragment cityPanel;
    public PlayerFragment islandPanel;
    public ActionsAdapter actionsAdapter;
    /**
     * Always one of the ViewState constants. It starts as ISLAND_VIEW, is rewritten by pager
     * scrolling, applyActionState and the tab handlers, and is read by selectTab and restorePage
     * to pick the tab and the page.
     */
    public int viewState = ViewState.ISLAND_VIEW;
    /**
     * A view can appear more than once, for example when possibleActionsPane slides up again
     * before its earlier animation ended; remove(Object) drops only the first match, and onPause
     * drains whatever is left.
     */
    public ArrayList<View> animatingViews = new ArrayList<>();
    @BindView(R.id.possibleActionsGrid)
    public RecyclerView possibleActions;
    /**
     * Set once in onCreate. When true, the city panel is not a pager page, the town square tab is
     * left untouched and some roles keep the island view.
     */
    public boolean isWideLayout;
    public FieldsAdapter<Tile, PlantationFieldHolder> plantationsAdapter;
    PagesAdapter pagerAdapter;
    PlayersListFragment playersListFragment;
    /**
     * Main-thread handler used to defer removal of temporary animation images until after the
     * current callback; onPause drops every callback still queued on it.
     */
    Handler handler;
    @BindView(R.id.round_count)
    TextView roundCount;
    @BindView(R.id.playerName)
    TextView playerName;
    @BindView(R.id.allColonists)
    public TextView allColonists;
    @BindView(R.id.colonistsImg)
    public ImageView allColonistsImg;
    @BindView(R.id.allPoints)
    TextView allPoints;
    @BindView(R.id.allPointsImg)
    ImageView allPointsImg;
    @BindView(R.id.banana)
    TextView banana;
    @BindView(R.id.bananaImg)
    ImageView bananaImg;
    @BindView(R.id.sugar)
    TextView sugar;
    @BindView(R.id.sugarImg)
    ImageView sugarImg;
    @BindView(R.id.coffee)
    TextView coffee;
    @BindView(R.id.coffeeImg)
    ImageView coffeeImg;
    @BindView(R.id.points)
    TextView points;
    @BindView(R.id.pointsImg)
    ImageView pointsImg;
    @BindView(R.id.gold)
    TextView gold;
    @BindView(R.id.goldImg)
    ImageView goldImg;
    @BindView(R.id.tobacco)
    TextView tobacco;
    @BindView(R.id.tobaccoImg)
    ImageView tobaccoImg;
    @BindView(R.id.palmOil)
    TextView palmOil;
    @BindView(R.id.palmOilImg)
    ImageView palmOilImg;
    @BindView(R.id.allBanana)
    TextView allBanana;
    @BindView(R.id.allBananaImg)
    ImageView allBananaImg;
    @BindView(R.id.allSugar)
    TextView allSugar;
    @BindView(R.id.allSugarImg)
    ImageView allSugarImg;
    @BindView(R.id.allCoffee)
    TextView allCoffee;
    @BindView(R.id.allCoffeeImg)
    ImageView allCoffeeImg;
    @BindView(R.id.allTobacco)
    TextView allTobacco;
    @BindView(R.id.allTobaccoImg)
    ImageView allTobaccoImg;
    @BindView(R.id.allPalmOil)
    TextView allPalmOil;
    @BindView(R.id.allPalmOilImg)
    ImageView allPalmOilImg;
    @BindView(R.id.pageSwitcher)
    LinearLayout pageSwitcher;
    @BindView(R.id.possibleActions)
    public LinearLayout possibleActionsPane;
    @BindView(R.id.possibleActionsMessage)
    public TextView possibleActionsMessage;
    @BindView(R.id.action)
    public Button doAction;
    @BindView(R.id.skip)
    public Button skipAction;
    @BindView(R.id.townSquareBtn)
    Button townSquareBtn;
    @BindView(R.id.playersBtn)
    Button playersBtn;
    @BindView(R.id.islandBtn)
    Button islandBtn;
    @BindView(R.id.allBuildings)
    ImageView allBuildings;
    @BindView(R.id.userFragments)
    CustomViewPager pager;
    @BindView(R.id.buildingsPane)
    LinearLayout buildingsPane;
    @BindView(R.id.playersList)
    RecyclerView playersList;
    @BindView(R.id.plantations)
    RecyclerView plantations;
    @BindView(R.id.buildingTypes)
    RecyclerView buildingTypes;
    private PlayersListAdapter playersAdapter;
    private FieldsAdapter<BuildingType, BuildingTypeFieldHolder> buildingTypesAdapter;
    private ActionListener actionListener;
    private SelectionListener selectionListener;
    private PlayerTurnListener fieldListener;
    public GameApplication app;
    /**
     * Uptime in milliseconds of the last accepted item click, used by onItemClicked to ignore
     * clicks closer than one second apart.
     */
    private long lastClickTime;

    /**
     * Creates the three child panels and the handler once per fragment instance, so they outlive
     * onCreateView and onDestroyView; their pages are added later in onViewCreated.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        app = GameApplication.getInstance();
        handler = new Handler();
        cityPanel = new CityFragment();
        playersListFragment = new PlayersListFragment();
        islandPanel = new PlayerFragment();
        isWideLayout = DeviceUtil.isTablet(getContext());
        // The registered name is the one case that onAction handles.
        registerAction("REFRESH_VIEW");
    }

    /**
     * The host context must implement all three listener interfaces; if one is missing, its cast
     * throws ClassCastException during attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        actionListener = (ActionListener) context;
        selectionListener = (SelectionListener) context;
        fieldListener = (PlayerTurnListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        // Binding must come first, because every @BindView field used below is null until
        // ButterKnife.bind runs.
        unbinder = ButterKnife.bind(this, view);
        playersAdapter = new PlayersListAdapter();
        playersList.setLayoutManager(new SafeLinearLayoutManager(getContext()));
        playersList.setAdapter(playersAdapter);
        // Plantation cells come from PlantationFieldHolder; no click listener is set on this
        // adapter here, unlike the building types adapter below.
        plantationsAdapter = new FieldsAdapter<>(new FieldsAdapter.ViewHolderFactory() {
            @Override
            public FieldHolder createViewHolder(ViewGroup parent) {
                View v = PlantationFieldHolder.getCellView(LayoutInflater.from(getActivity()),
                        parent);
                return PlantationFieldHolder.newInstance(v);
            }
        });
        plantationsAdapter.showData(1);
        // Two columns of plantation cells; the building types grid below uses four.
        plantations.setLayoutManager(new GridLayoutManager(getContext(), 2));
        plantations.setAdapter(plantationsAdapter);
        buildingTypesAdapter = new FieldsAdapter<>(new FieldsAdapter.ViewHolderFactory() {
            @Override
            public FieldHolder createViewHolder(ViewGroup parent) {
                View v = BuildingTypeFieldHolder.getCellView(LayoutInflater.from(getActivity()),
                        parent);
                return BuildingTypeFieldHolder.newInstance(v);
            }
        });
        // Building type taps come back through onItemClicked, which compares against buildingTypes
        // by reference to tell this list apart from the others.
        buildingTypesAdapter.setOnItemClickListener(this);
        buildingTypes.setLayoutManager(new GridLayoutManager(getContext(), 4));
        buildingTypes.setAdapter(buildingTypesAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Page order is the players list, then the island panel, then the city panel. Page
        // count: 3 on a narrow layout mid-game, 2 when narrow and over or wide mid-game, 1 when
        // wide and over. onPageScrolled and restorePage depend on this order.
        ArrayList<Fragment> panels = new ArrayList<>();
        panels.add(playersListFragment);
        if (!app.state.gameOver) {
            panels.add(islandPanel);
        }
        // Points the island panel at the first human island. If there is no human, the
        // panel's index stays unchanged.
        for (int i = 0, playersToShow = app.state.islands.size(); i < playersToShow; ++i) {
            if (app.getPlayer(i).isHuman()) {
                islandPanel.setPlayerIndex(i);
                break;
            }
        }
        if (!isWideLayout) {
            panels.add(cityPanel);
        }
        pagerAdapter = new PagesAdapter(getChildFragmentManager(), panels);
        pager.setAdapter(pagerAdapter);
        // Maps the scroll position to a view state, refreshes the matching panel and updates the
        // tabs. It runs on every scroll callback, not only when a page settles.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position 1 is the island panel when there are three pages (narrow, mid-game) or
                // on a wide layout, whose only pages mid-game are players and island.
                if (position == 1 && (pagerAdapter.fragments.size() == 3 || isWideLayout)) {
                    viewState = ViewState.ISLAND_VIEW;
                    islandPanel.refreshView();
                } else if (position == 2 || (position == 1 && pagerAdapter.fragments.size() == 2)) {
                    viewState = ViewState.TOWN_SQUARE_VIEW;
                    cityPanel.refreshView();
                } else {
                    viewState = ViewState.PLAYERS_VIEW;
                    if (playersListFragment.adapter != null) {
                        playersListFragment.adapter.notifyDataSetChanged();
                    }
                    // Both offsets are zero only when the pager rests exactly on the page, so the
                    // screen is logged then and not on each intermediate scroll step.
                    if (positionOffset == 0 && positionOffsetPixels == 0) {
                        Analytics.logScreen("players_list");
                    }
                }
                selectTab(viewState);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A limit of 2 keeps every page alive whichever page is current, since there are at most
        // three, so panel fragments are not torn down while swiping.
        pager.setOffscreenPageLimit(2);
        // Starts on page 1, which is the island panel whenever that panel is present.
        pager.setCurrentItem(1);
        // resetPanes runs before the button setup below: setControlsEnabled inside it re-enables
        // the tabs, and refreshPlayerState may disable both action buttons for a computer island.
        resetPanes();
        if (app.state.gameOver) {
            showWinners();
        } else {
            // Skip stays disabled until setSkipEnabled turns it on.
            skipAction.setEnabled(false);
            // With a role already pending, the button shows that role's action; otherwise it asks
            // the player to pick a role.
            if (app.state.pendingOrder != null) {
                updateDoActionText(app.state.pendingOrder);
            } else {
                doAction.setText(R.string.choose_role);
            }
        }
    }

    /**
     * Switches the screen to the end-of-game state: the action button shows the winners label and
     * stays enabled, skip disappears and the players page is requested.
     */
    public final void showWinners() {
        setDoAction(R.string.winners, true);
        skipAction.setVisibility(View.GONE);
        // showPlayers acts only when the current island is human or the game is over, and then
        // moves the pager to page 0.
        showPlayers();
        // Only a narrow layout with a game still in progress has 3 pages. Removing index 1 drops
        // the island panel, so the city panel moves to page 1, which matches the 2-page
        // mapping in onPageScrolled.
        if (pagerAdapter.fragments.size() == 3) {
            if (pagerAdapter.fragments.size() > 1) {
                pagerAdapter.fragments.remove(1);
            }
            // tell the pager that its pages changed
            pagerAdapter.notifyDataSetChanged();
        }
        islandBtn.setVisibility(View.GONE);
    }

    /**
     * Drops all pending handler work first, then cancels every tracked animation so nothing keeps
     * running while the fragment is paused.
     */
    @Override
    public void onPause() {
        handler.removeCallbacksAndMessages(null);
        // Each view is removed before its animation is cleared, and the loop tests for emptiness
        // on every pass. End listeners that remove entries while an animation is cleared therefore
        // cannot make it skip entries or overrun.
        while (!animatingViews.isEmpty()) {
            animatingViews.remove(0).clearAnimation();
        }
        super.onPause();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Runs only on a restore with saved state; a fresh creation keeps the pager's views.
        if (savedInstanceState != null) {
            pager.removeAllViewsInLayout();
        }
    }

    /**
     * Turns a view state into a tab index: ISLAND_VIEW is 1, TOWN_SQUARE_VIEW is 2, and
     * PLAYERS_VIEW or any other value is 0. The selected tab is also disabled so it cannot be
     * pressed again; TOWN_SQUARE_VIEW, for example, leaves players and island enabled and town
     * square selected and disabled.
     */
    private void selectTab(int viewState) {
        int selection = 0;
        if (viewState == ViewState.ISLAND_VIEW) {
            selection = 1;
        } else if (viewState == ViewState.TOWN_SQUARE_VIEW) {
            selection = 2;
        }
        playersBtn.setSelected(selection == 0);
        playersBtn.setEnabled(selection != 0);
        islandBtn.setSelected(selection == 1);
        islandBtn.setEnabled(selection != 1);
        // Wide layouts have no city page, so the town square button is neither selected nor
        // toggled there.
        if (!isWideLayout) {
            townSquareBtn.setSelected(selection == 2);
            townSquareBtn.setEnabled(selection != 2);
        }
    }

    /**
     * Returns the screen to its idle state: actions and message hidden, tab switcher shown, paging
     * and tabs enabled, building list closed, then the island page for a human island, then fresh
     * counters and city views.
     */
    public final void resetPanes() {
        possibleActionsPane.setVisibility(View.GONE);
        possibleActionsMessage.setVisibility(View.GONE);
        pageSwitcher.setVisibility(View.VISIBLE);
        setControlsEnabled(true);
        showBuildingsPane(false);
        showPlayerView();
        refreshPlayerState();
        refreshCityView();
    }

    /**
     * Redraws the current island's name, goods, the shared totals and the shore from app.state,
     * then sets the round label for the current phase.
     */
    public final void refreshPlayerState() {
        Game player = app.state.currentIsland();
        playerName.setText(player.name);
        updateResources();
        updateAllTotals();
        refreshCityStatus();
        // Any phase other than these three leaves the round label as it was.
        switch (app.state.phase) {
            case GameState.GamePhase.ACTIVE:
                roundCount.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                // The label shows pendingWorkers plus one, so a value of 2 displays 3.
                roundCount.setText(getString(R.string.current_round, app.state.pendingWorkers + 1));
                break;
            case GameState.GamePhase.WARNING:
                roundCount.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                roundCount.setText(R.string.near_end);
                break;
            case GameState.GamePhase.ENDED:
                roundCount.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                roundCount.setText(R.string.last_round);
                AnimationHelper.blink(roundCount);
                break;
        }
        // A human island or a finished game refreshes the island panel and re-enables the
        // all-buildings button. A computer island instead gets both action buttons disabled, and
        // its panel is not refreshed.
        if (player.isHuman() || app.state.gameOver) {
            islandPanel.refreshView();
            setAllBuildingsEnabled(true);
        } else {
            doAction.setEnabled(false);
            skipAction.setEnabled(false);
        }
    }

    /**
     * Fills the current island's own counters. Goods and production are both indexed by
     * GoodType.index, so the goods list and the production array must share that order.
     */
    public final void updateResources() {
        Game player = app.state.currentIsland();
        // Gold is shown as vpFromGoods times five, so 3 shows 15.
        gold.setText(getString(R.string.string_amount, player.vpFromGoods * 5));
        if (player.isHuman()) {
            points.setText(getString(R.string.string_amount, player.getTotalScore()));
        } else {
            points.setText("?");
        }
        List<Good> goods = player.goods;
        int[] production = player.getActiveProduction();
        setResourceText(banana, goods.get(GoodType.BANANA.index).amount, production[GoodType.BANANA.index]);
        setResourceText(palmOil, goods.get(GoodType.PALM_OIL.index).amount, production[GoodType.PALM_OIL.index]);
        setResourceText(sugar, goods.get(GoodType.SUGAR.index).amount, production[GoodType.SUGAR.index]);
        setResourceText(tobacco, goods.get(GoodType.TOBACCO.index).amount, production[GoodType.TOBACCO.index]);
        setResourceText(coffee, goods.get(GoodType.COFFEE.index).amount, production[GoodType.COFFEE.index]);
    }

    /**
     * Positive production is appended in brackets, so 4 goods with 2 produced give "4 (+2)". Zero
     * or negative production shows the plain amount through string_amount.
     */
    private void setResourceText(TextView target, int goodCount, int production) {
        String txt;
        if (production > 0) {
            txt = String.format(
                    Locale.getDefault(),
                    "%d (+%d)",
                    goodCount,
                    production);
        } else {
            txt = getString(R.string.string_amount, goodCount);
        }
        target.setText(txt);
    }

    /**
     * cityHolder stays null until onCityFragmentReady builds it, so before then both city refresh
     * methods do nothing.
     */
    public final void refreshCityView() {
        if (cityPanel.cityHolder != null) {
            cityPanel.cityHolder.refreshTradeHouse();
        }
    }

    public final void refreshCityStatus() {
        if (cityPanel.cityHolder != null) {
            cityPanel.cityHolder.refreshShore();
        }
    }

    /**
     * Redraws the shared totals. Colonists read as spent with actionsLeft in brackets, so 12 and 0
     * give "12 (0)" in red; victory point chips turn red at zero or below.
     */
    public final void updateAllTotals() {
        allColonists.setText(String.format(Locale.getDefault(),
                "%d (%d)",
                app.state.spent,
                app.state.actionsLeft));
        allColonists.setTextColor(getResources().getColor(
                (app.state.actionsLeft > 0)
                        ? R.color.black
                        : R.color.red));
        allPoints.setText(getString(R.string.string_amount,
                app.getVpChipsLeft()));
        allPoints.setTextColor(getResources().getColor(
                (app.getVpChipsLeft() > 0)
                        ? R.color.black
                        : R.color.red));
        // Each stock turns red when its formatted text is exactly "0", so the colour test relies
        // on string_amount rendering zero that way.
        allBanana.setText(getString(R.string.string_amount,
                app.getStock(GoodType.BANANA)));
        allBanana.setTextColor(getResources().getColor(
                allBanana.getText().toString().equals("0")
                        ? R.color.red
                        : R.color.black));
        allPalmOil.setText(getString(R.string.string_amount,
                app.getStock(GoodType.PALM_OIL)));
        allPalmOil.setTextColor(getResources().getColor(
                allPalmOil.getText().toString().equals("0")
                        ? R.color.red
                        : R.color.black));
        allSugar.setText(getString(R.string.string_amount,
                app.getStock(GoodType.SUGAR)));
        allSugar.setTextColor(getResources().getColor(
                allSugar.getText().toString().equals("0")
                        ? R.color.red
                        : R.color.black));
        allTobacco.setText(getString(R.string.string_amount,
                app.getStock(GoodType.TOBACCO)));
        allTobacco.setTextColor(getResources().getColor(
                allTobacco.getText().toString().equals("0")
                        ? R.color.red
                        : R.color.black));
        allCoffee.setText(getString(R.string.string_amount,
                app.getStock(GoodType.COFFEE)));
        allCoffee.setTextColor(getResources().getColor(
                allCoffee.getText().toString().equals("0")
                        ? R.color.red
                        : R.color.black));
    }

    /**
     * Copies only selectedIndex onto the adapter's existing item at that position and redraws that
     * one cell; which must be a valid adapter position.
     */
    public final void updatePlantation(int which, Tile plantation) {
        plantationsAdapter.getItem(which).selectedIndex = plantation.selectedIndex;
        plantationsAdapter.notifyItemChanged(which);
    }

    public final void setPlayers(List<Game> players) {
        // Both are null until onCreateView has run, so calls that arrive earlier are dropped.
        if (playersAdapter == null || playersList == null) {
            return;
        }
        playersAdapter.setPlayers(players);
        // Scrolls to the start player, found by its position within the given list.
        playersList.smoothScrollToPosition(players.indexOf(app.getPlayer(app.state.startIndex)));
    }

    /**
     * Points the island panel at the current island, then moves the pager to the page for
     * viewState: town square 2, island 1, players 0. Any other value leaves the page unchanged.
     */
    public final void restorePage() {
        islandPanel.setPlayerIndex(app.state.currentIndex);
        islandPanel.refreshView();
        switch (viewState) {
            case ViewState.TOWN_SQUARE_VIEW:
                pager.setCurrentItem(2);
                break;
            case ViewState.ISLAND_VIEW:
                pager.setCurrentItem(1);
                break;
            case ViewState.PLAYERS_VIEW:
                pager.setCurrentItem(0);
                break;
        }
    }

    /**
     * Enabling restores the normal tab states from viewState. Disabling stops swiping and the
     * players tab; on a narrow layout only the island or town square tab matching viewState stays
     * enabled, and on a wide layout the island button stays enabled.
     */
    public final void setControlsEnabled(boolean enabled) {
        pager.setPagingEnabled(enabled);
        if (enabled) {
            selectTab(viewState);
        } else {
            playersBtn.setEnabled(false);
            if (!isWideLayout) {
                islandBtn.setEnabled(viewState == ViewState.ISLAND_VIEW);
                townSquareBtn.setEnabled(viewState == ViewState.TOWN_SQUARE_VIEW);
            } else {
                islandBtn.setEnabled(true);
            }
        }
    }

    /**
     * Disables the all-buildings button, which also closes its pane, and hides the message before
     * checking for actions, so those two steps happen even when there is nothing to show.
     */
    public final void showPossibleActions() {
        setAllBuildingsEnabled(false);
        possibleActionsMessage.setVisibility(View.GONE);
        // A missing adapter or an empty one leaves the pane as it is.
        if (actionsAdapter == null || actionsAdapter.getItemCount() <= 0) {
            return;
        }
        // The slide-up starts when the pane is hidden or still has an animation attached, such as
        // an unfinished slide, so a pane in motion is restarted towards open.
        if (possibleActionsPane.getVisibility() == View.GONE ||
                possibleActionsPane.getAnimation() != null) {
            possibleActions.setVisibility(View.VISIBLE);
            // The tab switcher is hidden and the pane made visible when the slide begins, not when
            // it ends.
            AnimationHelper.slideUp(possibleActionsPane, new AnimationEndListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    pageSwitcher.setVisibility(View.GONE);
                    possibleActionsPane.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animatingViews.remove(possibleActionsPane);
                }
            });
            animatingViews.add(possibleActionsPane);
        }
    }

    /**
     * Slides the pane down only if it is visible, then hands control back when the current island
     * is human and not paused.
     */
    public final void hidePossibleActions() {
        if (possibleActionsPane.getVisibility() == View.VISIBLE) {
            AnimationEndListener listener = new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view changes run only while the fragment is visible, but the tracking
                    // entry is removed in every case.
                    if (isVisible()) {
                        possibleActionsPane.setVisibility(View.GONE);
                        possibleActionsMessage.setVisibility(View.GONE);
                        pageSwitcher.setVisibility(View.VISIBLE);
                        skipAction.setVisibility(View.VISIBLE);
                    }
                    animatingViews.remove(possibleActionsPane);
                }
            };
            // Clearing first cancels any slide still running on the pane before the slide-down
            // starts.
            possibleActionsPane.clearAnimation();
            Animation animation = AnimationUtils.loadAnimation(possibleActionsPane.getContext(), R.anim.slide_down);
            animation.setAnimationListener(listener);
            possibleActionsPane.startAnimation(animation);
            animatingViews.add(possibleActionsPane);
        }
        // Whether or not the pane was shown, a human, unpaused island gets swiping, tabs and the
        // all-buildings button back.
        if (app.state.currentIsland().isHuman() && !app.state.currentIsland().isPaused) {
            setControlsEnabled(true);
            setAllBuildingsEnabled(true);
        }
    }

    /**
     * Picks the page to show for the pending role. No role, and types 0, 1 and 2, choose the
     * island. Type 4 chooses the town square on narrow layouts, and type 5 does so only on a
     * narrow layout outside the island's first round. Type 3 and any other type leave viewState
     * unchanged.
     */
    public final void applyActionState(Role pendingAction) {
        if (pendingAction == null) {
            viewState = ViewState.ISLAND_VIEW;
        } else {
            switch (pendingAction.type) {
                case 0:
                    viewState = ViewState.ISLAND_VIEW;
                    break;
                case 1:
                    viewState = ViewState.ISLAND_VIEW;
                    break;
                case 2:
                    viewState = ViewState.ISLAND_VIEW;
                    break;
                case 4:
                    viewState = isWideLayout
                            ? ViewState.ISLAND_VIEW
                            : ViewState.TOWN_SQUARE_VIEW;
                    break;
                case 5:
                    if (!app.state.currentIsland().isFirstRound && !isWideLayout) {
                        viewState = ViewState.TOWN_SQUARE_VIEW;
                    } else {
                        viewState = ViewState.ISLAND_VIEW;
                    }
                    break;
            }
        }
    }

    /**
     * Handles the refresh broadcast. Counters always update. For a human island, the page is set
     * from the pending role, swiping and tabs are locked, and role type 0 gets its message pane.
     */
    @Override
    protected final void onAction(String action) {
        final Game player = app.state.currentIsland();
        switch (action) {
            case "REFRESH_VIEW":
                updateResources();
                if (app.state.currentIsland().isHuman()) {
                    final Role selectedAction = app.state.pendingOrder;
                    applyActionState(selectedAction);
                    restorePage();
                    setControlsEnabled(false);
                    // For role type 0, the action button is enabled only once the island's round
                    // is complete.
                    if (selectedAction != null &&
                            selectedAction.type == 0) {
                        doAction.setEnabled(player.isRoundComplete());
                        updateDoActionText(selectedAction);
                        // Sliding starts only while the message is hidden, so repeated refreshes
                        // do not restart it; the onAnimationStart below makes the message visible.
                        if (possibleActionsMessage.getVisibility() == View.GONE) {
                            AnimationHelper.slideUp(possibleActionsPane, new AnimationEndListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    possibleActionsPane.setVisibility(View.VISIBLE);
                                    possibleActions.setVisibility(View.GONE);
                                    possibleActionsMessage.setVisibility(View.VISIBLE);
                                    possibleActionsMessage.setText(R.string.move_workers_info);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    animatingViews.remove(possibleActionsPane);
                                }
                            });
                            animatingViews.add(possibleActionsPane);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sets the action button label for the role type. Types 0 and 5 depend on the current island's
     * state, and unlisted types keep the current label.
     */
    public final void updateDoActionText(Role selectedAction) {
        switch (selectedAction.type) {
            case 0:
                if (app.state.currentIsland().isRoundComplete()) {
                    doAction.setText(R.string.assign_workers);
                } else {
                    doAction.setText(R.string.move_workers);
                }
                break;
            case 1:
                doAction.setText(R.string.choose_plantation);
                break;
            case 2:
                doAction.setText(R.string.choose_building);
                break;
            case 3:
                doAction.setText(R.string.produce_goods);
                break;
            case 5:
                if (!app.state.currentIsland().isFirstRound) {
                    doAction.setText(R.string.send_goods);
                } else {
                    doAction.setText(R.string.return_resources);
                }
                break;
            case 4:
                doAction.setText(R.string.trade_goods);
                break;
        }
    }

    /**
     * With a role pending, the game over or a computer island, the button's current text is sent
     * as the action name, so the labels set by updateDoActionText and setDoAction decide which
     * action the host receives. Otherwise a human choosing a role toggles: while the pane is
     * hidden the host is asked for actions, and a visible pane is hidden instead.
     */
    @OnClick
    public void onActionClick(View button) {
        // Stops any animation running on the pressed button before the press is handled.
        button.clearAnimation();
        if (app.state.pendingOrder != null || app.state.gameOver ||
                !app.state.currentIsland().isHuman()) {
            actionListener.onActionNamed(((TextView) button).getText().toString());
        } else {
            if (possibleActionsPane.getVisibility() == View.GONE) {
                actionListener.onActionRequested();
            } else {
                hidePossibleActions();
            }
        }
    }

    @OnClick
    public void skipPlayer() {
        actionListener.onSkipRequested();
    }

    /**
     * Tab and reset handler; it does nothing for a computer island.
     */
    @OnClick
    public void showPlayerView() {
        if (app.state.currentIsland().isHuman()) {
            viewState = ViewState.ISLAND_VIEW;
            restorePage();
        }
    }

    @Optional
    @OnClick
    public void showCityView() {
        // Also allowed after the game ends, for any island; showPlayers below uses the same rule.
        if (app.state.currentIsland().isHuman() || app.state.gameOver) {
            viewState = ViewState.TOWN_SQUARE_VIEW;
            restorePage();
        }
    }

    @OnClick
    public void showPlayers() {
        if (app.state.currentIsland().isHuman() || app.state.gameOver) {
            viewState = ViewState.PLAYERS_VIEW;
            restorePage();
        }
    }

    /**
     * Toggles the all-buildings list for a human island. Opening refills the adapter with every
     * BuildingType value and hides the tab switcher; closing shows the switcher again.
     */
    @OnClick
    public void showBuildingsView() {
        if (app.state.currentIsland().isHuman()) {
            if (buildingsPane.getVisibility() == View.GONE) {
                buildingTypesAdapter.clear();
                buildingTypesAdapter.addAll(Arrays.asList(BuildingType.values()));
                buildingTypesAdapter.notifyDataSetChanged();
                showBuildingsPane(true);
                pageSwitcher.setVisibility(View.GONE);
            } else {
                showBuildingsPane(false);
                pageSwitcher.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The buildings pane and the pager replace each other; opening also logs the screen.
     */
    private void showBuildingsPane(boolean value) {
        buildingsPane.setVisibility(value ? View.VISIBLE : View.GONE);
        pager.setVisibility(value ? View.GONE : View.VISIBLE);
        allBuildings.setSelected(value);
        if (value) {
            Analytics.logScreen("all_buildings");
        }
    }

    /**
     * Disabling also closes the pane, while enabling leaves it closed.
     */
    public final void setAllBuildingsEnabled(boolean value) {
        allBuildings.setEnabled(value);
        if (!value) {
            showBuildingsPane(value);
        }
    }

    @Override
    public final void onCityFragmentReady() {
        // Does nothing until the island panel has its playerHolder. cityHolder then stays
        // null, and the refresh methods skip it.
        if (islandPanel.playerHolder != null) {
            View view = islandPanel.playerHolder.itemView.findViewById(R.id.cityFragment);
            BaseActivity activity = (BaseActivity) islandPanel.getActivity();
            cityPanel.cityHolder = new CityViewHolder(view);
            cityPanel.cityHolder.dragListener = cityPanel;
            cityPanel.cityHolder.setUp(activity);
            cityPanel.gameActivity = (GameActivity) activity;
        }
    }

    /**
     * Ignores a click within 1000 ms of the last accepted one, across all lists. Clicks at 5000
     * and 5600 ms keep only the first, while one at 6000 ms is accepted because the gap is not
     * below 1000.
     */
    @Override
    public final void onItemClicked(final RecyclerView recyclerView, int position) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // A building type cell reports a selection only when its holder is currently laid out and
        // its model is a BuildingType.
        if (recyclerView == buildingTypes) {
            FieldHolder holder = (FieldHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (holder != null) {
                Object model = holder.getModel();
                if (model != null && model instanceof BuildingType) {
                    selectionListener.onBuildingSelected((BuildingType) model);
                }
            }
        } else {
            // For the other lists, the pending role decides. No role means the tapped model is a
            // role to choose, and types 1, 2 and 3 expect a tile, a building type or a good; other
            // types ignore the click.
            Role pendingOrder = app.state.pendingOrder;
            final RecyclerView.ViewHolder holder =
                    recyclerView.findViewHolderForAdapterPosition(position);
            // A model of the wrong type makes its cast fail, and the ClassCastException is
            // swallowed, so such a tap does nothing.
            try {
                if (pendingOrder == null) {
                    fieldListener.chooseRole((Role) ((FieldHolder) holder).getModel());
                } else {
                    switch (pendingOrder.type) {
                        case 1:
                            fieldListener.onCardSelected((Tile) ((FieldHolder) holder).getModel());
                            break;
                        case 2:
                            fieldListener.buyBuilding(
                                    (BuildingType) ((FieldHolder) holder).getModel());
                            break;
                        case 3:
                            fieldListener.takeGood(
                                    (GoodType) ((FieldHolder) holder).getModel());
                            break;
                    }
                }
            } catch (ClassCastException e) {
            }
        }

    }

    /**
     * Reports a long press only for tile cells, passing the tile's type and returning the
     * listener's answer; other cells and positions that are not laid out return false.
     */
    @Override
    public boolean onItemLongClicked(RecyclerView recyclerView, int position, View view) {
        FieldHolder holder = (FieldHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            Object model = holder.getModel();
            if (model != null && model instanceof Tile) {
                return selectionListener.onTileSelected(
                        ((Tile) model).type);
            }
        }
        return false;
    }

    /**
     * Touch handler for cells inside a RecyclerView. A press on a cell with a model starts a drag
     * through that model as a Draggable, and the result of beginDrag decides whether the press is
     * consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            final RecyclerView rv = (RecyclerView) view.getParent();
            FieldHolder holder = (FieldHolder) rv.findContainingViewHolder(view);
            if (holder != null) {
                Draggable draggable = (Draggable) holder.getModel();
                if (draggable != null) {
                    return draggable.beginDrag(view, holder);
                }
            }
        }
        // Events not consumed by a drag are consumed here, and the release performs the one click.
        return motionEvent.getAction() != MotionEvent.ACTION_UP || view.performClick();

    }

    /**
     * Sets the label and the enabled state together; the label is also what onActionClick sends as
     * the action name.
     */
    public final void setDoAction(int message, boolean isEnabled) {
        doAction.setText(message);
        doAction.setEnabled(isEnabled);
    }

    public final void disableActions() {
        doAction.setEnabled(false);
        skipAction.setEnabled(false);
    }

    public final void pulseDoAction() {
        AnimationHelper.pulse(null, true, doAction);
    }

    public final void setSkipEnabled(boolean isEnabled) {
        skipAction.setEnabled(isEnabled);
    }

    /**
     * Pulses the gold counter and its icon. The wrapping listener, constructed with end, runs the
     * inherited end handling and then untracks both views.
     */
    public final void animateGoldCollect(AnimationEndListener end) {
        AnimationHelper.pulse(new AnimationEndListener(end) {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                animatingViews.remove(gold);
                animatingViews.remove(goldImg);
            }
        }, false, gold, goldImg);
        // Tracked right after starting, so onPause can cancel the pulse.
        animatingViews.add(gold);
        animatingViews.add(goldImg);
    }

    /**
     * Pulses the counter and icon of every good the current island produced, collected through
     * viewsForGood.
     */
    public final void animateAllGoods(AnimationEndListener end) {
        List<Good> producedGoods = app.state.currentIsland().producedGoods;
        final ArrayList<View> views = new ArrayList<>();
        for (Good good : producedGoods) {
            views.addAll(viewsForGood(good.type));
        }
        // With nothing produced, end is called at once with a null animation so the caller's
        // sequence still continues; end must not be null here.
        if (!views.isEmpty()) {
            AnimationHelper.pulse(new AnimationEndListener(end) {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    animatingViews.removeAll(views);
                }
            }, false, views.toArray(new View[views.size()]));
            animatingViews.addAll(views);
        } else {
            end.onAnimationEnd(null);
        }
    }

    /**
     * Returns the counter and the icon for a good, in that order; any other type gives an empty
     * list.
     */
    public final ArrayList<View> viewsForGood(GoodType goodType) {
        ArrayList<View> views = new ArrayList<>();
        switch (goodType) {
            case BANANA:
                views.add(banana);
                views.add(bananaImg);
                break;
            case PALM_OIL:
                views.add(palmOil);
                views.add(palmOilImg);
                break;
            case SUGAR:
                views.add(sugar);
                views.add(sugarImg);
                break;
            case COFFEE:
                views.add(coffee);
                views.add(coffeeImg);
                break;
            case TOBACCO:
                views.add(tobacco);
                views.add(tobaccoImg);
                break;
        }
        return views;
    }

    /**
     * Builds a temporary image with DeviceUtil.cloneImage and adds it to the root view, which must
     * be a RelativeLayout, then animates it with moveAndPulse towards pointsImg. The first
     * listener wraps afterFlight and removes the copy; the second wraps next and untracks both
     * images.
     */
    public final void animatePoints(AnimationEndListener afterFlight,
                                    final AnimationEndListener next) {
        final RelativeLayout layout = (RelativeLayout) getView();
        final ImageView flyingImage = DeviceUtil.cloneImage(pointsImg, allPointsImg);
        layout.addView(flyingImage);
        AnimationHelper.moveAndPulse(flyingImage, pointsImg, new AnimationEndListener(afterFlight) {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        flyingImage.clearAnimation();
                        super.onAnimationEnd(animation);
                        // The removal is posted instead of done here, so the copy leaves the
                        // layout after this animation callback has returned.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                layout.removeView(flyingImage);
                            }
                        });
                    }
                },
                new AnimationEndListener(next) {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        pointsImg.clearAnimation();
                        super.onAnimationEnd(animation);
                        animatingViews.remove(flyingImage);
                        animatingViews.remove(pointsImg);
                    }
                });
        // Both images are tracked so onPause can cancel their animations.
        animatingViews.add(flyingImage);
        animatingViews.add(pointsImg);
    }

    /**
     * Animates the most recently added building. It needs a non-empty building list and a created
     * playerHolder.
     */
    public final void animateBuilding(AnimationEndListener listener) {
        List<Building> builds = app.state.currentIsland().buildings;
        islandPanel.playerHolder.addBuilding(builds.get(builds.size() - 1), listener);
    }

    /**
     * Needs islandPanel.playerHolder to exist, as animateBuilding does.
     */
    public final void addPlantation(Tile tile, AnimationEndListener afterSlide) {
        islandPanel.playerHolder.addPlantation(tile, afterSlide);
    }

    /**
     * Implemented by the host activity; onAttach casts the context to it.
     */
    public interface ActionListener {
        void onActionRequested();

        void onActionNamed(String action);

        void onSkipRequested();
    }

    /**
     * Host callbacks for a tapped building type and a long-pressed tile type.
     */
    public interface SelectionListener {
        boolean onBuildingSelected(BuildingType buildingType);

        boolean onTileSelected(TileType tileType);
    }

    /**
     * Int constants for the three pages; only the values 1 to 3 are defined.
     */
    public static final class ViewState {

        public static final int ISLAND_VIEW = 1;
        public static final int TOWN_SQUARE_VIEW = 2;
        public static final int PLAYERS_VIEW = 3;
        private static final int[] VALUES = {ISLAND_VIEW, TOWN_SQUARE_VIEW, PLAYERS_VIEW};

        /**
         * Returns a copy so callers cannot change the shared array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected ViewState() {
        }
    }
}
