/*
 * Connects the game to the Google Play Games service and turns in-game events into achievement
 * unlocks and increments. On create it builds a sign-in client and restores pending progress from
 * a private file. On resume it tries a silent sign-in, falling back to the interactive sign-in
 * screen, and a signed-in account gets service clients and an achievement load. Game events set
 * flags and counters on the progress object and then call syncAchievements, which sends each
 * pending item and resets it, or does nothing while signed out. On pause the progress object is
 * written back to the file, so unsent items wait for a later session.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.aldanor.islarica.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GamesFragment extends Fragment {
    /**
     * Static, so it outlives fragment instances; while it holds an error from the interactive
     * sign-in, onResume skips automatic sign-in, so a failed attempt does not reopen the sign-in
     * screen on every resume.
     */
    private static ApiException lastException;
    public GoogleSignInClient signInClient;
    public AchievementsClient achievementsClient;
    private LeaderboardsClient leaderboardsClient;
    private PlayersClient playersClient;
    private EventsClient eventsClient;
    /**
     * Told of sign-in and disconnect; may be null, and each call site checks for that.
     */
    public ConnectionListener listener;
    /**
     * Set by showError and set back to null by the dismiss listener, so it is non-null only while
     * a dialog is up.
     */
    AdLoader errorDialog;
    /**
     * Initialized here so the field is usable before onCreate replaces it with the saved copy.
     */
    public AchievementProgress achievements = new AchievementProgress();

    /**
     * True only with a context, available Play services and the stored USE_SERVICE flag, which
     * counts as true when it was never stored.
     */
    public static boolean isServiceEnabled(Context c) {
        return (c != null)
                && isPlayServicesAvailable(c)
                && Hints.GAMES.getPreferences(c).getBoolean("USE_SERVICE", true);
    }

    /**
     * Stores the flag with apply, which writes asynchronously; a null context is ignored.
     */
    public static void setServiceEnabled(Context c, boolean b) {
        if (c == null) return;
        SharedPreferences.Editor editor = Hints.GAMES.getEditor(c);
        editor.putBoolean("USE_SERVICE", b).apply();
    }

    public static boolean isPlayServicesAvailable(Context c) {
        return c != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(c) == ConnectionResult.SUCCESS;
    }

    /**
     * A stored account is enough even before the service clients exist, which is why the
     * achievement paths also check achievementsClient.
     */
    public static boolean isSignedIn(Context c) {
        return isServiceEnabled(c) && GoogleSignIn.getLastSignedInAccount(c) != null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The options ask for the games scope on top of the default games sign-in.
        signInClient = GoogleSignIn.getClient(getContext(),
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(new Scope("https://www.googleapis.com/auth/games")).build());
        // The stored flag is turned off when Play services are missing; within this class, only a
        // successful player lookup after sign-in turns it back on.
        if (!isPlayServicesAvailable(getContext())) {
            setServiceEnabled(getContext(), false);
        }
        // Any failure to read the saved file, including a first run with no file, starts with
        // empty progress.
        try {
            achievements = AchievementProgress.loadFromFile(getContext());
        } catch (Exception e) {
            achievements = new AchievementProgress();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Signs in on every resume while the service is enabled, unless the last interactive
        // sign-in failed.
        if (isServiceEnabled(getContext()) && lastException == null) {
            signIn();
        }
    }

    @Override
    public final void onPause() {
        // Closes any open error dialog before the fragment pauses.
        if (errorDialog != null) errorDialog.dismiss();
        // The pending progress, including items the service has not yet received, is written under
        // the same name loadFromFile reads; an IOException here is swallowed and the pause goes
        // on.
        try (FileOutputStream fos = getContext().openFileOutput("achievements.sav", Context.MODE_PRIVATE)) {
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(achievements);
            os.close();
            //offline achievement data saved
        } catch (final IOException ignored) { }
        super.onPause();
    }

    /**
     * Tries a silent sign-in first. On success the account goes to onAccountSignedIn. On failure
     * the clients are dropped, and the sign-in screen is started under request code 9001 only when
     * the status says interactive sign-in is required; onActivityResult handles that result.
     */
    public final void signIn() {
        signInClient.silentSignIn().addOnCompleteListener(getActivity(), new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                try {
                    GoogleSignInAccount signedInAccount = task.getResult(ApiException.class);
                    onAccountSignedIn(signedInAccount);
                } catch (ApiException e) {
                    disconnect();
                    if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_REQUIRED) {
                        // Cleared so that only the outcome of the interactive attempt decides
                        // whether later resumes retry.
                        lastException = null;
                        startActivityForResult(signInClient.getSignInIntent(), 9001);
                    }
                }
            }
        });
    }

    /**
     * An exception that is not an ApiException shows status 0 in the message; the dialog gets an
     * accept callback that dismisses it and a dismiss listener that clears the field.
     */
    void showError(Exception e, String errorMsg) {
        final int status = e instanceof ApiException ? ((ApiException) e).getStatusCode() : 0;
        errorDialog = AdLoader.create(getString(R.string.games_error_reason, errorMsg, GoogleSignInStatusCodes.getStatusCodeString(status)));
        errorDialog.setListeners(new ErrorDialogCallback(this), null);
        errorDialog.setListener(new ErrorDialogDismissListener(this));
        errorDialog.show(getChildFragmentManager(), "DIALOG_TAG");
    }

    /**
     * The amount is added to the pending counter and sent at once when signed in; otherwise it
     * keeps adding up until a later sync.
     */
    public final void onManagerIncome(int amount) {
        achievements.managerCount += amount;
        syncAchievements();
    }

    /**
     * money is the player's vpFromGoods, which the screens show as five reals each, so 40 is 200.
     */
    public final void onMoneyChanged(int money) {
        // Once set, the flag stays true until a sync sends it; a lower value later does not clear
        // it.
        if (money >= 40)
            achievements.gather200Reals = true;
        syncAchievements();
    }

    public final void onResourcesProduced(List<Good> goodList) {
        // Unlike most flags this one is assigned rather than only set, so it ends true only with
        // exactly five goods that each have a nonzero amount; four goods, or five with one at
        // zero, give false.
        achievements.produceEverything = goodList.size() == 5;
        for (Good g : goodList) {
            if (g.amount == 0) {
                achievements.produceEverything = false;
                break;
            }
        }
        syncAchievements();
    }

    /**
     * Reads the tracker's records as they stand, so the win streak and overall opponent-type
     * checks include this game only if finishGame has already run.
     */
    public final void onGameFinished(List<Game> players, GameStatsTracker statsTracker) {
        achievements.firstGameFinished = true;
        achievements.gamesFinished++;
        ArrayList<Game> order = new ArrayList<>(players);
        Collections.sort(order, new PlayerOrder());
        // The win is taken from the restored flag of the first entry after sorting a copy of the
        // list with PlayerOrder; the caller's list keeps its order.
        boolean gameWon = order.get(0).restored;
        if (gameWon) {
            achievements.gameWon = true;
            achievements.winCount++;
        }
        // Example: a streak counter of 5 or more sets the flag, and 4 does not.
        if (statsTracker.overallStats.gamesWonInRow >= 5)
            achievements.winStreak = true;
        // Starts true and is cleared by any zero slot in this game's opponent-type tally, so every
        // slot must be nonzero.
        achievements.allAboard = true;
        final Statistics stats = statsTracker.lastGameStats;
        for (int i : stats.playersTypesWon) {
            if (i == 0) {
                achievements.allAboard = false;
                break;
            }
        }
        if (gameWon) {
            // Checked only after a win, and requires every slot of the overall opponent-type tally
            // to be nonzero.
            achievements.allOpponentTypes = true;
            for (int i : statsTracker.overallStats.playersTypesWon) {
                if (i == 0) {
                    achievements.allOpponentTypes = false;
                    break;
                }
            }
        }
        if (gameWon && stats.rolesTaken[5] == 0) achievements.noCaptain = true;
        // The bitwise OR is zero exactly when all five counts are zero: 0|1|0|0|0 gives 1, so one
        // built residence blocks the flag.
        if (gameWon && (stats.cityHallBuilt | stats.guildHallBuilt | stats.residenceBuilt
                | stats.fortressBuilt | stats.customsHouseBuilt) == 0) {
            achievements.onlySmallBuildings = true;
        }
        if (gameWon && stats.vpOverall >= 55) achievements.score55 = true;
        if (gameWon && stats.plantationsTaken[0] >= 6) achievements.bananaKing = true;
        // After a win the flag starts true, and any positive slot in the destroyed-resources tally
        // clears it.
        if (gameWon) {
            achievements.noResourceLost = true;
            for (int i : stats.resourcesDestroyed) {
                if (i > 0) {
                    achievements.noResourceLost = false;
                    break;
                }
            }
        }
        // Saved resources are added to the counter at every finish, won or lost.
        for (int i : stats.resourcesSaved) {
            achievements.resourcesSavedCount += i;
        }
        // Needs a strictly lower count from others than this game's resource points, so equal
        // values do not set it, and no win is required.
        if (stats.resourcesSentByOthers < stats.vpResources) achievements.sentMoreThanOthers = true;
        achievements.stoneManCount += stats.quarriesTaken;
        syncAchievements();
        // The map is reloaded after sending, so the game-end list sees what this game unlocked.
        if (isSignedIn(getContext()) && achievementsClient != null)
            achievementsClient.load(false).addOnSuccessListener(new AchievementLoadListener(this));
    }

    /**
     * Sends every pending flag and counter, then resets each one right after issuing its call,
     * without waiting for the service. It returns with nothing changed when signed out or before
     * the clients exist, leaving the items for the saved file and a later call. Counters are sent
     * as their whole pending amount: a winCount of 2 becomes a single increment of 2 steps, and
     * the counter then drops to 0.
     */
    public final void syncAchievements() {
        if (!isSignedIn(getContext()) || achievementsClient == null) return;
        final AchievementProgress a = achievements;
        final AchievementsClient client = achievementsClient;
        final Context c = getContext();
        if (a.tutorialFinished) {
            a.unlock(client, c.getString(R.string.achievement_finish_tutorial));
            a.tutorialFinished = false;
        }
        if (a.firstGameFinished) {
            a.unlock(client, c.getString(R.string.achievement_finish_your_first_game));
            a.firstGameFinished = false;
        }
        if (a.gameWon) {
            a.unlock(client, c.getString(R.string.achievement_win_a_game));
            a.gameWon = false;
        }
        if (a.winCount > 0) {
            a.increment(client, c.getString(R.string.achievement_win_10_games), a.winCount);
            a.winCount = 0;
        }
        if (a.gamesFinished > 0) {
            a.increment(client, c.getString(R.string.achievement_finish_30_games), a.gamesFinished);
            a.gamesFinished = 0;
        }
        if (a.winStreak) {
            a.unlock(client, c.getString(R.string.achievement_win_5_games_in_a_row));
            a.winStreak = false;
        }
        if (a.allAboard) {
            a.unlock(client, c.getString(R.string.achievement_all_aboard));
            a.allAboard = false;
        }
        if (a.allOpponentTypes) {
            a.unlock(client, c.getString(R.string.achievement_beat_all_opponent_types));
            a.allOpponentTypes = false;
        }
        if (a.noCaptain) {
            a.unlock(client, c.getString(R.string.achievement_dont_take_the_captain));
            a.noCaptain = false;
        }
        if (a.onlySmallBuildings) {
            a.unlock(client, c.getString(R.string.achievement_only_small_buildings));
            a.onlySmallBuildings = false;
        }
        if (a.score55) {
            a.unlock(client, c.getString(R.string.achievement_score_over_55_vp));
            a.score55 = false;
        }
        if (a.managerCount > 0) {
            a.increment(client, c.getString(R.string.achievement_the_manager), a.managerCount);
            a.managerCount = 0;
        }
        if (a.buyAllWarehouses) {
            a.unlock(client, c.getString(R.string.achievement_buy_all_warehouses));
            a.buyAllWarehouses = false;
        }
        if (a.buyAllTradingBuildings) {
            a.unlock(client, c.getString(R.string.achievement_buy_all_trading_buildings));
            a.buyAllTradingBuildings = false;
        }
        if (a.buyLargeBuilding) {
            a.unlock(client, c.getString(R.string.achievement_buy_a_large_building));
            a.buyLargeBuilding = false;
        }
        if (a.buyAllLargeBuildings) {
            a.unlock(client, c.getString(R.string.achievement_buy_all_large_buildings));
            a.buyAllLargeBuildings = false;
        }
        if (a.quarriesFour) {
            a.unlock(client, c.getString(R.string.achievement_get_4_quarries));
            a.quarriesFour = false;
        }
        if (a.stoneManCount > 0) {
            a.increment(client, c.getString(R.string.achievement_stone_man), a.stoneManCount);
            a.stoneManCount = 0;
        }
        if (a.fillIsland) {
            a.unlock(client, c.getString(R.string.achievement_fill_your_island));
            a.fillIsland = false;
        }
        if (a.bananaKing) {
            a.unlock(client, c.getString(R.string.achievement_banana_king));
            a.bananaKing = false;
        }
        if (a.gather200Reals) {
            a.unlock(client, c.getString(R.string.achievement_gather_200_reals));
            a.gather200Reals = false;
        }
        if (a.topSellerCount > 0) {
            a.increment(client, c.getString(R.string.achievement_top_seller), a.topSellerCount);
            a.topSellerCount = 0;
        }
        if (a.produceEverything) {
            a.unlock(client, c.getString(R.string.achievement_produce_everything));
            a.produceEverything = false;
        }
        if (a.firstShip) {
            a.unlock(client, c.getString(R.string.achievement_send_your_first_ship));
            a.firstShip = false;
        }
        if (a.resourcesSentCount > 0) {
            a.increment(client, c.getString(R.string.achievement_send_resources_for_35_vp), a.resourcesSentCount);
            a.resourcesSentCount = 0;
        }
        if (a.shipsSentCount > 0) {
            a.increment(client, c.getString(R.string.achievement_send_10_ships), a.shipsSentCount);
            a.shipsSentCount = 0;
        }
        if (a.shipFull) {
            a.unlock(client, c.getString(R.string.achievement_this_ship_is_full));
            a.shipFull = false;
        }
        if (a.noResourceLost) {
            a.unlock(client, c.getString(R.string.achievement_dont_lose_any_resource));
            a.noResourceLost = false;
        }
        if (a.resourcesSavedCount > 0) {
            a.increment(client, c.getString(R.string.achievement_save_50_resources), a.resourcesSavedCount);
            a.resourcesSavedCount = 0;
        }
        if (a.sentMoreThanOthers) {
            a.unlock(client, c.getString(R.string.achievement_send_more_than_others));
            a.sentMoreThanOthers = false;
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 9001: {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
                try {
                    GoogleSignInAccount signedInAccount = task.getResult(ApiException.class);
                    onAccountSignedIn(signedInAccount);
                } catch (ApiException e) {
                    // Recorded so that onResume stops signing in automatically after this failure.
                    lastException = e;
                    showError(e, getString(R.string.games_error_sign_in));
                    disconnect();
                }
            }
        }
    }

    /**
     * Creates the service clients for the account and starts two independent tasks. The player
     * lookup, on success, enables the service and notifies the listener; on failure it restarts
     * interactive sign-in. The achievement load is handled by AchievementLoadListener.
     */
    private void onAccountSignedIn(GoogleSignInAccount account) {
        achievementsClient = Games.getAchievementsClient(getContext(), account);
        leaderboardsClient = Games.getLeaderboardsClient(getContext(), account);
        eventsClient = Games.getEventsClient(getContext(), account);
        playersClient = Games.getPlayersClient(getContext(), account);
        GamesClient gamesClient = Games.getGamesClient(getContext(), account);
        // Service popups are shown in the activity's gps_popup view.
        gamesClient.setViewForPopups(getActivity().findViewById(R.id.gps_popup));
        lastException = null;
        playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                if (task.isSuccessful()) {
                    setServiceEnabled(getContext(), true);
                    if (listener != null) listener.onSignedIn();
                } else {
                    lastException = null;
                    startActivityForResult(signInClient.getSignInIntent(), 9001);
                }
            }
        });
        achievementsClient.load(false).addOnSuccessListener(new AchievementLoadListener(this));
    }

    /**
     * Turns the stored flag off, so isServiceEnabled and isSignedIn give false and
     * syncAchievements sends nothing until a later successful sign-in enables the service again.
     */
    final void disconnect() {
        setServiceEnabled(getContext(), false);
        achievementsClient = null;
        leaderboardsClient = null;
        playersClient = null;
        if (listener != null) {
            listener.onDisconnected();
        }
    }

    public interface ConnectionListener {
        void onSignedIn();

        void onDisconnected();
    }
}
