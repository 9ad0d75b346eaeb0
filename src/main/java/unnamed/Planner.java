/*
 * Chooses moves for a computer-controlled island: which role to take, which tile or building to
 * pick, and whether selling or shipping would pay. refresh reads the shared GameApplication state
 * and compares it with six two-digit thresholds to select one of three configured variants. That
 * variant's title, subtitle, code and note then steer pickBestAction, rearrange, pickBuilding and
 * pickTile. chooseMayor, chooseSettler and chooseTrader read the character at index 1 of a
 * strategy entry to pick their rule. chooseForBuilding and chooseSettler leave a building letter
 * or crop digit in choice, which pickTile reads first and clears once that tile is offered.
 */
package unnamed;

import android.util.SparseIntArray;

import com.aldanor.costarica.GameApplication;

import unnamed.Building.BuildingType;
import unnamed.Good.GoodType;
import unnamed.Tile.TileType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Planner implements Serializable {

    /**
     * Six thresholds, each a minimum that a game figure must reach. refresh checks actions, limit
     * and demand to leave the fallback variant, and cost, reserve and stock to reach the primary
     * one.
     */
    private int actions;
    private int cost;
    private int demand;
    private int stock;
    private int reserve;
    private int limit;

    /**
     * Index of the variant last copied into the public strings. -1 matches no index, so the first
     * refresh always copies.
     */
    private int lastVariant = -1;
    /**
     * Strings per variant, indexed 0 primary, 1 secondary and 2 fallback. The constructor replaces
     * these three-slot arrays with the configured values.
     */
    private String[] hintsByVariant = new String[3];
    private String[] titlesByVariant = new String[3];
    private String[] subtitlesByVariant = new String[3];
    private String[] codesByVariant = new String[3];

    /**
     * Strings of the active variant. The last seven characters of title break ties in
     * pickBestAction, and subtitle orders letters in rearrange. The positions of the factory,
     * harbor and wharf letters in code matter to pickBuilding, and note is the hint string that
     * pickTile walks.
     */
    public String title = "";
    private String subtitle = "";
    public String code = "";
    private String note = "";
    /**
     * Building letter or 1-based crop digit set by chooseForBuilding and chooseSettler. pickTile
     * turns it into a crop id and clears it only when that tile is among the options.
     */
    public String choice = "";

    public boolean ready;
    public boolean active;
    /**
     * The island this planner decides for. Its tiles, buildings, colonists and goods feed the
     * choices below.
     */
    public Game town;

    Planner(Game town, AiConfig config) {
        this.town = town;
        // Each threshold takes two consecutive digits of config.thresholds, so the string needs at
        // least twelve characters. For example, a string beginning 0507 gives cost 5 and actions
        // 7. A pair that is not numeric makes Integer.valueOf throw.
        this.cost = Integer.valueOf(config.thresholds.substring(0, 2));
        this.actions = Integer.valueOf(config.thresholds.substring(2, 4));
        this.stock = Integer.valueOf(config.thresholds.substring(4, 6));
        this.demand = Integer.valueOf(config.thresholds.substring(6, 8));
        this.reserve = Integer.valueOf(config.thresholds.substring(8, 10));
        this.limit = Integer.valueOf(config.thresholds.substring(10, 12));
        this.titlesByVariant = new String[]{ config.primaryTitle, config.secondaryTitle, config.fallbackTitle };
        this.subtitlesByVariant = new String[]{ config.primarySubtitle, config.secondarySubtitle, config.fallbackSubtitle };
        this.codesByVariant = new String[]{ config.primaryCode, config.secondaryCode, config.fallbackCode };
        this.hintsByVariant = new String[]{ config.primaryHint, config.secondaryHint, config.fallbackHint };
    }

    /**
     * Picks variant 0, 1 or 2 from the colonists left, the victory point chips left and the
     * smallest building count on any island. It copies that variant's strings only when the index
     * differs from the last one copied.
     */
    public final void refresh() {
        GameApplication game = GameApplication.getInstance();
        // smallest building count of all islands, at most 12
        int fewest = 12;
        // Keeps a running minimum. With islands holding 5 and 9 buildings, fewest ends as 5; with
        // no islands it stays 12.
        for (Game island : game.state.islands) {
            int count = island.buildings.size();
            if (count >= fewest) {
                count = fewest;
            }
            fewest = count;
        }
        // The fallback holds unless the looser gate passes: actions against colonists left, limit
        // against fewest and demand against chips left. Example: actions 10, limit 4 and demand 8
        // pass with 12 colonists, 6 buildings and 9 chips. Variant 0 then also needs cost, reserve
        // and stock to be within those same figures.
        int which = 2;
        if (this.actions <= game.getColonistsLeft() && this.limit <= fewest && this.demand <= game.getVpChipsLeft()) {
            if (this.cost <= game.getColonistsLeft() && this.reserve <= fewest && this.stock <= game.getVpChipsLeft()) {
                which = 0;
            } else {
                which = 1;
            }
        }

        // When the variant is unchanged nothing is copied, so any value written to the public
        // title or code in between stays in place.
        if (which != this.lastVariant) {
            this.lastVariant = which;
            this.title = this.titlesByVariant[which];
            this.subtitle = this.subtitlesByVariant[which];
            this.code = this.codesByVariant[which];
            this.note = this.hintsByVariant[which];
        }
    }

    /**
     * Linear search that returns the first role of the given type. When no role matches it returns
     * a new Role(-1) instead of null, so callers read count or compare without a null check.
     */
    public static Role findByKind(List<Role> roles, int roleType) {
        for (Role r : roles) {
            if (r.type == roleType) {
                return r;
            }
        }

        return new Role(-1);
    }

    /**
     * Rows 1 to 4 of a buildingCounts result are palm oil, sugar, tobacco and coffee. A crop
     * qualifies when the island has tiles of it but no processing capacity. Each qualifying crop
     * asks chooseForBuilding and overwrites chosen, so the crop checked last decides the result.
     * With no crop qualifying, the method returns null. Rows 0 and 5 are not looked at.
     */
    public final Role chooseByCounts(List<Role> roles, int[][] counts) {
        Role chosen = null;

        for(int i = 1; i < 5; i++) {
            if (counts[i][0] > 0 && counts[i][2] == 0) {
                switch(i) {
                    case 1:
                        // The large mill is asked only when the small one gave null, which
                        // chooseForBuilding returns when GameState lacks that building.
                        chosen = this.chooseForBuilding(roles, BuildingType.PALM_OIL_MILL);
                        if (chosen == null) {
                            chosen = this.chooseForBuilding(roles, BuildingType.LARGE_PALM_OIL_MILL);
                        }
                        break;
                    case 2:
                        chosen = this.chooseForBuilding(roles, BuildingType.SUGAR_MILL);
                        if (chosen == null) {
                            chosen = this.chooseForBuilding(roles, BuildingType.LARGE_SUGAR_MILL);
                        }
                        break;
                    case 3:
                        chosen = this.chooseForBuilding(roles, BuildingType.TOBACCO_STORAGE);
                        break;
                    case 4:
                        chosen = this.chooseForBuilding(roles, BuildingType.COFFEE_ROASTER);
                }
            }
        }

        return chosen;
    }

    /**
     * Null when GameState lacks the building. Otherwise it takes role 2 and records the building
     * letter in choice when quarries (capped at maxQuarries) plus vpFromGoods plus role 2's count
     * plus one reach the cost; if not, it returns the best action with no minimum.
     */
    public final Role chooseForBuilding(List<Role> roles, BuildingType building) {
        Role result = null;
        if (GameState.hasBuilding(building)) {
            // Quarries count toward the cost only up to the building's maxQuarries.
            int quarries = this.town.countQuarries();
            if (quarries > building.maxQuarries) {
                quarries = building.maxQuarries;
            }

            // Example: cost 4, maxQuarries 2 and three quarries give 2. With vpFromGoods 1 and a
            // role 2 count of 0, the sum 2 + 1 + 0 + 1 = 4 reaches the cost, so role 2 is returned
            // and choice gets the building letter.
            if (quarries + this.town.vpFromGoods + Planner.findByKind(roles, 2).count + 1 >= building.cost) {
                result = Planner.findByKind(roles, 2);
                this.choice = building.getLetter();
            } else {
                // On this path choice is left as it was.
                result = this.pickBestAction(roles, -1);
            }
        }

        return result;
    }

    /**
     * The code sits at index 1. '0' always gives role 0, and 'f' gives it when spent modulo the
     * island count is 1. A number gives it when places reach it. Any other outcome returns null.
     */
    public final Role chooseMayor(String entry, List<Role> roles) {
        GameApplication game = GameApplication.getInstance();

        // Any character other than '0' and 'f' is read as a number from index 1 onward, so such an
        // entry must be numeric there or Integer.valueOf throws.
        switch(entry.codePointAt(1)) {
            case '0':
                return Planner.findByKind(roles, 0);
            case 'f':
                // Example: 3 islands and spent 7 give 7 % 3 = 1, so role 0 is taken. With spent 6
                // the remainder is 0, and the break leads to the null return.
                if (game.state.spent % game.state.islands.size() == 1) {
                    return Planner.findByKind(roles, 0);
                }
                break;
            default:
                int needed = Integer.valueOf(entry.substring(1));
                // places starts as unupgraded tiles minus colonists and then adds the
                // buildings' remaining places. Example: 5 tiles with 2 upgraded and 1 colonist give
                // places = 2.
                int places = -this.town.colonists;

                for(Tile t : this.town.tiles) {
                    places += 1 - (t.upgraded ? 1 : 0);
                }

                // The first test uses tile places alone. Only if it fails are the getWorkers
                // values of the buildings added and the test repeated.
                if (places >= needed) {
                    return Planner.findByKind(roles, 0);
                }

                for (Building b: this.town.buildings) {
                    places += b.getWorkers();
                }

                if (places >= needed) {
                    return Planner.findByKind(roles, 0);
                }
        }

        return null;
    }

    /**
     * The character at index 1 selects the rule. 'd' and 's' scan the crops listed in catalog, and
     * a number names one crop. A successful rule returns role 1 and stores the 1-based crop digit
     * in choice. When the rule finds nothing, choice keeps its old value.
     */
    public final Role chooseSettler(String entry, String catalog, int[][] counts, List<Role> roles) {
        GameApplication game = GameApplication.getInstance();

        Role chosen;
        switch(entry.codePointAt(1)) {
            case 'd':
                chosen = null;

                // The loop counts down from crop 5 to crop 0 and overwrites on each hit, so choice
                // ends with the lowest listed crop that has no tiles on this island. Example:
                // catalog 135 on an island with tiles only of crop 4 sets 3 and then 1.
                for (int i = 5; i >= 0; --i) {
                    if (catalog.contains(String.valueOf(i + 1)) && counts[i][0] == 0) {
                        chosen = Planner.findByKind(roles, 1);
                        this.choice = String.valueOf(i + 1);
                    }
                }
                break;
            case 's':
                chosen = null;

                // The loop counts up from crop 0 to crop 4, so choice ends with the highest listed
                // crop whose column 2 in counts exceeds its column 0. Crop 6 is never checked
                // here.
                for (int i = 0; i < 5; ++i) {
                    if (catalog.contains(String.valueOf(i + 1)) && counts[i][2] > counts[i][0]) {
                        chosen = Planner.findByKind(roles, 1);
                        this.choice = String.valueOf(i + 1);
                    }
                }
                break;
            default:
                // A number names crop number - 1. It counts only if the catalog lists it, or for
                // 6 when quarries are left.
                int number = Integer.valueOf(entry.substring(1));
                // && binds tighter than ||, so the quarry test applies only to number 6.
                if (catalog.contains(entry.substring(1)) || number == 6 && game.hasQuarries()) {
                    // how many tiles of this crop are still worth taking
                    int wanted;
                    switch(number) {
                        // Crop 1 needs no processing building and is worth up to 12 tiles. Numbers
                        // outside 1 to 6 get 0.
                        case 1:
                            wanted = 12;
                            break;
                        case 2:
                            // wanted ends as 0, 1, 3 or 4: a small mill with no large one gives 4
                            // - 3 = 1. A building counts whether this island owns it or GameState
                            // reports it.
                            wanted = 3;
                            if (this.town.hasBuilding(BuildingType.PALM_OIL_MILL) || GameState.hasBuilding(BuildingType.PALM_OIL_MILL)) {
                                wanted = 4;
                            }

                            if (!this.town.hasBuilding(BuildingType.LARGE_PALM_OIL_MILL) && !GameState.hasBuilding(BuildingType.LARGE_PALM_OIL_MILL)) {
                                wanted -= 3;
                            }
                            break;
                        // Sugar reaches the same outcomes as palm oil from the other side. Both
                        // mills give 4, only the large mill gives 3, only the small mill gives 4 -
                        // 3 = 1, and neither gives 3 - 3 = 0.
                        case 3:
                            wanted = 4;
                            if (!this.town.hasBuilding(BuildingType.SUGAR_MILL) && !GameState.hasBuilding(BuildingType.SUGAR_MILL)) {
                                wanted = 3;
                            }

                            if (!this.town.hasBuilding(BuildingType.LARGE_SUGAR_MILL) && !GameState.hasBuilding(BuildingType.LARGE_SUGAR_MILL)) {
                                wanted -= 3;
                            }
                            break;
                        // Tobacco is worth three tiles and coffee two. Each drops to 0 when
                        // neither this island nor GameState has its processing building.
                        case 4:
                            wanted = 3;
                            if (!this.town.hasBuilding(BuildingType.TOBACCO_STORAGE) && !GameState.hasBuilding(BuildingType.TOBACCO_STORAGE)) {
                                wanted = 0;
                            }
                            break;
                        case 5:
                            wanted = 2;
                            if (!this.town.hasBuilding(BuildingType.COFFEE_ROASTER) && !GameState.hasBuilding(BuildingType.COFFEE_ROASTER)) {
                                wanted = 0;
                            }
                            break;
                        // The quarry stays at 4 whatever is built.
                        case 6:
                            wanted = 4;
                            break;
                        default:
                            wanted = 0;
                    }

                    // Role 1 is chosen while this island holds fewer tiles of the crop than wanted;
                    // otherwise the fall-through below returns null.
                    if (counts[number - 1][0] < wanted) {
                        chosen = Planner.findByKind(roles, 1);
                        this.choice = String.valueOf(number);
                        // This break leaves the outer switch, so the reset to null below runs only
                        // when the catalog test or the tile count failed.
                        break;
                    }
                }

                chosen = null;
        }

        return chosen;
    }

    /**
     * Works out the sale limit this island could reach now: the best price plus 1, plus the role 4
     * count. It then applies the rule chosen by the character at index 1. Letters compare against
     * what the following islands could still sell, while a number is the limit required.
     */
    public final Role chooseTrader(String entry, List<Role> roles) {
        GameApplication game = GameApplication.getInstance();
        int island = game.state.islands.indexOf(this.town);

        // slotPattern starts as the digit string of the good indexes in game.state.stats.goods.
        // findOfficeSlot skips those indexes unless the seller has an office in use.
        String slotPattern = "";
        Iterator<GoodType> goods = game.state.stats.goods.iterator();
        while (goods.hasNext()) {
            slotPattern = slotPattern + goods.next().index;
        }

        int[] slot = findOfficeSlot(island, slotPattern);
        int limit;
        if (slot != null) {
            // Example: a slot of good 3 at price 4 gives limit 5, and a role 4 count of 1 raises
            // it to 6.
            limit = slot[1] + 1;
        } else {
            limit = 0;
        }

        limit += Planner.findByKind(roles, 4).count;

        Role chosen;
        switch(entry.codePointAt(1)) {
            case 'f':
            case 'g':
            case 'm':
            case 't':
            case 'u':
                // With a limit under 2, every letter rule returns null.
                if (limit >= 2) {
                    // This island's own good joins the pattern, so the following islands are
                    // tested without it.
                    slotPattern = slotPattern + (slot != null ? slot[0] : "");
                    String capacities = "";

                    // Steps seat by seat through CircularIndex.next. Each island there with
                    // something to sell appends its good to slotPattern, and appends the decimal
                    // digits of its good index plus price to capacities. Once slotPattern has four
                    // characters, no more islands are added.
                    for (int i = 0; i < game.state.islands.size(); ++i) {
                        if (slotPattern.length() < 4) {
                            island = CircularIndex.next(island, game.state.islands.size());
                            int[] othersSlot = findOfficeSlot(island, slotPattern);
                            if (othersSlot != null) {
                                slotPattern = slotPattern + othersSlot[0];
                                capacities = capacities + (othersSlot[0] + othersSlot[1]);
                            }
                        }
                    }

                    boolean available;
                    switch(entry.codePointAt(1)) {
                        case 'f':
                            // 'f' needs no following island able to sell. 'g' accepts that case
                            // too, or a limit above 3.
                            available = capacities.length() == 0;
                            break;
                        case 'g':
                            available = capacities.length() == 0 || limit > 3;
                            break;
                        case 'm':
                            // 'm' returns role 4 unless one digit of capacities, read at positions
                            // 2, 4 and so on, exceeds limit. When capacities has fewer than three
                            // characters the loop does not run, so role 4 is returned.
                            chosen = Planner.findByKind(roles, 4);

                            for(int i = 2; i < capacities.length(); i += 2) {
                                if (Integer.valueOf(capacities.substring(i, i + 1)) > limit) {
                                    chosen = null;
                                    break;
                                }
                            }

                            return chosen;
                        case 't':
                            // 't' allows capacities of up to two characters. 'u' allows the same,
                            // or a limit above 3.
                            available = capacities.length() < 3;
                            break;
                        case 'u':
                            available = capacities.length() < 3 || limit > 3;
                            break;
                        default:
                            available = false;
                    }

                    chosen = available ? Planner.findByKind(roles, 4) : null;
                    return chosen;
                }

                chosen = null;
                break;
            default:
                // A number is the minimum limit. 0 always takes role 4; any other value needs a
                // sellable good and a limit at least that large. Example: target 3 with limit 6
                // takes role 4. With no sellable good the result is null, even if the role count
                // alone reaches 3.
                int targetExport = Integer.valueOf(entry.substring(1));
                if (targetExport == 0) {
                    chosen = Planner.findByKind(roles, 4);
                    break;
                }

                if (slot != null && limit >= targetExport) {
                    chosen = Planner.findByKind(roles, 4);
                    break;
                }

                chosen = null;
        }

        return chosen;
    }

    /**
     * Per crop: [0] tiles, [1] upgraded tiles, [2] processing capacity built,
     * [3] processing capacity in use, [4] upgraded tiles that can be processed.
     */
    public final int[][] buildingCounts() {

        // Six rows by crop id, of which only columns 0 to 4 are filled.
        int[][] counts = new int[6][6];

        int lc = this.town.tiles.size();

        for(int i = 0; i < lc; ++i) {
            Tile t = this.town.tiles.get(i);
            // The crop id of the tile picks the row. Column 0 counts all tiles and column 1 the
            // upgraded ones.
            ++counts[t.type.getCropId()][0];
            int[] row = counts[t.type.getCropId()];
            row[1] += t.upgraded? 1 : 0;
        }

        // Crops 0 and 5 get fixed values of 13 and 4, both built and in use, so their column 2 is
        // never 0.
        counts[0][2] = 13;
        counts[0][3] = 13;
        // Small mills add 1 and large mills 3, tobacco storage adds 3 and the coffee roaster 2.
        // Column 2 uses hasBuilding, column 3 isBuildingUsed.
        counts[1][2] = (this.town.hasBuilding(BuildingType.PALM_OIL_MILL)? 1 : 0) + (this.town.hasBuilding(BuildingType.LARGE_PALM_OIL_MILL)? 3 : 0);
        counts[1][3] = (this.town.isBuildingUsed(BuildingType.PALM_OIL_MILL)? 1 : 0) + (this.town.isBuildingUsed(BuildingType.LARGE_PALM_OIL_MILL)? 3 : 0);
        counts[2][2] = (this.town.hasBuilding(BuildingType.SUGAR_MILL)? 1 : 0) + (this.town.hasBuilding(BuildingType.LARGE_SUGAR_MILL)? 3 : 0);
        counts[2][3] = (this.town.isBuildingUsed(BuildingType.SUGAR_MILL)? 1 : 0) + (this.town.isBuildingUsed(BuildingType.LARGE_SUGAR_MILL)? 3 : 0);
        counts[3][2] = this.town.hasBuilding(BuildingType.TOBACCO_STORAGE)? 3 : 0;
        counts[3][3] = this.town.isBuildingUsed(BuildingType.TOBACCO_STORAGE)? 3 : 0;
        counts[4][2] = this.town.hasBuilding(BuildingType.COFFEE_ROASTER)? 2 : 0;
        counts[4][3] = this.town.isBuildingUsed(BuildingType.COFFEE_ROASTER)? 2 : 0;
        counts[5][2] = 4;
        counts[5][3] = 4;

        // Column 4 is the smaller of upgraded tiles and capacity in use. Example: 3 upgraded sugar
        // tiles with only a small mill in use give 1.
        for(int i = 0; i < 6; ++i) {
            if (counts[i][1] > counts[i][3]) {
                counts[i][4] = counts[i][3];
            } else {
                counts[i][4] = counts[i][1];
            }
        }

        return counts;
    }

    /**
     * Cuts the building-order string entry down to L characters. It first removes letters for
     * buildings of no use here, then balances crop digits against processing letters, then drops
     * trade buildings when few crops are listed. If the length is still not L, it rebuilds the
     * order from subtitle. After each removal it checks the length and returns once it equals L.
     */
    public final String rearrange(String entry, int L) {

        String newEntry = new String(entry);

        // For each crop, column 0 counts processing letters B to E for crops 1 to 4, and column 1
        // counts digits 1 to 6 for crops 0 to 5. Example: 23BC gives c[1] = {1, 1} and c[2] = {1,
        // 1}.
        int[][] c = new int[6][2];

        int lc = newEntry.length();

        for(int i = 0; i < lc; ++i) {
            switch (newEntry.substring(i, i + 1).codePointAt(0)) {
                case '1':
                    ++c[0][1];
                    break;
                case '2':
                    ++c[1][1];
                    break;
                case '3':
                    ++c[2][1];
                    break;
                case '4':
                    ++c[3][1];
                    break;
                case '5':
                    ++c[4][1];
                    break;
                case '6':
                    ++c[5][1];
                    break;
                case 'B':
                    ++c[1][0];
                    break;
                case 'C':
                    ++c[2][0];
                    break;
                case 'D':
                    ++c[3][0];
                    break;
                case 'E':
                    ++c[4][0];
            }
        }

        // Because the test is k > 0, a letter at index 0 is never removed by these three checks.
        // The hospice goes when no tile slot is free, the hacienda when fewer than two are free,
        // and the construction hut when no quarries remain. These removals do not change c.
        int k = newEntry.indexOf(BuildingType.HOSPICE.getLetter());
        if (k > 0 && this.town.freeTileSlots() == 0) {
            newEntry = newEntry.substring(0, k) + newEntry.substring(k + 1);
            if (newEntry.length() == L) {
                return newEntry;
            }
        }

        k = newEntry.indexOf(BuildingType.HACIENDA.getLetter());
        if (k > 0 && this.town.freeTileSlots() < 2) {
            newEntry = newEntry.substring(0, k) + newEntry.substring(k + 1);
            if (newEntry.length() == L) {
                return newEntry;
            }
        }

        k = newEntry.indexOf(BuildingType.CONSTRUCTION_HUT.getLetter());
        if (k > 0 && GameApplication.getInstance().getQuarryCount() == 0) {
            newEntry = newEntry.substring(0, k) + newEntry.substring(k + 1);
            if (newEntry.length() == L) {
                return newEntry;
            }
        }

        // drop whichever of tile or processing letter is in excess
        for(int i = 1; i < 5; ++i) {
            // Applies to crops 1 to 4 only. Example: 3CC gives d = 2 - 1 = 1 for crop 2, so the
            // first C is removed; 33C gives d = -1, so the first 3 goes. indexOf removes the first
            // copy wherever it stands, index 0 included.
            int d = c[i][0] - c[i][1];
            if (d > 0) {
                String sp = String.valueOf(Character.toChars('A' + i));

                for(int n = 0; n < d; ++n) {
                    k = newEntry.indexOf(sp);
                    if (k != -1) {
                        newEntry = newEntry.substring(0, k) + newEntry.substring(k + 1);
                        --c[i][0];
                        if (newEntry.length() == L) {
                            return newEntry;
                        }
                    }
                }
            } else if (d < 0) {
                String sp = String.valueOf(Character.toChars('1' + i));

                for(int n = 0; n < -d; ++n) {
                    k = newEntry.indexOf(sp);
                    if (k != -1) {
                        newEntry = newEntry.substring(0, k) + newEntry.substring(k + 1);
                        --c[i][1];
                        if (newEntry.length() == L) {
                            return newEntry;
                        }
                    }
                }
            }
        }

        // g is the number of crop digits 1 to 5 still counted in c, and n is how many of those
        // crops appear. Quarry digits count toward neither. Example: 1, 1 and 3 give g = 3 and n =
        // 2.
        int g = 0;
        int n = 0;

        for(int i = 0; i < 5; ++i) {
            g += c[i][1];
            if (c[i][1] > 0) {
                ++n;
            }
        }

        // Each later step runs only while the length still differs from L. The markets, office,
        // harbor and wharf go when no crop digit is left, the warehouses when at most one is, and
        // the factory when at most one crop is listed.
        newEntry = dropMarker(newEntry, BuildingType.MARKET, g, 0);
        if (newEntry.length() != L) {
            newEntry = dropMarker(newEntry, BuildingType.OFFICE, g, 0);
            if (newEntry.length() != L) {
                newEntry = dropMarker(newEntry, BuildingType.LARGE_MARKET, g, 0);
                if (newEntry.length() != L) {
                    newEntry = dropMarker(newEntry, BuildingType.HARBOR, g, 0);
                    if (newEntry.length() != L) {
                        newEntry = dropMarker(newEntry, BuildingType.WHARF, g, 0);
                        if (newEntry.length() != L) {
                            newEntry = dropMarker(newEntry, BuildingType.WAREHOUSE, g, 1);
                            if (newEntry.length() != L) {
                                newEntry = dropMarker(newEntry, BuildingType.LARGE_WAREHOUSE, g, 1);
                                if (newEntry.length() != L) {
                                    newEntry = dropMarker(newEntry, BuildingType.FACTORY, n, 1);
                                    if (newEntry.length() != L) {
                                        // The office also goes when neither a tobacco nor a coffee
                                        // digit is counted. c includes the removals made while
                                        // balancing.
                                        k = newEntry.indexOf(BuildingType.OFFICE.getLetter());
                                        if (k > 0 && c[3][1] == 0 && c[4][1] == 0) {
                                            newEntry = newEntry.substring(0, k) + newEntry.substring(k + 1);
                                            if (newEntry.length() == L) {
                                                return newEntry;
                                            }
                                        }

                                        // reorder the remaining letters following the subtitle
                                        String chars = new String(this.subtitle);
                                        String prepend = "";

                                        // Walks subtitle one character at a time and moves each
                                        // character still present in newEntry onto prepend, which
                                        // is returned. Digits 2 to 5 bring their processing letter
                                        // along (digit value + 64, so 3 brings C) when two places
                                        // are left. With only one place left, such a digit moves
                                        // alone only if newEntry has exactly two characters.
                                        // Example: L 3, letters 13C6 and subtitle 316 move 3C,
                                        // then 1, and return 3C1.
                                        while(prepend.length() != L && !chars.isEmpty()) {
                                            String char1 = chars.substring(0, 1);
                                            if (!char1.isEmpty()) {
                                                k = newEntry.indexOf(char1);
                                                if (k != -1) {
                                                    String char2;
                                                    switch (char1.codePointAt(0)) {
                                                        case '1':
                                                            prepend = prepend + char1;
                                                            newEntry = newEntry.substring(0, k) + newEntry.substring(k + 1);
                                                            break;
                                                        case '2':
                                                        case '3':
                                                        case '4':
                                                        case '5':
                                                            if (L - prepend.length() > 1) {
                                                                prepend = prepend + char1;
                                                                newEntry = newEntry.substring(0, k) + newEntry.substring(k + 1);
                                                                char2 = String.valueOf(Character.toChars(Integer.valueOf(char1) + 64));
                                                                prepend = prepend + char2;
                                                                int m = newEntry.indexOf(char2);
                                                                newEntry = newEntry.substring(0, m) + newEntry.substring(m + 1);
                                                                break;
                                                            }

                                                            if (newEntry.length() == 2) {
                                                                prepend = prepend + char1;
                                                                newEntry = newEntry.substring(0, k) + newEntry.substring(k + 1);
                                                            }
                                                            break;
                                                        case '6':
                                                            prepend = prepend + char1;
                                                            newEntry = newEntry.substring(0, k) + newEntry.substring(k + 1);
                                                            break;
                                                        default:
                                                            prepend = prepend + char1;
                                                            newEntry = newEntry.substring(0, k) + newEntry.substring(k + 1);
                                                    }
                                                }
                                            }

                                            // While subtitle is down to its last character and
                                            // newEntry is not empty, each pass moves the last
                                            // character of newEntry onto prepend instead of
                                            // advancing subtitle.
                                            if (chars.length() == 1 && newEntry.length() > 0) {
                                                prepend = prepend + newEntry.substring(newEntry.length() - 1);
                                                newEntry = newEntry.substring(0, newEntry.length() - 1);
                                            } else {
                                                chars = chars.substring(1);
                                            }
                                        }

                                        return prepend;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached when the length equals L after one of the dropMarker steps, including when it
        // already did before them.
        return newEntry;
    }

    /**
     * Removes the first copy of the building's letter when count <= max and the letter is not at
     * index 0; otherwise letters come back unchanged.
     */
    private static String dropMarker(String letters, BuildingType building, int count, int max) {
        int k = letters.indexOf(building.getLetter());
        if (k > 0 && count <= max) {
            letters = letters.substring(0, k) + letters.substring(k + 1);
        }

        return letters;
    }

    /**
     * With two islands this is true when town.roles holds exactly three roles; with any other
     * island count, when it holds none.
     */
    private boolean isFirstPick() {
        GameApplication game = GameApplication.getInstance();
        return game.state.islands.size() == 2 ? this.town.roles.size() == 3 : this.town.roles.isEmpty();
    }

    /**
     * Under the guild hall condition, the tobacco storage and then the coffee roaster win
     * outright. Next comes the large building with the best score. After that, the best other
     * building by victoryPoints wins. Returns null when buildings is empty.
     */
    public final BuildingType pickBuilding(List<BuildingType> buildings) {

        BuildingType chosen = null;
        int productionValue = -1;
        GameApplication game = GameApplication.getInstance();
        // The guild hall must be in use. Role 0 must be in the orders, or this must not be a first
        // pick. The university must be unused, or spent must be 0.
        if (this.town.isBuildingUsed(BuildingType.GUILD_HALL) && (game.state.orders.contains(new Role(0)) || !this.isFirstPick()) && (!this.town.isBuildingUsed(BuildingType.UNIVERSITY) || game.state.spent == 0)) {
            if (buildings.contains(BuildingType.TOBACCO_STORAGE)) {
                return BuildingType.TOBACCO_STORAGE;
            }

            if (buildings.contains(BuildingType.COFFEE_ROASTER)) {
                return BuildingType.COFFEE_ROASTER;
            }
        }

        BuildingType bonusBuilding;
        int bonusValue;
        // The bonus buildings compete with a strict >, so on equal scores the one checked earlier
        // keeps its place. Without a guild hall in the list, the others must score above 0.
        if (buildings.contains(BuildingType.GUILD_HALL)) {
            bonusValue = GameSetup.countProductionBuildings(this.town.buildings);
            bonusBuilding = BuildingType.GUILD_HALL;
        } else {
            bonusBuilding = null;
            bonusValue = 0;
        }

        if (buildings.contains(BuildingType.RESIDENCE)) {
            int score = GameSetup.fieldCountBonus(this.town.tiles);
            if (score > bonusValue) {
                bonusBuilding = BuildingType.RESIDENCE;
                bonusValue = score;
            }
        }

        if (buildings.contains(BuildingType.FORTRESS)) {
            int score = GameSetup.fortressBonus(this.town.buildings, this.town.tiles, this.town.colonists);
            if (score > bonusValue) {
                bonusBuilding = BuildingType.FORTRESS;
                bonusValue = score;
            }
        }

        if (buildings.contains(BuildingType.CUSTOMS_HOUSE)) {
            int score = GameSetup.quarterOf(town.money);
            if (score > bonusValue) {
                bonusBuilding = BuildingType.CUSTOMS_HOUSE;
                bonusValue = score;
            }
        }

        // City hall scores unused buildings plus one. Checked last, so bonusValue is not updated.
        if (buildings.contains(BuildingType.CITY_HALL) && GameSetup.countNonProductionBuildings(this.town.buildings) + 1 > bonusValue) {
            bonusBuilding = BuildingType.CITY_HALL;
        }

        if (bonusBuilding != null) {
            chosen = bonusBuilding;
        } else {
            // Each flag needs its building owned and either in use, or role 0 absent from the
            // orders on a first pick. allowByDemand adds 1 to every processing building and 1 more
            // to the large mills. allowTobacco adds 1 to each other building.
            boolean allowByDemand = this.town.hasBuilding(BuildingType.GUILD_HALL) && (this.town.isBuildingUsed(BuildingType.GUILD_HALL) || !game.state.orders.contains(new Role(0)) && this.isFirstPick());
            boolean allowTobacco = this.town.hasBuilding(BuildingType.CITY_HALL) && (this.town.isBuildingUsed(BuildingType.CITY_HALL) || !game.state.orders.contains(new Role(0)) && this.isFirstPick());

            // best processing building is tracked apart from the best other building
            BuildingType bestProduction = null;
            // Best score so far among buildings that are not processing buildings. chosen holds
            // the building that set it, unless the first-pick rule below has swapped in another.
            int otherValue = -1;
            for (BuildingType b : buildings) {
                int rank = b.typeId;
                int value = b.victoryPoints;
                BuildingType pick = b;
                // Buildings ordered at or before the coffee roaster count as processing buildings.
                // They are tracked in bestProduction and never become chosen inside the loop.
                if (rank <= BuildingType.COFFEE_ROASTER.typeId) {
                    if (allowByDemand) {
                        value++;
                        if (b == BuildingType.LARGE_PALM_OIL_MILL || b == BuildingType.LARGE_SUGAR_MILL) {
                            value++;
                        }
                    }

                    if (value > productionValue) {
                        bestProduction = b;
                        productionValue = value;
                        continue;
                    }

                    pick = chosen;
                } else {
                    if (allowTobacco) {
                        value++;
                    }

                    if (value > otherValue) {
                        // A new best score keeps pick equal to b, so chosen moves to b.
                        otherValue = value;
                    } else if (otherValue >= 3 && chosen != null && chosen.typeId >= BuildingType.FACTORY.typeId && rank >= BuildingType.HARBOR.typeId
                            && game.state.orders.contains(new Role(5)) && this.isFirstPick()) {
                        // Reached when b does not beat the best other value. b still replaces chosen
                        // when chosen is the university, when b is the harbor and its letter comes
                        // before the factory's in code, or when the wharf letter comes before that
                        // of chosen as factory or harbor. A missing letter has position -1.
                        if (chosen != BuildingType.UNIVERSITY) {
                            int fi = this.code.indexOf(BuildingType.FACTORY.getLetter());
                            int hi = this.code.indexOf(BuildingType.HARBOR.getLetter());
                            if (b == BuildingType.HARBOR) {
                                if (hi >= fi) {
                                    pick = chosen;
                                }
                            } else {
                                int wi = this.code.indexOf(BuildingType.WHARF.getLetter());
                                if ((chosen != BuildingType.FACTORY || wi >= fi) && (chosen != BuildingType.HARBOR || wi >= hi)) {
                                    pick = chosen;
                                }
                            }
                        }
                    } else {
                        pick = chosen;
                    }
                }

                chosen = pick;
            }

            // On a tie the other building wins; the processing building wins only with a strictly
            // higher score. Example: a sugar mill scoring 2 loses to a harbor scoring 2 but beats
            // a harbor scoring 1. If no other building was offered, otherValue stays -1 and any
            // processing building wins.
            if (otherValue < productionValue) {
                chosen = bestProduction;
            }
        }

        return chosen;
    }

    /**
     * Walks entry from its first letter and returns the building for the first letter that yields
     * one in buildings. B stands for the palm oil mills, C for the sugar mills, D for tobacco
     * storage and E for the coffee roaster; other letters are skipped. Returns null when no letter
     * matches.
     */
    public static BuildingType pickFromCode(int[][] bc, String entry, List<BuildingType> buildings) {
        BuildingType bm = null;

        while (bm == null && !entry.isEmpty()) {
            switch (entry.substring(0, 1).codePointAt(0)) {
                case 'B':
                    // When bc[1][1] exceeds bc[1][0] by 2 or more, the large mill is tried first,
                    // otherwise the small one. Each falls back to the other when it is not in
                    // buildings. Example: bc[1] = {1, 4} gives 3 > 1, so the large mill comes
                    // first.
                    if (bc[1][1] - bc[1][0] > 1) {
                        if (buildings.contains(BuildingType.LARGE_PALM_OIL_MILL)) {
                            bm = BuildingType.LARGE_PALM_OIL_MILL;
                        } else if (buildings.contains(BuildingType.PALM_OIL_MILL)) {
                            bm = BuildingType.PALM_OIL_MILL;
                        }
                    } else if (buildings.contains(BuildingType.PALM_OIL_MILL)) {
                        bm = BuildingType.PALM_OIL_MILL;
                    } else if (buildings.contains(BuildingType.LARGE_PALM_OIL_MILL)) {
                        bm = BuildingType.LARGE_PALM_OIL_MILL;
                    }
                    break;
                case 'C':
                    if (bc[2][1] - bc[2][0] > 1) {
                        if (buildings.contains(BuildingType.LARGE_SUGAR_MILL)) {
                            bm = BuildingType.LARGE_SUGAR_MILL;
                        } else if (buildings.contains(BuildingType.SUGAR_MILL)) {
                            bm = BuildingType.SUGAR_MILL;
                        }
                    } else if (buildings.contains(BuildingType.SUGAR_MILL)) {
                        bm = BuildingType.SUGAR_MILL;
                    } else if (buildings.contains(BuildingType.LARGE_SUGAR_MILL)) {
                        bm = BuildingType.LARGE_SUGAR_MILL;
                    }
                    break;
                case 'D':
                    if (buildings.contains(BuildingType.TOBACCO_STORAGE)) {
                        bm = BuildingType.TOBACCO_STORAGE;
                    }
                    break;
                case 'E':
                    if (buildings.contains(BuildingType.COFFEE_ROASTER)) {
                        bm = BuildingType.COFFEE_ROASTER;
                    }
            }

            entry = entry.substring(1);
        }

        return bm;
    }

    /**
     * Returns the tile to take from options. It first tries the crop saved in choice. Otherwise it
     * tries the rules in note, one character per round, with the order of trueOptions as the last
     * resort.
     */
    public final TileType pickTile(List<TileType> options) {

        // Tile count per crop above which an option counts as over capacity and moves to the back.
        int[] capacity = new int[]{11, 3, 3, 2, 1, 3};
        int[][] myMap = new int[6][2];
        TileType picked;
        int cropCode;
        int i;
        int j;
        // Letters map by their distance from 'A', so B gives crop 1; a digit is 1-based, so 3
        // gives crop 2. When that tile is not offered, choice stays set for a later call.
        if (!this.choice.isEmpty()) {
            cropCode = this.choice.charAt(0);
            if (cropCode >= 'A') {
                picked = TileType.fromCropId(cropCode - 'A');
            } else {
                picked = TileType.fromCropId(Integer.parseInt(this.choice) - 1);
            }

            if (options.contains(picked)) {
                this.choice = "";
                return picked;
            }
        }

        String hint = new String(this.note);
        GameApplication game = GameApplication.getInstance();
        List<Game> islands = game.state.islands;
        int home = islands.indexOf(this.town);
        int nTowns = islands.size();
        // per island and crop: [0] processing capacity, [1] tiles
        int[][][] allMaps = new int[nTowns][6][2];

        for (i = 0; i < nTowns; ++i) {
            for (j = 0; j < 6; ++j) {
                allMaps[i][j][0] = 0;
                allMaps[i][j][1] = 0;
            }

            Game t = islands.get(i);
            List<Tile> tiles = t.tiles;
            int tc = tiles.size();

            for (int k = 0; k < tc; ++k) {
                Tile tile = tiles.get(k);
                allMaps[i][tile.type.getCropId()][1]++;
            }

            if (t.hasBuilding(BuildingType.PALM_OIL_MILL)) {
                allMaps[i][1][0]++;
            }

            if (t.hasBuilding(BuildingType.LARGE_PALM_OIL_MILL)) {
                allMaps[i][1][0] += 3;
            }

            if (t.hasBuilding(BuildingType.SUGAR_MILL)) {
                allMaps[i][2][0]++;
            }

            if (t.hasBuilding(BuildingType.LARGE_SUGAR_MILL)) {
                allMaps[i][2][0] += 3;
            }

            if (t.hasBuilding(BuildingType.TOBACCO_STORAGE)) {
                allMaps[i][3][0] += 3;
            }

            if (t.hasBuilding(BuildingType.COFFEE_ROASTER)) {
                allMaps[i][4][0] += 2;
            }
        }

        for (i = 0; i < 6; ++i) {
            for (j = 0; j < 2; ++j) {
                myMap[i][j] = allMaps[home][i][j];
            }
        }

        // options over capacity go last
        List<TileType> trueOptions = new ArrayList<>();

        // Options within capacity are inserted at the front, so they end up in reverse order,
        // while options over capacity keep their order at the back. Example: A, B and C with only
        // B over capacity give C, A, B.
        for (TileType l : options) {
            if (myMap[l.getCropId()][1] > capacity[l.getCropId()]) {
                trueOptions.add(l);
            } else {
                trueOptions.add(0, l);
            }
        }

        picked = null;

        // Each round reads the first character of hint. A rule that finds nothing leaves candidate
        // null, and the next character is tried. Once fewer than two characters are left and
        // trueOptions is not empty, its first entry ends the loop whatever the rule found.
        while (picked == null) {
            String entry = hint.substring(0, 1);
            TileType candidate;
            int w;
            candidates:
            switch (entry) {
                case "u":
                case "t": {
                    // 'u' tests tile counts and 't' processing capacity. The winner is the highest
                    // crop, from 4 down to 0, that is offered and of which no other island has
                    // any.
                    int layer = entry.equals("u") ? 1 : 0;

                    for (w = 4; w >= 0; --w) {
                        candidate = TileType.fromCropId(w);
                        if (trueOptions.contains(candidate)) {
                            int others = 0;

                            for (j = 0; j < nTowns; ++j) {
                                if (j != home) {
                                    others += allMaps[j][w][layer];
                                }
                            }

                            if (others == 0) {
                                break candidates;
                            }
                        }
                    }

                    // picked is always null here, so candidate = picked records that the rule found
                    // nothing.
                    candidate = picked;
                    break;
                }
                case "l":
                case "r":
                case "k":
                case "q":
                case "j":
                case "p":
                case "i":
                case "o": {
                    // forward: r, q, p and o look at CircularIndex.next, the rest
                    // at CircularIndex.previous. i is reused as the layer: l, r, j and p test
                    // tiles; k, q, i and o test capacity. needsAny: j, p, i and o need a nonzero
                    // count, and l, r, k and q need zero.
                    int forward = !entry.equals("l") && !entry.equals("k") && !entry.equals("j") && !entry.equals("i") ? 1 : 0;
                    i = !entry.equals("l") && !entry.equals("r") && !entry.equals("j") && !entry.equals("p") ? 0 : 1;
                    boolean needsAny = !entry.equals("l") && !entry.equals("r") && !entry.equals("k") && !entry.equals("q");

                    // Example: for 'p', with coffee offered and coffee tiles on the next island,
                    // crop 4 is picked before any lower crop is tested.
                    for (w = 4; w >= 0; --w) {
                        candidate = TileType.fromCropId(w);
                        if (trueOptions.contains(candidate)) {
                            boolean satisfied;
                            int neighbour;
                            if (forward != 0) {
                                neighbour = CircularIndex.next(home, nTowns);
                            } else {
                                neighbour = CircularIndex.previous(home, nTowns);
                            }

                            if (!needsAny) {
                                satisfied = allMaps[neighbour][w][i] == 0;
                            } else {
                                satisfied = allMaps[neighbour][w][i] > 0;
                            }

                            if (satisfied) {
                                break candidates;
                            }
                        }
                    }

                    candidate = picked;
                    break;
                }
                case "f": {
                    // quarries is this island's tile count for crop 5 (the quarry), and it is passed
                    // to canPayFor.
                    int quarries = myMap[5][1];
                    boolean fin = false;
                    candidate = picked;
                    w = 4;

                    // Takes the highest offered crop whose processing building this island lacks
                    // but could pay for. For palm oil and sugar, an owned small mill moves the
                    // test to the large mill. Crop 0 falls to the default and never qualifies, and
                    // crop 5 is not tested.
                    while (w >= 0 && !fin) {
                        TileType field = TileType.fromCropId(w);
                        if (trueOptions.contains(field)) {
                            switch(field) {
                                case COFFEE_FIELD:
                                    if (!this.town.hasBuilding(BuildingType.COFFEE_ROASTER) && this.canPayFor(BuildingType.COFFEE_ROASTER, quarries)) {
                                        candidate = field;
                                        fin = true;
                                    }
                                    break;
                                case TOBACCO_FIELD:
                                    if (!this.town.hasBuilding(BuildingType.TOBACCO_STORAGE) && this.canPayFor(BuildingType.TOBACCO_STORAGE, quarries)) {
                                        candidate = field;
                                        fin = true;
                                    }
                                    break;
                                case SUGAR_FIELD:
                                    if (this.town.hasBuilding(BuildingType.SUGAR_MILL)) {
                                        if (!this.town.hasBuilding(BuildingType.LARGE_SUGAR_MILL) && this.canPayFor(BuildingType.LARGE_SUGAR_MILL, quarries)) {
                                            candidate = field;
                                            fin = true;
                                        }
                                    } else if (this.canPayFor(BuildingType.SUGAR_MILL, quarries)) {
                                        candidate = field;
                                        fin = true;
                                    }
                                    break;
                                case PALM_OIL_FIELD:
                                    if (this.town.hasBuilding(BuildingType.PALM_OIL_MILL)) {
                                        if (!this.town.hasBuilding(BuildingType.LARGE_PALM_OIL_MILL) && this.canPayFor(BuildingType.LARGE_PALM_OIL_MILL, quarries)) {
                                            candidate = field;
                                            fin = true;
                                        }
                                    } else if (this.canPayFor(BuildingType.PALM_OIL_MILL, quarries)) {
                                        candidate = field;
                                        fin = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        --w;
                    }
                    break;
                }
                case "s":
                    // 's' takes the highest offered crop whose processing capacity on this island
                    // exceeds its tile count.
                    for (w = 4; w >= 0; --w) {
                        candidate = TileType.fromCropId(w);
                        if (myMap[w][0] > myMap[w][1] && trueOptions.contains(candidate)) {
                            break candidates;
                        }
                    }

                    candidate = picked;
                    break;
                case "d":
                    // 'd' takes the lowest offered crop, from 0 to 4, that has no tiles on this
                    // island.
                    for (w = 0; w < 5; ++w) {
                        candidate = TileType.fromCropId(w);
                        if (myMap[w][1] == 0 && trueOptions.contains(candidate)) {
                            break candidates;
                        }
                    }

                    candidate = picked;
                    break;
                default:
                    // A digit names a 1-based crop, which is taken only if it is offered and not
                    // over its capacity entry.
                    cropCode = Integer.parseInt(entry);
                    cropCode -= 1;
                    candidate = TileType.fromCropId(cropCode);
                    if (trueOptions.contains(candidate) && myMap[candidate.getCropId()][1] <= capacity[candidate.getCropId()]) {
                        break;
                    }

                    candidate = picked;
            }

            if (hint.length() < 2 && !trueOptions.isEmpty()) {
                picked = trueOptions.get(0);
                continue;
            }

            hint = hint.substring(1);
            // Reached only on the last character when trueOptions is empty, so the result is null.
            if (hint.isEmpty()) {
                picked = null;
                break;
            }

            picked = candidate;
        }

        return picked;
    }

    /**
     * True when vpFromGoods plus the quarries, capped at maxQuarries, reach the cost. Example:
     * cost 3, maxQuarries 1, 2 quarries and vpFromGoods 2 give 2 + 1 = 3, which is enough.
     */
    private boolean canPayFor(BuildingType building, int quarries) {
        int discount = quarries;
        if (quarries > building.maxQuarries) {
            discount = building.maxQuarries;
        }

        // Comparing with > against cost - 1 is the same as reaching the cost.
        return this.town.vpFromGoods + discount > building.cost - 1;
    }

    /**
     * Scores each role by count, plus factoryBonus for type 3, saleBonus for type 4 and 1 for
     * types 6 and 7, and keeps every role with the top score. A role is returned only when that
     * score exceeds minToTakeAction. An empty roles list returns null.
     */
    public final Role pickBestAction(List<Role> roles, int minToTakeAction) {

        GameApplication game = GameApplication.getInstance();
        List<Role> top = new ArrayList<>();
        // bestValue starts at -100, so the first role sets it unless its score is lower still.
        int home = game.state.islands.indexOf(town);
        int bestValue = -100;

        int score;
        for (Role o : roles) {
            score = o.count;
            // Example: a type 4 role with count 1 and a saleBonus of 2 scores 3. Types 6 and 7 get
            // a flat 1.
            switch(o.type) {
                case 3:
                    score += factoryBonus(game, home);
                    break;
                case 4:
                    score += saleBonus(game, home);
                    break;
                case 6:
                case 7:
                    ++score;
            }

            if (score > bestValue) {
                top.clear();
                top.add(o);
                bestValue = score;
            } else if (score == bestValue) {
                top.add(o);
            }
        }

        Role chosen = null;
        if (top.size() == 1) {
            if (bestValue > minToTakeAction) {
                chosen = top.get(0);
            }
        } else if (top.size() == 2 && top.contains(new Role(6)) && top.contains(new Role(7))) {
            if (bestValue > minToTakeAction) {
                chosen = top.get(0);
            }
        } else {

            // break ties by the order of the last seven letters of the title
            String entry = this.title;
            // title needs at least seven characters. Letters map b to 2, c to 3, d to 5, m to 0, p
            // to 6, s to 1 and t to 4, and the first letter naming a top role wins. 'p' falls
            // back to type 7 when 6 is not top but 7 is. The result is a new Role of that type,
            // not the element from roles.
            entry = entry.substring(entry.length() - 7);

            while(chosen == null && !entry.isEmpty()) {
                switch (entry.substring(0, 1).codePointAt(0)) {
                    case 'b':
                        chosen = new Role(2);
                        break;
                    case 'c':
                        chosen = new Role(3);
                        break;
                    case 'd':
                        chosen = new Role(5);
                        break;
                    case 'm':
                        chosen = new Role(0);
                        break;
                    case 'p':
                        chosen = new Role(6);
                        break;
                    case 's':
                        chosen = new Role(1);
                        break;
                    case 't':
                        chosen = new Role(4);
                        break;
                    default:
                        chosen = null;
                }

                if (!top.contains(chosen)) {
                    if (chosen != null && chosen.type == 6 && top.contains(new Role(7))) {
                        chosen = new Role(7);
                    } else {
                        chosen = null;
                    }
                }

                entry = entry.substring(1);
            }

            // The minimum also applies after the title tie-break. When no letter names a top role,
            // chosen stays null.
            if (bestValue <= minToTakeAction) {
                chosen = null;
            }
        }

        return chosen;
    }

    /**
     * Factory value for this island, lowered by the best factory value
     * any other island would get.
     */
    private int factoryBonus(final GameApplication game, final int home) {
        int direct = 0;
        if (town.isBuildingUsed(BuildingType.FACTORY)) {
            // bv counts how many of the first five goods have positive active production, and
            // GameSetup.factoryBonus turns that count into the bonus.
            int[] p = town.getActiveProduction();
            int bv = 0;
            for (int j = 0; j < 5; ++j) {
                if (p[j] > 0) ++bv;
            }
            direct = GameSetup.factoryBonus(bv);
        }

        int bestOther = 0;
        final List<Game> isls = game.state.islands;
        final int cnt = isls.size();
        for (int b = 0; b < cnt; ++b) {
            if (b == home) continue;
            final Game other = isls.get(b);
            if (!other.isBuildingUsed(BuildingType.FACTORY)) continue;
            final int[] p = other.getActiveProduction();
            int bv = 0;
            for (int j = 0; j < 5; ++j) {
                if (p[j] > 0) ++bv;
            }
            if (GameSetup.factoryBonus(bv) > bestOther) {
                bestOther = GameSetup.factoryBonus(bv);
            }
        }

        int value = direct;
        // Only a rival bonus of 2 or more lowers the value, by that bonus minus 1. Example: own
        // bonus 3 and best rival 2 give 3 + 1 - 2 = 2.
        if (bestOther > 1) {
            value += 1 - bestOther;
        }
        return value;
    }

    /**
     * Sale value for this island, lowered by the best sale the following
     * islands could make with the goods left.
     */
    private static int saleBonus(final GameApplication game, final int home) {
        // entry starts as the digit string of good indexes in game.state.stats.goods, the same
        // pattern chooseTrader builds.
        StringBuilder entryBuilder = new StringBuilder();
        String entry;
        for (GoodType good : game.state.stats.goods) entryBuilder.append(good.index);
        entry = entryBuilder.toString();

        final int[] slot = findOfficeSlot(home, entry);
        int value = 0;
        if (slot != null) {
            value = slot[1] + 1;
            entry = entry + slot[0];
        }

        final int last = game.state.islands.size() - 1;
        int bestOther = 0;
        int b = home;
        // Visits at most islands - 1 following seats through CircularIndex.next and stops once
        // entry has four characters. Sellers at price 0 are skipped; the others add their good to
        // entry and may raise bestOther. Example: own price 3 gives 4, and a rival at price 2
        // lowers it to 4 + 1 - 2 = 3.
        for (int step = 0; step < last && entry.length() < 4; ++step) {
            b = CircularIndex.next(b, last + 1);
            final int[] os = findOfficeSlot(b, entry);
            if (os == null || os[1] <= 0) continue;
            final int achievable = os[1];
            if (achievable > bestOther) bestOther = achievable;
            entry = entry + os[0];
        }

        if (bestOther > 1) {
            value += 1 - bestOther;
        }

        return value;
    }

    public final Role pickBest(List<Role> roles) {
        return pickBestAction(roles, -1);
    }

    /**
     * Highest good index the island could sell and its price,
     * or null when it has nothing to sell.
     */
    private static int[] findOfficeSlot(int seat, String entry) {
        GameApplication game = GameApplication.getInstance();
        Game town = game.getPlayer(seat);
        boolean office = town.isBuildingUsed(BuildingType.OFFICE);
        int cr = -1;

        // A good whose digit is in entry is skipped unless this seat has an office in use. The
        // price is the good index, plus 1 for a market in use and 2 for a large market in use.
        // Example: good 3 with both markets in use gives {3, 6}.
        for(int i = 4; i >= 0; --i) {
            if (town.getGoodAt(i).amount > 0 && (office || !entry.contains(String.valueOf(i)))) {
                cr = i;
                break;
            }
        }

        if (cr == -1) {
            return null;
        } else {
            int income = town.isBuildingUsed(BuildingType.MARKET)? 1 : 0;
            if (town.isBuildingUsed(BuildingType.LARGE_MARKET)) {
                income += 2;
            }

            return new int[]{cr, cr + income};
        }
    }

    /**
     * Compares this island's points from bonus buildings not yet in use with the best such total
     * among the other islands. It is true when this island is at least level. While the game runs
     * and more colonists remain than there are islands, it returns true at once. The island at
     * index home is scored as this.town. For the other islands, fortress figures come from
     * game.getPlayer(i) and the remaining bonuses from the islands list.
     */
    public final boolean isAheadOnBonuses(int home) {
        GameApplication game = GameApplication.getInstance();
        if (!game.isGameOver() && game.getColonistsLeft() > game.state.islands.size()) {
            return true;
        } else {
            int maxOtherScore = 0;
            int iv = game.state.islands.size();

            int myScore = 0;
            int mn;

            int m;
            int tc;
            for(int i = 0; i < iv; ++i) {
                if (i != home) {
                    Game other = game.state.islands.get(i);
                    tc = guildBonus(other) + residenceBonus(other);
                    Game player = game.getPlayer(i);
                    m = 0;
                    int fm;
                    if (player.hasBuilding(BuildingType.FORTRESS)) {
                        fm = game.state.spent;
                        int pc = game.state.islands.size();
                        // For other islands the extra colonists are spent / island count. Once
                        // spent exceeds the count, islands whose seat offset from home is within
                        // (spent - 1) % count get one more. Example: 3 islands and spent 5 give 1
                        // each, and the island one seat after gets 2.
                        m = fm / pc;
                        if (fm > pc) {
                            m = (i - home + pc) % pc <= (fm - 1) % pc ? m + 1 : m;
                        }

                        fm = GameSetup.fortressBonus(player.buildings, player.tiles, player.colonists + m);
                        // A fortress already in use counts only the gain from the extra colonists,
                        // and nothing when none are expected. A fortress not yet in use counts in
                        // full with them.
                        if (player.isBuildingUsed(BuildingType.FORTRESS)) {
                            if (m > 0) {
                                fm -= GameSetup.fortressBonus(player.buildings, player.tiles, player.colonists);
                            } else {
                                fm = 0;
                            }
                        }
                        m = fm;
                    }

                    tc += m;
                    tc += customsBonus(other);
                    m = tc + cityHallBonus(other);
                    if (m > maxOtherScore) {
                        maxOtherScore = m;
                    }
                } else {
                    mn = guildBonus(this.town);
                    tc = mn + residenceBonus(this.town);
                    mn = 0;
                    if (this.town.hasBuilding(BuildingType.FORTRESS)) {
                        // This island expects (spent - 1) / islands + 1 more colonists, plus one
                        // more while actions remain. Example: 3 islands, spent 7 and actions left
                        // give 6 / 3 + 2 = 4.
                        m = game.state.islands.size();
                        if (game.state.actionsLeft > 0) {
                            m = (game.state.spent - 1) / m + 2;
                        } else {
                            m = (game.state.spent - 1) / m + 1;
                        }

                        mn = GameSetup.fortressBonus(this.town.buildings, this.town.tiles, this.town.colonists + m);
                        if (this.town.isBuildingUsed(BuildingType.FORTRESS)) {
                            mn -= GameSetup.fortressBonus(this.town.buildings, this.town.tiles, this.town.colonists);
                        }
                    }

                    tc += mn;
                    tc += customsBonus(this.town);
                    myScore = tc + cityHallBonus(this.town);
                }
            }

            // A tie counts as being ahead.
            return myScore >= maxOtherScore;
        }
    }

    /**
     * Each of these helpers scores its bonus building only when it is owned and not in use, using
     * the same GameSetup measures as pickBuilding.
     */
    private static int cityHallBonus(Game t) {
        return t.hasBuilding(BuildingType.CITY_HALL) && !t.isBuildingUsed(BuildingType.CITY_HALL) ? GameSetup.countNonProductionBuildings(t.buildings) : 0;
    }

    private static int customsBonus(Game t) {
        return t.hasBuilding(BuildingType.CUSTOMS_HOUSE) && !t.isBuildingUsed(BuildingType.CUSTOMS_HOUSE) ? GameSetup.quarterOf(t.money) : 0;
    }

    private static int residenceBonus(Game t) {
        return t.hasBuilding(BuildingType.RESIDENCE) && !t.isBuildingUsed(BuildingType.RESIDENCE) ? GameSetup.fieldCountBonus(t.tiles) : 0;
    }

    private static int guildBonus(Game t) {
        return t.hasBuilding(BuildingType.GUILD_HALL) && !t.isBuildingUsed(BuildingType.GUILD_HALL) ? GameSetup.countProductionBuildings(t.buildings) : 0;
    }

    /**
     * Estimates whether this island could move at least threshold goods. It counts shipments to
     * ships that want its goods first, then the best export left, then a wharf in use. A threshold
     * of 0 or less is always met, and an island with no goods never meets a positive one.
     */
    public final boolean canSupply(int threshold) {
        GameApplication game = GameApplication.getInstance();
        if (threshold <= 0) {
            return true;
        } else {
            List<GoodType> options = new ArrayList<>();
            int[] maxEx = new int[5];
            int[] amounts = new int[5];

            for(int i = 0; i < 5; ++i) {
                amounts[i] = this.town.getGoodAt(i).amount;
                if (amounts[i] > 0) {
                    options.add(GoodType.fromIndex(i));
                }
            }

            if (options.isEmpty()) {
                return false;
            } else {
                int move = 0;

                // A harbor in use adds 1 for each shipment counted.
                int adj = this.town.isBuildingUsed(BuildingType.HARBOR)? 1 : 0;
                int[] shipCrops = new int[]{game.getShipAt(0).getCropId(), game.getShipAt(1).getCropId(), game.getShipAt(2).getCropId()};
                int[] demands = new int[]{game.getShipAt(0).current, game.getShipAt(1).current, game.getShipAt(2).current};
                // One map per ship, from good index to the amount this island could load onto it.
                List<SparseIntArray> exports = new ArrayList<>();

                int k;
                for(k = 0; k < 3; ++k) {
                    exports.add(new SparseIntArray());
                    // A ship crop of -1 accepts any good that no ship asks for; otherwise the
                    // ship takes only its own good. Amounts are capped at the ship's current
                    // demand.
                    if (shipCrops[k] == -1) {
                        for(int i = 0; i < 5; ++i) {
                            if (shipCrops[0] != i && shipCrops[1] != i && shipCrops[2] != i) {
                                int available = this.town.getGoodAt(i).amount;
                                exports.get(k).put(i, demands[k] > available ? available : demands[k]);
                            }
                        }
                    } else if (options.contains(GoodType.fromIndex(shipCrops[k]))) {
                        Allocation a = game.getShipAt(k);
                        int available = this.town.getGood(a.crop).amount;
                        SparseIntArray export = exports.get(k);
                        int crop = a.getCropId();
                        int qty = demands[k] > available ? available : demands[k];
                        export.put(crop, qty);
                    }
                }

                // maxEx for each good becomes the most that any single ship could take of it.
                if (exports.get(0).size() != 0 || exports.get(1).size() != 0 || exports.get(2).size() != 0) {
                    int mi;
                    for(mi = 0; mi < 5; ++mi) {
                        for(k = 0; k < 3; ++k) {
                            // get returns -1 for goods a ship does not take, and maxEx starts at
                            // 0, so those are ignored.
                            int best = exports.get(k).get(mi, -1);
                            if (best > maxEx[mi]) {
                                maxEx[mi] = best;
                            }
                        }
                    }

                    // A ship with a fixed crop is counted only when its current demand covers
                    // every unit of that good on all islands, or when this island holds all of
                    // them. The first shipment counted adds 1 extra, and the goods shipped are
                    // taken off amounts. Example: threshold 4, a ship wanting coffee with current
                    // 3, this island holding all 2 coffee and a harbor in use give 1 + 2 + 1 = 4.
                    for(k = 0; k < 3; ++k) {
                        mi = shipCrops[k];
                        if (mi != -1 && maxEx[mi] > 0) {
                            int tm = 0;

                            for (Game town : game.state.islands) {
                                tm += town.getGoodAt(mi).amount;
                            }

                            if (demands[k] >= tm || this.town.getGoodAt(mi).amount >= tm) {
                                move = move == 0 ? 1 : move;
                                move += maxEx[mi] + adj;
                                if (move >= threshold) {
                                    return true;
                                }

                                amounts[mi] -= maxEx[mi];
                                maxEx[mi] = 0;
                            }
                        }
                    }

                    // Next, the largest export left in maxEx, for any good and ship, is counted
                    // once in the same way.
                    mi = -1;
                    k = -1;

                    for(int i = 0; i < 5; ++i) {
                        if (maxEx[i] > mi) {
                            mi = maxEx[i];
                            k = i;
                        }
                    }

                    if (mi > 0) {
                        move = move == 0 ? 1 : move;
                        move += mi + adj;
                        if (move >= threshold) {
                            return true;
                        }

                        amounts[k] -= mi;
                    }
                }

                // A wharf in use adds the largest amount left plus the harbor bonus, and 1 more if
                // nothing was counted before.
                if (this.town.isBuildingUsed(BuildingType.WHARF)) {
                    int bonus = maxWithBonus(amounts, adj);
                    int add = bonus;
                    if (move == 0 && bonus > 0) {
                        add = bonus + 1;
                    }

                    move += add;
                    if (move >= threshold) {
                        return true;
                    }
                }

                return false;
            }
        }
    }

    /**
     * Largest of the five amounts plus bonus, or 0 when all of them are 0 or less.
     */
    private static int maxWithBonus(int[] amounts, int bonus) {
        int max = 0;

        for(int i = 0; i < 5; ++i) {
            if (amounts[i] > max) {
                max = amounts[i];
            }
        }

        return max > 0 ? max + bonus : 0;
    }

    /**
     * False when this island holds no goods, or when no allocation has current equal to 0.
     * Otherwise true exactly when findSuitableGood finds a good.
     */
    public final boolean canShipNow() {
        GameApplication game = GameApplication.getInstance();
        boolean noGoods = true;

        for(Good stored : this.town.goods) {
            if (stored.amount != 0) {
                noGoods = false;
                break;
            }
        }

        if (noGoods) {
            return false;
        } else {
            boolean allTaken = true;

            for(Allocation export : game.state.allocations) {
                if (export.current == 0) {
                    allTaken = false;
                    break;
                }
            }

            return allTaken ? false : this.findSuitableGood() != null;
        }
    }

    /**
     * Highest good only this island holds and no other island can produce,
     * that no ship currently asks for.
     */
    public final GoodType findSuitableGood() {
        GameApplication game = GameApplication.getInstance();
        List<Game> islands = game.state.islands;
        boolean shared = false;

        // Goods are tried from index 4 down, so the highest qualifying good is returned.
        for(int i = 4; i >= 0; --i) {
            GoodType g = GoodType.fromIndex(i);
            if (this.town.getGood(g).amount <= 0) {
                continue;
            }

            // shared stays true only if no other island holds any of this good.
            shared = true;

            for (Game other : islands) {
                if (other != this.town && other.getGood(g).amount != 0) {
                    shared = false;
                    break;
                }
            }

            if (!shared) {
                continue;
            }

            int ties = islands.size();
            boolean available = false;

            // Checks each other island for a tile of this crop, and stops as soon as one island
            // can produce it.
            for(int k = 0; k < ties && !available; ++k) {
                // break label120 skips an island without such a tile. break label99 ends the check
                // of this island without a finding. break label91, and the banana case, continue
                // to the lines that mark the good as producible elsewhere.
                label120: {
                    Game island = islands.get(k);
                    label99:
                    if (island != this.town) {
                        Iterator<Tile> tileIterator = island.tiles.iterator();

                        boolean isFound;
                        while(true) {
                            if (tileIterator.hasNext()) {
                                Tile tile = tileIterator.next();
                                if (!g.equals(tile.type.cropKind)) {
                                    continue;
                                }

                                isFound = true;
                                break;
                            }

                            isFound = false;
                            break;
                        }

                        if (!isFound) {
                            break label120;
                        }

                        // Bananas need only the tile. Palm oil and sugar need a small or large
                        // mill, tobacco needs the storage and coffee the roaster.
                        label91:
                        switch(g) {
                            case BANANA:
                                break;
                            case PALM_OIL:
                                if (island.hasBuilding(BuildingType.PALM_OIL_MILL) || island.hasBuilding(BuildingType.LARGE_PALM_OIL_MILL)) {
                                    available = true;
                                    shared = false;
                                    break label91;
                                }
                                break label99;
                            case TOBACCO:
                                if (island.hasBuilding(BuildingType.TOBACCO_STORAGE)) {
                                    break label91;
                                }
                                break label99;
                            case COFFEE:
                                if (island.hasBuilding(BuildingType.COFFEE_ROASTER)) {
                                    break label91;
                                }
                                break label99;
                            case SUGAR:
                                if (island.hasBuilding(BuildingType.SUGAR_MILL) || island.hasBuilding(BuildingType.LARGE_SUGAR_MILL)) {
                                    available = true;
                                    shared = false;
                                    break label91;
                                }
                                break label99;
                            default:
                                break label99;
                        }

                        available = true;
                        shared = false;
                        break label120;
                    }
                }
            }

            // A good that no other island holds or can produce is returned only if none of the
            // three ships has its crop id.
            if (shared && game.getShipAt(0).getCropId() != i && game.getShipAt(1).getCropId() != i && game.getShipAt(2).getCropId() != i) {
                return g;
            }
        }

        return null;
    }
}
