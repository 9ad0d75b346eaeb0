/*
 * Keeps two records of play statistics, both loaded from and saved to stored preferences: one for
 * the current or last game and one summed across all games. startGame wipes the stored last-game
 * values and begins a fresh record, and during play the add methods raise counters on that record.
 * finishGame then fills in the result and folds the game record into the overall one. Nothing is
 * written to storage until saveStats is called, so a caller has to call it after finishGame for
 * the totals to persist.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public final class GameStatsTracker {
    public Statistics overallStats;
    public Statistics lastGameStats;
    public Context context;

    /**
     * Loads both records at once, so a new tracker reflects whatever was last saved.
     */
    public GameStatsTracker(Context context) {
        this.context = context;
        loadStats();
    }

    /**
     * Replaces both in-memory records with fresh objects filled from storage, dropping any unsaved
     * changes.
     */
    public final void loadStats() {
        lastGameStats = new Statistics();
        lastGameStats.load(Hints.LAST_GAME_STATISTICS.getPreferences(context));
        overallStats = new Statistics();
        overallStats.load(Hints.OVERALL_STATISTICS.getPreferences(context));
    }

    public final void saveStats() {
        lastGameStats.save(Hints.LAST_GAME_STATISTICS.getEditor(context));
        overallStats.save(Hints.OVERALL_STATISTICS.getEditor(context));
    }

    public final void startGame(Game topPlayer, int playersCount) {
        // commit writes synchronously, so the stored last-game values are empty before play
        // starts; the in-memory overall record is left as it is.
        Hints.LAST_GAME_STATISTICS.getEditor(context).clear().commit();
        lastGameStats = new Statistics();
        // The slots start at two players, so a 3-player game raises slot 1; a count below 2
        // indexes out of bounds.
        lastGameStats.playersCount[playersCount - 2]++;
        // The crop id of the tile's type picks the slot.
        lastGameStats.plantationsTaken[topPlayer.tiles.get(0).type.getCropId()]++; //starting plantation is first tile in the list
        // Counted in the overall record here, so a game that is never finished still counts as
        // started.
        overallStats.gamesStarted++;
    }

    /**
     * Must follow startGame, because it builds on the game record that call created rather than
     * making its own.
     */
    public final void finishGame(boolean playerWon, int playerScore, List<Game> opponents) {
        lastGameStats.gamesFinished = 1;
        lastGameStats.gamesWon = playerWon ? 1 : 0;
        lastGameStats.vpOverall = playerScore;
        // Adds one more round on top of whatever was counted during play.
        lastGameStats.roundsTaken++;
        // Opponent types are tallied only for opponents whose restored flag is false; the type
        // code picks the slot.
        for (Game op : opponents) if (!op.restored) lastGameStats.playersTypesWon[op.type.code]++;

        // combine with overall
        overallStats.gamesStarted += lastGameStats.gamesStarted;
        overallStats.gamesFinished += lastGameStats.gamesFinished;
        overallStats.gamesWon += lastGameStats.gamesWon;
        // A win extends the streak and any other result resets it: three wins and then a loss give
        // 0.
        overallStats.gamesWonInRow = lastGameStats.gamesWon > 0 ? overallStats.gamesWonInRow + 1 : 0;
        overallStats.playersCount = Statistics.addArrays(overallStats.playersCount, lastGameStats.playersCount);
        // Opponent types reach the overall tally only after a win, and the all-opponent-types
        // check in the fragment reads this tally.
        if (lastGameStats.gamesWon > 0) {
            overallStats.playersTypesWon = Statistics.addArrays(overallStats.playersTypesWon, lastGameStats.playersTypesWon);
        }
        overallStats.roundsTaken += lastGameStats.roundsTaken;
        overallStats.rolesTaken = Statistics.addArrays(overallStats.rolesTaken, lastGameStats.rolesTaken);

        overallStats.vpResources += lastGameStats.vpResources;
        overallStats.vpOverall += lastGameStats.vpOverall;
        // Keeps the higher of the stored best and this game's score: 48 against a best of 52 keeps
        // 52.
        overallStats.vpMax = lastGameStats.vpOverall > overallStats.vpMax ? lastGameStats.vpOverall : overallStats.vpMax;

        overallStats.moneyRoles += lastGameStats.moneyRoles;
        overallStats.moneySelling += lastGameStats.moneySelling;
        overallStats.moneyBuildings += lastGameStats.moneyBuildings;
        overallStats.moneySpent += lastGameStats.moneySpent;

        overallStats.workersTaken += lastGameStats.workersTaken;
        overallStats.workersBuildings += lastGameStats.workersBuildings;
        // The best worker figure compares this game's taken plus building workers: 6 taken plus 3
        // gained, against a best of 8, sets 9.
        overallStats.workersMax =
                lastGameStats.workersBuildings + lastGameStats.workersTaken > overallStats.workersMax ?
                        lastGameStats.workersBuildings + lastGameStats.workersTaken : overallStats.workersMax;

        // Each overall array is replaced by whatever addArrays returns, not updated in place.
        overallStats.resourcesProduced = Statistics.addArrays(overallStats.resourcesProduced, lastGameStats.resourcesProduced);
        overallStats.resourcesRoles = Statistics.addArrays(overallStats.resourcesRoles, lastGameStats.resourcesRoles);
        overallStats.resourcesSaved = Statistics.addArrays(overallStats.resourcesSaved, lastGameStats.resourcesSaved);
        overallStats.resourcesDestroyed = Statistics.addArrays(overallStats.resourcesDestroyed, lastGameStats.resourcesDestroyed);
        overallStats.plantationsTaken = Statistics.addArrays(overallStats.plantationsTaken, lastGameStats.plantationsTaken);
        overallStats.quarriesTaken += lastGameStats.quarriesTaken;
        overallStats.plantationsRandomised += lastGameStats.plantationsRandomised;

        overallStats.palmOilMillBuilt += lastGameStats.palmOilMillBuilt;
        overallStats.sugarMillBuilt += lastGameStats.sugarMillBuilt;
        overallStats.largePalmOilMillBuilt += lastGameStats.largePalmOilMillBuilt;
        overallStats.largeSugarMillBuilt += lastGameStats.largeSugarMillBuilt;
        overallStats.tobaccoStorageBuilt += lastGameStats.tobaccoStorageBuilt;
        overallStats.coffeeRoasterBuilt += lastGameStats.coffeeRoasterBuilt;
        overallStats.marketBuilt += lastGameStats.marketBuilt;
        overallStats.haciendaBuilt += lastGameStats.haciendaBuilt;
        overallStats.constructionHutBuilt += lastGameStats.constructionHutBuilt;
        overallStats.warehouseBuilt += lastGameStats.warehouseBuilt;
        overallStats.hospiceBuilt += lastGameStats.hospiceBuilt;
        overallStats.officeBuilt += lastGameStats.officeBuilt;
        overallStats.largeMarketBuilt += lastGameStats.largeMarketBuilt;
        overallStats.largeWarehouseBuilt += lastGameStats.largeWarehouseBuilt;
        overallStats.universityBuilt += lastGameStats.universityBuilt;
        overallStats.factoryBuilt += lastGameStats.factoryBuilt;
        overallStats.harborBuilt += lastGameStats.harborBuilt;
        overallStats.wharfBuilt += lastGameStats.wharfBuilt;
        overallStats.guildHallBuilt += lastGameStats.guildHallBuilt;
        overallStats.residenceBuilt += lastGameStats.residenceBuilt;
        overallStats.fortressBuilt += lastGameStats.fortressBuilt;
        overallStats.customsHouseBuilt += lastGameStats.customsHouseBuilt;
        overallStats.cityHallBuilt += lastGameStats.cityHallBuilt;
    }

    /**
     * This add method and the ones below change only the game record; the overall record sees the
     * amounts only at finishGame.
     */
    public final void addRoleIncome(int roleMoney) {
        lastGameStats.moneyRoles += roleMoney;
    }

    public final void addBuildingIncome(int buildingMoney) {
        lastGameStats.moneyBuildings += buildingMoney;
    }

    public final void addWorkerTaken() {
        lastGameStats.workersTaken++;
    }

    public final void addWorkerGained() {
        lastGameStats.workersBuildings++;
    }

    /**
     * resource.index picks the slot, so each good type is tallied separately.
     */
    public final void addDestroyedResources(Good.GoodType resource, int amount) {
        lastGameStats.resourcesDestroyed[resource.index] += amount;
    }
}
