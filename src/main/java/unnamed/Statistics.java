/*
 * Holds lifetime player statistics as public counters and count arrays, stored in
 * SharedPreferences. save writes each scalar as an int and each array as the text Arrays.toString
 * produces, then commits. load reads the same keys back, parses the array text with parseIntArray,
 * and uses zeros when a key is missing. The keys in save and load must stay identical. The default
 * strings in load currently have the same lengths as the field initialisers: four, four, seven and
 * five entries.
 */
package unnamed;

import android.content.SharedPreferences;

import unnamed.Good.GoodType;

import java.util.Arrays;

public final class Statistics {

    public int gamesStarted;

    public int gamesFinished;

    public int gamesWon;

    public int gamesWonInRow;

    /**
     * Four slots; load's default string also has four entries.
     */
    public int[] playersCount = new int[4];

    /**
     * One slot per PlayerType value; the length comes from the enum.
     */
    public int[] playersTypesWon = new int[Game.PlayerType.values().length];

    public int roundsTaken;

    /**
     * Seven role slots, a fixed literal length.
     */
    public int[] rolesTaken = new int[7];

    public int vpResources;

    public int vpMax;

    public int vpOverall;

    public int moneyRoles;

    public int moneySelling;

    public int moneyBuildings;

    public int moneySpent;

    public int workersTaken;

    public int workersBuildings;

    public int workersMax;

    /**
     * The per-good arrays take their length from GoodType and are indexed like GoodType.index.
     */
    public int[] resourcesProduced = new int[GoodType.values().length];

    public int[] resourcesRoles = new int[GoodType.values().length];

    public int[] resourcesSaved = new int[GoodType.values().length];

    public int[] resourcesDestroyed = new int[GoodType.values().length];

    public int resourcesSentByOthers;

    /**
     * Five slots, a fixed literal length.
     */
    public int[] plantationsTaken = new int[5];

    public int quarriesTaken;

    public int plantationsRandomised;

    public int palmOilMillBuilt;

    public int sugarMillBuilt;

    public int largePalmOilMillBuilt;

    public int largeSugarMillBuilt;

    public int tobaccoStorageBuilt;

    public int coffeeRoasterBuilt;

    public int marketBuilt;

    public int haciendaBuilt;

    public int constructionHutBuilt;

    public int warehouseBuilt;

    public int hospiceBuilt;

    public int officeBuilt;

    public int largeMarketBuilt;

    public int largeWarehouseBuilt;

    public int universityBuilt;

    public int factoryBuilt;

    public int harborBuilt;

    public int wharfBuilt;

    public int guildHallBuilt;

    public int residenceBuilt;

    public int fortressBuilt;

    public int customsHouseBuilt;

    public int cityHallBuilt;

    /**
     * Reverses Arrays.toString: it strips the brackets, splits on comma-space, and parses each
     * piece, so "[1, 2, 3]" gives {1, 2, 3}. The result's length comes from the stored text, not
     * from the field it replaces.
     */
    private static int[] parseIntArray(String string) {
        string = string.replace("[", "").replace("]", "");
        // The separator must be exactly comma-space, as Arrays.toString writes it; other spacing
        // leaves pieces that do not parse.
        String[] counts = string.split(", ");
        int[] result = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            result[i] = Integer.valueOf(counts[i]);
        }
        return result;
    }

    /**
     * Adds y into x element by element and returns x itself, so the first argument is changed in
     * place: {1, 2} and {3, 4} leave x as {4, 6}. y needs at least as many entries as x.
     */
    public static int[] addArrays(int[] x, int[] y) {
        for (int i = 0; i < x.length; i++) {
            x[i] += y[i];
        }
        return x;
    }

    /**
     * Each field goes under a fixed upper-case key, and load reads the same key back.
     */
    public final void save(SharedPreferences.Editor editor) {
        editor.putInt("GAMES_STARTED", gamesStarted);
        editor.putInt("GAMES_FINISHED", gamesFinished);
        editor.putInt("GAMES_WON", gamesWon);
        editor.putInt("GAMES_WON_IN_ROW", gamesWonInRow);
        // Arrays are stored as Arrays.toString text, the form parseIntArray expects.
        editor.putString("PLAYERS_COUNT", Arrays.toString(playersCount));
        editor.putString("PLAYERS_TYPES_WON", Arrays.toString(playersTypesWon));
        editor.putInt("ROUNDS_TAKEN", roundsTaken);
        editor.putString("ROLES_TAKEN", Arrays.toString(rolesTaken));
        editor.putInt("VP_RESOURCES", vpResources);
        editor.putInt("VP_MAX", vpMax);
        editor.putInt("VP_OVERALL", vpOverall);
        editor.putInt("MONEY_ROLES", moneyRoles);
        editor.putInt("MONEY_SELLING", moneySelling);
        editor.putInt("MONEY_BUILDINGS", moneyBuildings);
        editor.putInt("MONEY_SPENT", moneySpent);
        editor.putInt("WORKERS_TAKEN", workersTaken);
        editor.putInt("WORKERS_BUILDINGS", workersBuildings);
        editor.putInt("WORKERS_MAX", workersMax);
        editor.putString("RESOURCES_PRODUCED", Arrays.toString(resourcesProduced));
        editor.putString("RESOURCES_ROLES", Arrays.toString(resourcesRoles));
        editor.putString("RESOURCES_SAVED", Arrays.toString(resourcesSaved));
        editor.putString("RESOURCES_DESTROYED", Arrays.toString(resourcesDestroyed));
        editor.putInt("RESOURCES_SENT_BY_OTHERS", resourcesSentByOthers);
        editor.putString("PLANTATIONS_TAKEN", Arrays.toString(plantationsTaken));
        editor.putInt("QUARRIES_TAKEN", quarriesTaken);
        editor.putInt("PLANTATIONS_RANDOMISED", plantationsRandomised);
        editor.putInt("PALM_OIL_MILL_BUILT", palmOilMillBuilt);
        editor.putInt("SUGAR_MILL_BUILT", sugarMillBuilt);
        editor.putInt("LARGE_PALM_OIL_MILL_BUILT", largePalmOilMillBuilt);
        editor.putInt("LARGE_SUGAR_MILL_BUILT", largeSugarMillBuilt);
        editor.putInt("TOBACCO_STORAGE_BUILT", tobaccoStorageBuilt);
        editor.putInt("COFFEE_ROASTER_BUILT", coffeeRoasterBuilt);
        editor.putInt("MARKET_BUILT", marketBuilt);
        editor.putInt("HACIENDA_BUILT", haciendaBuilt);
        editor.putInt("CONSTRUCTION_HUT_BUILT", constructionHutBuilt);
        editor.putInt("WAREHOUSE_BUILT", warehouseBuilt);
        editor.putInt("HOSPICE_BUILT", hospiceBuilt);
        editor.putInt("OFFICE_BUILT", officeBuilt);
        editor.putInt("LARGE_MARKET_BUILT", largeMarketBuilt);
        editor.putInt("LARGE_WAREHOUSE_BUILT", largeWarehouseBuilt);
        editor.putInt("UNIVERSITY_BUILT", universityBuilt);
        editor.putInt("FACTORY_BUILT", factoryBuilt);
        editor.putInt("HARBOR_BUILT", harborBuilt);
        editor.putInt("WHARF_BUILT", wharfBuilt);
        editor.putInt("GUILD_HALL_BUILT", guildHallBuilt);
        editor.putInt("RESIDENCE_BUILT", residenceBuilt);
        editor.putInt("FORTRESS_BUILT", fortressBuilt);
        editor.putInt("CUSTOMS_HOUSE_BUILT", customsHouseBuilt);
        editor.putInt("CITY_HALL_BUILT", cityHallBuilt);
        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    /**
     * A missing key leaves its counter at 0. A stored array replaces the field with whatever
     * length it had when it was saved.
     */
    public final void load(SharedPreferences preferences) {
        gamesStarted = preferences.getInt("GAMES_STARTED", 0);
        gamesFinished = preferences.getInt("GAMES_FINISHED", 0);
        gamesWon = preferences.getInt("GAMES_WON", 0);
        gamesWonInRow = preferences.getInt("GAMES_WON_IN_ROW", 0);
        // The default text must parse through parseIntArray, so it keeps the bracketed comma-space
        // form.
        playersCount = parseIntArray(preferences.getString("PLAYERS_COUNT", "[0, 0, 0, 0]"));
        playersTypesWon = parseIntArray(preferences.getString("PLAYERS_TYPES_WON", "[0, 0, 0, 0]"));
        roundsTaken = preferences.getInt("ROUNDS_TAKEN", 0);
        rolesTaken = parseIntArray(preferences.getString("ROLES_TAKEN", "[0, 0, 0, 0, 0, 0, 0]"));
        vpResources = preferences.getInt("VP_RESOURCES", 0);
        vpMax = preferences.getInt("VP_MAX", 0);
        vpOverall = preferences.getInt("VP_OVERALL", 0);
        moneyRoles = preferences.getInt("MONEY_ROLES", 0);
        moneySelling = preferences.getInt("MONEY_SELLING", 0);
        moneyBuildings = preferences.getInt("MONEY_BUILDINGS", 0);
        moneySpent = preferences.getInt("MONEY_SPENT", 0);
        workersTaken = preferences.getInt("WORKERS_TAKEN", 0);
        workersBuildings = preferences.getInt("WORKERS_BUILDINGS", 0);
        workersMax = preferences.getInt("WORKERS_MAX", 0);
        resourcesProduced = parseIntArray(preferences.getString("RESOURCES_PRODUCED", "[0, 0, 0, 0, 0]"));
        resourcesRoles = parseIntArray(preferences.getString("RESOURCES_ROLES", "[0, 0, 0, 0, 0]"));
        resourcesSaved = parseIntArray(preferences.getString("RESOURCES_SAVED", "[0, 0, 0, 0, 0]"));
        resourcesDestroyed = parseIntArray(preferences.getString("RESOURCES_DESTROYED", "[0, 0, 0, 0, 0]"));
        resourcesSentByOthers = preferences.getInt("RESOURCES_SENT_BY_OTHERS", 0);
        plantationsTaken = parseIntArray(preferences.getString("PLANTATIONS_TAKEN", "[0, 0, 0, 0, 0]"));
        quarriesTaken = preferences.getInt("QUARRIES_TAKEN", 0);
        plantationsRandomised = preferences.getInt("PLANTATIONS_RANDOMISED", 0);
        palmOilMillBuilt = preferences.getInt("PALM_OIL_MILL_BUILT", 0);
        sugarMillBuilt = preferences.getInt("SUGAR_MILL_BUILT", 0);
        largePalmOilMillBuilt = preferences.getInt("LARGE_PALM_OIL_MILL_BUILT", 0);
        largeSugarMillBuilt = preferences.getInt("LARGE_SUGAR_MILL_BUILT", 0);
        tobaccoStorageBuilt = preferences.getInt("TOBACCO_STORAGE_BUILT", 0);
        coffeeRoasterBuilt = preferences.getInt("COFFEE_ROASTER_BUILT", 0);
        marketBuilt = preferences.getInt("MARKET_BUILT", 0);
        haciendaBuilt = preferences.getInt("HACIENDA_BUILT", 0);
        constructionHutBuilt = preferences.getInt("CONSTRUCTION_HUT_BUILT", 0);
        warehouseBuilt = preferences.getInt("WAREHOUSE_BUILT", 0);
        hospiceBuilt = preferences.getInt("HOSPICE_BUILT", 0);
        officeBuilt = preferences.getInt("OFFICE_BUILT", 0);
        largeMarketBuilt = preferences.getInt("LARGE_MARKET_BUILT", 0);
        largeWarehouseBuilt = preferences.getInt("LARGE_WAREHOUSE_BUILT", 0);
        universityBuilt = preferences.getInt("UNIVERSITY_BUILT", 0);
        factoryBuilt = preferences.getInt("FACTORY_BUILT", 0);
        harborBuilt = preferences.getInt("HARBOR_BUILT", 0);
        wharfBuilt = preferences.getInt("WHARF_BUILT", 0);
        guildHallBuilt = preferences.getInt("GUILD_HALL_BUILT", 0);
        residenceBuilt = preferences.getInt("RESIDENCE_BUILT", 0);
        fortressBuilt = preferences.getInt("FORTRESS_BUILT", 0);
        customsHouseBuilt = preferences.getInt("CUSTOMS_HOUSE_BUILT", 0);
        cityHallBuilt = preferences.getInt("CITY_HALL_BUILT", 0);
    }

}
