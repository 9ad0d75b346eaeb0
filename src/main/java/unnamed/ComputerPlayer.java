/*
 * Decides every move of a computer-controlled player: each override first blocks for 800 ms, then
 * reads the game, the shared GameApplication state and the planner held in game.board, and answers
 * through exactly one call on the PlayerTurnListener it is given. takeTurn picks a role by reading
 * the planner's title as a staged plan code, and leaves hints in the planner for later phases.
 * planner.choice is read by build, while captain clears planner.active and planner.ready. The
 * other overrides pick a tile, reseat colonists, or pick goods to sell, take, ship or keep. They
 * also pick a building, each from counts it works out on the spot.
 */
package unnamed;

import android.content.Intent;

import com.aldanor.costarica.GameApplication;

import unnamed.Building.BuildingType;
import unnamed.Good.GoodType;
import unnamed.Tile.TileType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no fields of its own; every decision reads the game passed to the superclass constructor,
 * its board planner and the GameApplication singleton at the time of the call.
 */
public final class ComputerPlayer extends AiStrategy {
    public ComputerPlayer(Game game) {
        super(game);
    }

    /**
     * Filters the role list, then walks the plan code until some stage yields a role. A role
     * dropped by the filters is never returned, except roles.get(0), which is the fallback when
     * the result is null.
     */
    @Override
    public final void takeTurn(PlayerTurnListener listener) {
        pause();

        GameApplication app = GameApplication.getInstance();
        Planner planner = game.board;
        List<Role> roles = app.state.orders;
        // Removals below act on this copy only, so app.state.orders keeps every role. This matters
        // because the 'cd' and 'ct' checks in stage 1 read the full list, and the fallback at the
        // end takes its first entry.
        List<Role> available = new ArrayList<>(roles);
        // The copy is consumed as it is read. planner.title itself is not shortened.
        String code = new String(planner.title);

        // The per-crop table returned by buildingCounts is local to this call. Column 5 is raised
        // once for each crop digit read in stage 0, so repeats of a digit in the code compare
        // against growing values.
        int[][] counts = planner.buildingCounts();

        // Called with both flags false, unlike choosePlantation, which may pass true as the first
        // flag.
        Iterator<Tile> tradeIter = app.getTrades(false, false).iterator();
        String trades = "";

        // Builds one digit per offered tile, the crop id plus one, so tiles with crop ids 0, 3 and
        // 3 give "144". Stage 0 tests this string with contains, and chooseSettler receives it.
        while (tradeIter.hasNext()) {
            trades = trades + String.valueOf(tradeIter.next().type.getCropId() + 1);
        }

        // only the better of roles 6 and 7 is considered
        Role sixth = Planner.findByKind(available, 6);
        Role seventh = Planner.findByKind(available, 7);

        // A type of -1 marks a kind that findByKind did not find, so the comparison runs only when
        // both are present. On equal counts, kind 7 is the one removed.
        if (sixth.type != -1 && seventh.type != -1) {
            if (sixth.count >= seventh.count) {
                available.remove(seventh);
            } else {
                available.remove(sixth);
            }
        }

        Role craftsman = Planner.findByKind(available, 3);

        // The craftsman role is dropped only when its count is 0 and the town has no active
        // production; a positive count keeps it regardless.
        if (craftsman.type != -1 && craftsman.count == 0 && !planner.town.hasActiveProduction()) {
            available.remove(craftsman);
        }

        Role trader = Planner.findByKind(available, 4);
        Role shipping = Planner.findByKind(available, 5);

        // With no goods at all, trader and shipping are dropped separately, each only when its
        // count is 0.
        if (planner.town.totalGoods() == 0) {
            if (trader.type != -1 && trader.count == 0) {
                available.remove(trader);
            }

            if (shipping.type != -1 && shipping.count == 0) {
                available.remove(shipping);
            }
        }

        // symbol keeps the last character read, so when stage 0 or 2 finds the code empty, the
        // previous symbol is judged again.
        int symbol = -1;
        // islandIndex is the town's position in app.state.islands and is the value
        // isAheadOnBonuses receives.
        int islandIndex = app.state.islands.indexOf(planner.town);
        // mayorChecked lets the kind-0 test at the bottom of the loop run its bonus check only
        // once per call.
        boolean mayorChecked = false;
        int stage = 0;
        Role consider = null;

        // the plan code is read in stages separated by ']'
        while (consider == null) {
            // Stage 0 reads single characters until ']', and stage 1 reads two-character pairs
            // until a pair starting with ']'. Stage 2 maps single letters straight to role kinds.
            // Any branch that leaves consider null makes the loop read on.
            switch (stage) {
                case 0:
                    if (code.length() > 0) {
                        symbol = code.codePointAt(0);
                        code = code.substring(1);
                    }

                    // The ']' itself is consumed before this test, so stage 1 starts at the next
                    // character.
                    if (symbol == ']') {
                        stage = 1;
                        break;
                    }

                    // Spaces are read and skipped without judging anything.
                    if (symbol != ' ') {
                        consider = null;

                        switch (symbol) {
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6': {
                                // Digits '1' to '6' become crop indexes 0 to 5, so '3' reads
                                // counts row 2.
                                int crop = symbol - '1';

                                // The digit is counted before the test below, so the test sees how
                                // often the digit has been read so far on top of the table's
                                // starting value. Once column 4 is no longer below column 5, the
                                // digit is skipped with no pick.
                                counts[crop][5]++;

                                if (counts[crop][4] < counts[crop][5]) {
                                    // A positive gap between columns 0 and 2 leads to the building
                                    // or kind-0 choices; otherwise the settler test after this
                                    // block is tried.
                                    if (counts[crop][0] - counts[crop][2] > 0) {
                                        // The crop picks a building only when column 2 equals
                                        // column 3, column 1 reaches column 3 and a kind-2 role is
                                        // available. The break after the crop switch then skips
                                        // the kind-0 fallback, even when no building was chosen.
                                        if (counts[crop][2] == counts[crop][3] && counts[crop][1] >= counts[crop][3]
                                                && available.contains(new Role(2))) {
                                            // Crops 0 and 5 have no building case, so for them
                                            // consider stays null here and reading continues.
                                            switch (crop) {
                                                case 1:
                                                    // Column 2 of row 1 selects the case. With 0, the
                                                    // small mill is preferred while it is in supply, and
                                                    // the large one is asked for otherwise. With 1 the
                                                    // large one is asked for, with 3 the small one, and
                                                    // any other value gives no pick.
                                                    switch (counts[1][2]) {
                                                        case 0:
                                                            if (GameState.hasBuilding(BuildingType.PALM_OIL_MILL)) {
                                                                consider = Planner.findByKind(available, 2);
                                                                // The letter is kept in planner.choice for
                                                                // build, which builds that type instead of
                                                                // walking its own build code.
                                                                planner.choice = BuildingType.PALM_OIL_MILL.getLetter();
                                                                break;
                                                            }

                                                            // The sugar case below checks the result of
                                                            // chooseForBuilding for null, so a null here also
                                                            // means no pick.
                                                            consider = planner.chooseForBuilding(available, BuildingType.LARGE_PALM_OIL_MILL);
                                                            break;
                                                        case 1:
                                                            consider = planner.chooseForBuilding(available, BuildingType.LARGE_PALM_OIL_MILL);
                                                            break;
                                                        case 3:
                                                            if (GameState.hasBuilding(BuildingType.PALM_OIL_MILL)) {
                                                                consider = Planner.findByKind(available, 2);
                                                                planner.choice = BuildingType.PALM_OIL_MILL.getLetter();
                                                                break;
                                                            }
                                                        // When the small mill is not in supply, case 3 falls
                                                        // through to here and yields no pick.
                                                        default:
                                                            consider = null;
                                                            break;
                                                    }

                                                    break;
                                                case 2:
                                                    switch (counts[2][2]) {
                                                        case 0:
                                                            // With column 2 at 0, the small sugar mill is tried
                                                            // first and the large one only if that gives null.
                                                            consider = planner.chooseForBuilding(available, BuildingType.SUGAR_MILL);

                                                            if (consider == null) {
                                                                consider = planner.chooseForBuilding(available, BuildingType.LARGE_SUGAR_MILL);
                                                            }

                                                            break;
                                                        case 1:
                                                            consider = planner.chooseForBuilding(available, BuildingType.LARGE_SUGAR_MILL);
                                                            break;
                                                        case 3:
                                                            consider = planner.chooseForBuilding(available, BuildingType.SUGAR_MILL);
                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                    break;
                                                case 3:
                                                    // Tobacco and coffee each get their one building
                                                    // only while the town lacks it.
                                                    if (!planner.town.hasBuilding(BuildingType.TOBACCO_STORAGE)) {
                                                        consider = planner.chooseForBuilding(available, BuildingType.TOBACCO_STORAGE);
                                                    }

                                                    break;
                                                case 4:
                                                    if (!planner.town.hasBuilding(BuildingType.COFFEE_ROASTER)) {
                                                        consider = planner.chooseForBuilding(available, BuildingType.COFFEE_ROASTER);
                                                    }

                                                    break;
                                                default:
                                                    break;
                                            }

                                            break;
                                        }

                                        // When the building test fails, a kind-0 role is taken if
                                        // one is in the list.
                                        if (available.contains(new Role(0))) {
                                            consider = Planner.findByKind(available, 0);
                                        }

                                        break;
                                    }

                                    // Settling is considered when columns 0 and 1 are equal and
                                    // column 1 does not exceed column 3. A kind-1 role must be
                                    // available, and the town needs a free tile slot.
                                    if (counts[crop][0] == counts[crop][1] && counts[crop][1] <= counts[crop][3]) {
                                        if (available.contains(new Role(1))) {
                                            // Crop index 5 needs app.hasQuarries() instead of an
                                            // offered tile, and stores the choice "6". Its own
                                            // break keeps the trades test from running.
                                            if (crop == 5) {
                                                if (app.hasQuarries() && planner.town.freeTileSlots() > 0) {
                                                    consider = Planner.findByKind(available, 1);
                                                    planner.choice = "6";
                                                }

                                                break;
                                            }

                                            // Other crops need their digit among the offered
                                            // tiles. For '2' with trades "144", nothing is picked
                                            // and reading goes on.
                                            if (trades.contains(String.valueOf(crop + 1)) && planner.town.freeTileSlots() > 0) {
                                                consider = Planner.findByKind(available, 1);
                                                planner.choice = String.valueOf(crop + 1);
                                            }
                                        }

                                        break;
                                    }

                                    // When the first gap is not positive and the settler test
                                    // fails, kind 0 is the pick if it is present.
                                    if (available.contains(new Role(0))) {
                                        consider = Planner.findByKind(available, 0);
                                    }
                                }

                                break;
                            }
                            case 'b':
                                // planner.active and planner.ready are reset and read by
                                // captain to pick a suitable good.
                                if (planner.canShipNow() && available.contains(new Role(5))) {
                                    planner.active = true;
                                    consider = Planner.findByKind(available, 5);
                                    break;
                                }

                                // When shipping is not possible now or no kind-5 role is left,
                                // only ready is raised and consider stays null. Reading continues,
                                // and the flag stays set until captain clears it.
                                planner.ready = true;
                                break;
                            case 'p':
                                if (available.contains(new Role(2))) {
                                    // chooseByCounts receives the same table whose column 5 this
                                    // loop has been raising.
                                    consider = planner.chooseByCounts(available, counts);
                                }

                                break;
                            case 'z': {
                                int best;
                                BuildingType target;

                                // Of the bonus buildings still in supply, the one with the highest
                                // bonus value wins. The Guild Hall counts only with a value
                                // of at least 0. The City Hall gets one extra point, so it also
                                // wins a tie.
                                if (GameState.hasBuilding(BuildingType.GUILD_HALL)
                                        && (best = GameSetup.countProductionBuildings(planner.town.buildings)) >= 0) {
                                    target = BuildingType.GUILD_HALL;
                                } else {
                                    best = -1;
                                    target = null;
                                }

                                if (GameState.hasBuilding(BuildingType.RESIDENCE)) {
                                    int value = GameSetup.fieldCountBonus(planner.town.tiles);

                                    // Each later candidate must beat the current best strictly, so
                                    // on equal values the earlier of Guild Hall, Residence,
                                    // Fortress and Customs House is kept.
                                    if (value > best) {
                                        target = BuildingType.RESIDENCE;
                                        best = value;
                                    }
                                }

                                if (GameState.hasBuilding(BuildingType.FORTRESS)) {
                                    int value = GameSetup.fortressBonus(planner.town.buildings, planner.town.tiles,
                                            planner.town.colonists);

                                    if (value > best) {
                                        target = BuildingType.FORTRESS;
                                        best = value;
                                    }
                                }

                                if (GameState.hasBuilding(BuildingType.CUSTOMS_HOUSE)) {
                                    int value = GameSetup.quarterOf(planner.town.money);

                                    if (value > best) {
                                        target = BuildingType.CUSTOMS_HOUSE;
                                        best = value;
                                    }
                                }

                                if (GameState.hasBuilding(BuildingType.CITY_HALL)
                                        && GameSetup.countNonProductionBuildings(planner.town.buildings) + 1 > best) {
                                    target = BuildingType.CITY_HALL;
                                }

                                if (target != null) {
                                    // Quarries count at most 4 for this test. Example: 6 quarries,
                                    // vpFromGoods 3 and a kind-2 count of 1 give 4 + 3 + 1 + 1 =
                                    // 9, enough for a target costing 9.
                                    int quarries = planner.town.countQuarries();

                                    if (quarries > 4) {
                                        quarries = 4;
                                    }

                                    if (quarries + planner.town.vpFromGoods + Planner.findByKind(available, 2).count + 1 >= target.cost) {
                                        // Even when the cost is met, the role is taken only when
                                        // the town has at most 10 buildings. Otherwise the break
                                        // leaves consider null without trying pickBest.
                                        if (available.contains(new Role(2)) && planner.town.buildings.size() <= 10) {
                                            consider = Planner.findByKind(available, 2);
                                            planner.choice = target.getLetter();
                                        }

                                        break;
                                    }

                                    // A target that cannot be paid yet makes pickBest choose among
                                    // the available roles. With no target at all, consider stays
                                    // null.
                                    consider = planner.pickBest(available);
                                }

                                break;
                            }
                            default: {
                                // Any other character is read as a building type id counted from
                                // 'A', so 'C' names type id 2.
                                BuildingType type = BuildingType.fromTypeId(symbol - 'A');

                                // A building the town already has yields kind 0, and only while
                                // that building is not in use. Either way, the type is not bought
                                // again.
                                if (planner.town.hasBuilding(type)) {
                                    if (!planner.town.isBuildingUsed(type) && available.contains(new Role(0))) {
                                        consider = Planner.findByKind(available, 0);
                                    }

                                    break;
                                }

                                if (type != null && type.inSupply > 0) {
                                    // The quarry cap here is the type's own maxQuarries, not the
                                    // fixed 4 used for the bonus buildings. Example: 3 quarries,
                                    // maxQuarries 2, vpFromGoods 1 and a kind-2 count of 0 give 2
                                    // + 1 + 0 + 1 = 4 against the cost.
                                    int quarries = planner.town.countQuarries();

                                    if (quarries > type.maxQuarries) {
                                        quarries = type.maxQuarries;
                                    }

                                    if (quarries + planner.town.vpFromGoods + Planner.findByKind(available, 2).count + 1 >= type.cost) {
                                        // Accepted only while the current building count plus the
                                        // type's town slots stay at 12 or below.
                                        if (available.contains(new Role(2)) && planner.town.buildings.size() + type.townSlots <= 12) {
                                            consider = Planner.findByKind(available, 2);
                                            // The type id is stored as decimal digits, not as a
                                            // letter. build parses choices below 'A' with
                                            // Integer.valueOf.
                                            planner.choice = String.valueOf(symbol - 'A');
                                        }

                                        // When the type can be paid for but the role or slot test
                                        // failed, this symbol ends with no pick.
                                        break;
                                    }

                                    // As in the bonus case, a type that cannot be paid for hands
                                    // the choice to pickBest.
                                    consider = planner.pickBest(available);
                                }

                                break;
                            }
                        }
                    }

                    break;
                case 1:
                    // A pair is read only while at least two characters remain; with fewer,
                    // nothing is consumed and consider stays null.
                    if (code.length() > 1) {
                        String pair = code.substring(0, 2);

                        code = code.substring(2);

                        // The whole pair is consumed, so the character after ']' is dropped along
                        // with it before stage 2 starts.
                        if (pair.codePointAt(0) == ']') {
                            stage = 2;
                            break;
                        }

                        consider = null;

                        switch (pair.codePointAt(0)) {
                            case 'b':
                                if (available.contains(new Role(2))) {
                                    // 'bb' takes kind 2 when capped quarries, vpFromGoods and the
                                    // role's count add up to 9 or more. The town must also have at
                                    // most 10 buildings, and at least one bonus building must be
                                    // in supply.
                                    if (pair.codePointAt(1) == 'b') {
                                        int quarries = planner.town.countQuarries();

                                        if (quarries > 4) {
                                            quarries = 4;
                                        }

                                        if (quarries + planner.town.vpFromGoods + Planner.findByKind(available, 2).count >= 9
                                                && planner.town.buildings.size() <= 10
                                                && (GameState.hasBuilding(BuildingType.GUILD_HALL)
                                                || GameState.hasBuilding(BuildingType.RESIDENCE)
                                                || GameState.hasBuilding(BuildingType.FORTRESS)
                                                || GameState.hasBuilding(BuildingType.CUSTOMS_HOUSE)
                                                || GameState.hasBuilding(BuildingType.CITY_HALL))) {
                                            consider = Planner.findByKind(available, 2);
                                            break;
                                        }
                                    } else {
                                        // Any other second character must be a digit, since
                                        // Integer.valueOf throws NumberFormatException otherwise.
                                        // Example: 'b7' with vpFromGoods 4 and 3 quarries gives 7
                                        // >= 7, so kind 2 is taken. Here quarries are not capped
                                        // and the role's count is not added.
                                        int needed = Integer.valueOf(pair.substring(1));

                                        if (planner.town.vpFromGoods + planner.town.countQuarries() >= needed) {
                                            consider = Planner.findByKind(available, 2);
                                            break;
                                        }
                                    }

                                    consider = null;
                                }

                                break;
                            case 'c':
                                if (available.contains(new Role(3))) {
                                    consider = null;

                                    // townIndex equals islandIndex above; it is compared with
                                    // TurnOrder.current, which is given pendingWorkers and the
                                    // island count.
                                    int townIndex = app.state.islands.indexOf(planner.town);
                                    int[] production = planner.town.getActiveProduction();
                                    // total adds all five entries of getActiveProduction; the 'e',
                                    // 's' and 'w' cases need it to be more than 3.
                                    int subtotal = production[0] + production[1] + production[2] + production[3];
                                    int total = production[4] + subtotal;

                                    switch (pair.codePointAt(1)) {
                                        case 'd':
                                            // 'cd' and 'ct' test app.state.orders, not available,
                                            // so they hold even when the shipping or trader role
                                            // was filtered out above.
                                            if (app.state.orders.contains(new Role(5))
                                                    && TurnOrder.current(app.state.pendingWorkers, app.state.islands.size()) == townIndex) {
                                                consider = Planner.findByKind(available, 3);
                                            }

                                            break;
                                        case 'e':
                                            // 'ce' accepts any of the three storage buildings in
                                            // use, 'cs' only the two warehouses, and 'cw' only the
                                            // Wharf.
                                            if (total > 3 && (planner.town.isBuildingUsed(BuildingType.WAREHOUSE)
                                                    || planner.town.isBuildingUsed(BuildingType.LARGE_WAREHOUSE)
                                                    || planner.town.isBuildingUsed(BuildingType.WHARF))) {
                                                consider = Planner.findByKind(available, 3);
                                            }

                                            break;
                                        case 's':
                                            if (total > 3 && (planner.town.isBuildingUsed(BuildingType.WAREHOUSE)
                                                    || planner.town.isBuildingUsed(BuildingType.LARGE_WAREHOUSE))) {
                                                consider = Planner.findByKind(available, 3);
                                            }

                                            break;
                                        case 't':
                                            if (app.state.orders.contains(new Role(4))
                                                    && TurnOrder.current(app.state.pendingWorkers, app.state.islands.size()) == townIndex) {
                                                consider = Planner.findByKind(available, 3);
                                            }

                                            break;
                                        case 'w':
                                            if (total > 3 && planner.town.isBuildingUsed(BuildingType.WHARF)) {
                                                consider = Planner.findByKind(available, 3);
                                            }

                                            break;
                                        default:
                                            // A digit sets a minimum total. Example: 'c4' with
                                            // production totalling 4 takes the craftsman role.
                                            if (total >= Integer.valueOf(pair.substring(1)).intValue()) {
                                                consider = Planner.findByKind(available, 3);
                                            }

                                            break;
                                    }
                                }

                                break;
                            case 'd':
                                if (available.contains(new Role(5))) {
                                    consider = null;

                                    // 'db' raises active for captain when canShipNow holds. Any
                                    // other second character is a digit passed to canSupply.
                                    if (pair.codePointAt(1) == 'b') {
                                        if (planner.canShipNow()) {
                                            planner.active = true;
                                            consider = Planner.findByKind(available, 5);
                                        }

                                        break;
                                    }

                                    // A passed threshold clears planner.ready, which
                                    // captain reads together with planner.active.
                                    if (planner.canSupply(Integer.valueOf(pair.substring(1)).intValue())) {
                                        consider = Planner.findByKind(available, 5);
                                        planner.ready = false;
                                    }
                                }

                                break;
                            case 'g':
                                // pickBestAction gets the digit and the available list without any
                                // presence check here, so its result alone decides the pick.
                                consider = planner.pickBestAction(available, Integer.valueOf(pair.substring(1)).intValue());
                                break;
                            case 'm':
                                if (available.contains(new Role(0))) {
                                    consider = planner.chooseMayor(pair, available);
                                }

                                break;
                            case 'p': {
                                // The filter at the top leaves at most one of kinds 6 and 7 when
                                // both were listed.
                                int needed = Integer.valueOf(pair.substring(1));

                                if (available.contains(new Role(6))) {
                                    // When kind 6 is present it is the only candidate, and a count
                                    // too low ends the pair without trying kind 7. Example: 'p3'
                                    // takes kind 6 with count 2, since 2 + 1 >= 3.
                                    if (Planner.findByKind(available, 6).count + 1 >= needed) {
                                        consider = Planner.findByKind(available, 6);
                                    }

                                    break;
                                }

                                if (available.contains(new Role(7)) && Planner.findByKind(available, 7).count + 1 >= needed) {
                                    consider = Planner.findByKind(available, 7);
                                }

                                break;
                            }
                            case 's':
                                // chooseSettler receives the pair, the trades digits and the
                                // counts table, and is called only when a tile slot is free.
                                if (available.contains(new Role(1)) && planner.town.freeTileSlots() > 0) {
                                    consider = planner.chooseSettler(pair, trades, counts, available);
                                }

                                break;
                            case 't':
                                if (available.contains(new Role(4))) {
                                    // chooseTrader, like chooseMayor above, receives the raw pair
                                    // and so also sees its second character.
                                    consider = planner.chooseTrader(pair, available);
                                }

                                break;
                            default:
                                break;
                        }
                    }

                    break;
                case 2:
                    // Stage 2 reads one letter per pass: 'b', 'c', 'd', 'm', 'p', 's' and 't' map
                    // to kinds 2, 3, 5, 0, 6, 1 and 4, and other characters give no pick.
                    if (code.length() > 0) {
                        symbol = code.codePointAt(0);
                        code = code.substring(1);
                    }

                    consider = null;

                    switch (symbol) {
                        case 'b':
                            consider = Planner.findByKind(available, 2);
                            break;
                        case 'c':
                            consider = Planner.findByKind(available, 3);
                            break;
                        case 'd':
                            consider = Planner.findByKind(available, 5);
                            break;
                        case 'm':
                            consider = Planner.findByKind(available, 0);
                            break;
                        case 'p':
                            consider = Planner.findByKind(available, 6);
                            break;
                        case 's':
                            consider = Planner.findByKind(available, 1);
                            break;
                        case 't':
                            consider = Planner.findByKind(available, 4);
                            break;
                        default:
                            break;
                    }

                    // A mapped role counts only when findByKind found it, which a type other than
                    // -1 shows.
                    if (consider != null && consider.type != -1) {
                        break;
                    }

                    // 'p' falls back to kind 7 because the filter at the top may have removed kind
                    // 6.
                    if (symbol == 'p' && available.contains(new Role(7))) {
                        consider = Planner.findByKind(available, 7);
                        break;
                    }

                    consider = null;
                    break;
                default:
                    break;
            }

            // role 0 is only taken once, and the first time only while isAheadOnBonuses holds
            if (consider != null && consider.type == 0) {
                // The first kind-0 pick triggers the check. continue goes straight to the loop
                // test, which ends the loop when the pick was kept and reads on when it was
                // cleared.
                if (!mayorChecked) {
                    if (!planner.isAheadOnBonuses(islandIndex)) {
                        consider = null;
                    }

                    mayorChecked = true;
                    continue;
                }

                // Any later kind-0 pick is discarded outright.
                consider = null;
            }
        }

        // A final pick of kind 6 or 7 is swapped for whatever pickBest returns over the filtered
        // list.
        if (consider.type == 6 || consider.type == 7) {
            consider = planner.pickBest(available);
        }

        // At game over, a pick of kind 3, 4, 6 or 7 is replaced by kind 1. This needs the
        // Residence in use, a free tile slot and a kind-1 role left.
        if (app.isGameOver() && planner.town.isBuildingUsed(BuildingType.RESIDENCE)
                && planner.town.freeTileSlots() > 0 && available.contains(new Role(1))
                && (consider.type == 3
                || consider.type == 4
                || consider.type == 6
                || consider.type == 7)) {
            consider = Planner.findByKind(available, 1);
        }

        // roles.get(0) is the first entry of the unfiltered app.state.orders list.
        listener.chooseRole(consider == null ? roles.get(0) : consider);
    }

    /**
     * Answers the tile phase. With 12 or more tiles, only a Hospice follow-up colonist is
     * possible. Otherwise the Hacienda and Hospice extras come first, then a tile the planner
     * chooses from the offered tiles.
     */
    @Override
    public final void choosePlantation(boolean privilege, PlayerTurnListener listener) {
        pause();

        GameApplication app = GameApplication.getInstance();
        int tileCount = this.game.tiles.size();

        // At 12 or more tiles no new tile is chosen. respond(true) is sent unless the last tile is
        // not upgraded, the Hospice is in use, the game is paused and colonists are left.
        if (tileCount >= 12) {
            if (!this.game.tiles.get(tileCount - 1).upgraded
                    && this.game.isBuildingUsed(BuildingType.HOSPICE)
                    && this.game.isPaused
                    && app.getColonistsLeft() > 0) {
                listener.placeFollowUpColonist(BuildingType.HOSPICE);
            } else {
                listener.respond(true);
            }

            return;
        }

        // The Hacienda path sends a newly made Tile, and only while isStarted is false and the
        // deck is not empty.
        if (this.game.isBuildingUsed(BuildingType.HACIENDA)
                && !this.game.isStarted
                && app.state.deck.size() > 0) {
            listener.onCardSelected(new Tile());
            return;
        } else if (this.game.isBuildingUsed(BuildingType.HOSPICE)
                && this.game.isPaused
                && app.getColonistsLeft() > 0) {

            if (!this.game.tiles.get(tileCount - 1).upgraded) {
                listener.placeFollowUpColonist(BuildingType.HOSPICE);
                return;
            }
        }

        if (!this.game.isPaused) {
            // The first getTrades flag is set by the privilege or by the current island using
            // the Construction Hut.
            List<Tile> trades = app.getTrades(privilege
                    || app.state.currentIsland().isBuildingUsed(BuildingType.CONSTRUCTION_HUT), false);
            List<TileType> choices = new ArrayList<>();

            for (Tile tile : trades) {
                choices.add(tile.type);
            }

            // pickTile sees only tile types. The first offered tile whose type equals the
            // selection is sent, so tiles of the same type are interchangeable here.
            TileType selected = this.game.board.pickTile(choices);
            Tile chosen = null;

            for (Tile tile : trades) {
                if (tile.type.equals(selected)) {
                    chosen = tile;
                    break;
                }
            }

            // No match, which includes a null selection, ends the phase with respond(true).
            if (chosen == null) {
                listener.respond(true);
                return;
            }

            listener.onCardSelected(chosen);
        } else {
            // A paused game answers respond(false) without choosing.
            listener.respond(false);
        }
    }

    /**
     * Reseats all colonists. Every placed colonist is taken back to the pool and a code of all
     * places is built. When places outnumber colonists, the planner's rearrange decides which to
     * fill, and the rest are then placed in list order.
     */
    @Override
    public final void playMayor(PlayerTurnListener listener) {
        pause();

        // While paused or once the round is complete, only a REFRESH_VIEW broadcast is sent and
        // the phase answers respond(false).
        if (game.isPaused || game.isRoundComplete()) {
            Intent intent = new Intent("REFRESH_VIEW");

            GameApplication.getInstance().sendBroadcast(intent);
            listener.respond(false);
        } else {
            List<Tile> tiles = game.tiles;
            List<Building> buildings = game.buildings;

            String code = "";
            int count = 0;

            // Every tile adds one digit, occupied or not, and an occupied tile is emptied with its
            // colonist returned. Example: tiles with crop ids 0, 0 and 3 add "114".
            for (Tile tile : tiles) {
                if (tile.upgraded) {
                    tile.upgraded = false;
                    game.addColonists(1);
                }

                code += tile.type.getCropId() + 1;
                count++;
            }

            // Each building's workers return to the pool and the building is marked unused. Then
            // every unit of usedSpace adds one letter: 'A' plus the crop id for production
            // buildings, and the type's own letter for the rest.
            for (Building building : buildings) {
                game.addColonists(building.getWorkers());
                building.occupy(building.getWorkers());
                game.setBuildingUsed(building.type, false);

                for (int i = 0; i < building.usedSpace; i++) {
                    int cropId = building.type.getCropId();

                    if (cropId == -1) {
                        code += building.type.getLetter();
                    } else {
                        code += (char) ('A' + cropId);
                    }
                }

                // count ends as the number of tiles plus the total usedSpace, which is then
                // compared with the colonists available.
                count += building.usedSpace;
            }

            // rearrange runs only when there are more places than colonists; otherwise the fill
            // loop below places everyone.
            if (count > game.colonists) {
                String plan = game.board.rearrange(code, game.colonists);

                for (int i = 0; i < plan.length(); i++) {
                    char item = plan.charAt(i);
                    Iterator<Tile> tileIter;

                    // Digits '1' to '6' upgrade the first unupgraded tile of that crop and take
                    // one colonist from the pool.
                    if (item >= '1' && item <= '6') {
                        tileIter = tiles.iterator();
                        TileType type = TileType.fromCropId((int) item - '1');

                        while (tileIter.hasNext()) {
                            Tile tile = tileIter.next();

                            if (tile.type.equals(type)
                                    && !tile.upgraded) {
                                tile.upgraded = true;
                                game.addColonists(-1);
                                break;
                            }
                        }

                        continue;
                    }

                    // Letters 'B' to 'F' name production buildings by crop id 1 to 5. 'A' is
                    // outside this range and is looked up below by type id 0 instead.
                    if (item - 'A' > 0 && item - 'A' < 6) {
                        Iterator<Building> buildingIter = buildings.iterator();

                        while (buildingIter.hasNext()) {
                            Building building = buildingIter.next();

                            if (building.type.getCropId() == (int) item - 'A'
                                    && building.usedSpace > 0) {
                                // release(1) is paired with one colonist taken from the pool, and
                                // the building is marked used again.
                                building.release(1);
                                game.addColonists(-1);
                                game.setBuildingUsed(building.type, true);
                                break;
                            }
                        }

                        continue;
                    }

                    // Remaining letters are building type ids; the first building of that type
                    // with usedSpace left takes one colonist.
                    BuildingType type = BuildingType.fromTypeId((int) item - 'A');
                    Iterator<Building> buildingIter = buildings.iterator();

                    while (buildingIter.hasNext()) {
                        Building building = buildingIter.next();

                        if (building.type.equals(type)
                                && building.usedSpace > 0) {
                            building.release(1);
                            game.addColonists(-1);
                            game.setBuildingUsed(building.type, true);
                            break;
                        }
                    }
                }
            }

            // Leftover colonists go first to unupgraded tiles in list order, then into buildings.
            // Example: 3 colonists and 2 empty tiles leave 1 for the buildings; with exactly 2
            // colonists, the tiles take all.
            if (game.colonists != 0) {
                Iterator<Tile> tileIter = tiles.iterator();
                boolean filled = false;

                while (tileIter.hasNext()) {
                    Tile tile = tileIter.next();

                    if (!tile.upgraded) {
                        tile.upgraded = true;
                        game.addColonists(-1);
                    }

                    if (game.colonists <= 0) {
                        filled = true;
                        break;
                    }
                }

                // buildings are only filled when the tiles did not take all colonists
                if (!filled) {
                    Iterator<Building> buildingIter = buildings.iterator();

                    while (buildingIter.hasNext()) {
                        Building building = buildingIter.next();

                        if (building.usedSpace > 0) {
                            // Each building takes the smaller of its usedSpace and the colonists
                            // left.
                            int max = building.usedSpace < game.colonists ? building.usedSpace : game.colonists;

                            building.release(max);
                            game.addColonists(-max);
                            game.setBuildingUsed(building.type, true);
                        }

                        if (game.colonists <= 0) {
                            break;
                        }
                    }
                }
            }

            // Production is recounted after reseating and before the phase ends.
            game.recountProduction();
            listener.endPhase();
        }
    }

    /**
     * Picks a good to sell, scanning from the highest good index down. It selects the first good
     * the player holds that passes the stats and index tests, and sends null when none does.
     */
    @Override
    public final void trade(boolean hasActiveTrader, PlayerTurnListener listener) {
        pause();

        GameApplication application = GameApplication.getInstance();
        GoodSet stats = application.state.stats;

        // When stats reports itself complete, nothing is sold and the phase answers respond(true).
        if (stats.isComplete()) {
            listener.respond(true);
            return;
        }

        if (!game.isPaused) {
            GoodType selected = null;

            for (int i = game.goods.size() - 1; i >= 0; i--) {
                Good good = game.getGoodAt(i);

                if (good.amount > 0) {
                    // A good already in stats qualifies only while the Office is in use.
                    if (!stats.containsGood(good.type) || game.isBuildingUsed(BuildingType.OFFICE)) {
                        // Any index above 0 is taken at once. Index 0 is taken only with an active
                        // trader, the Market or the Large Market. Example: with good 4 empty and
                        // good 3 held and absent from stats, good 3 is selected.
                        if (i > 0) {
                            selected = good.type;
                            break;
                        }

                        if (hasActiveTrader
                                || game.isBuildingUsed(BuildingType.MARKET)
                                || game.isBuildingUsed(BuildingType.LARGE_MARKET)) {
                            selected = good.type;
                        }
                    }
                }
            }

            listener.sellGood(selected);
        } else {
            listener.respond(false);
        }
    }

    /**
     * Answers the build phase. It places a University follow-up colonist, or buys a building taken
     * from planner.choice or from walking planner.code. When no slot is free or the game is
     * paused, it responds instead.
     */
    @Override
    public final void build(PlayerTurnListener listener) {
        pause();

        boolean isFull = false;

        if (game.buildings.size() > 0) {
            // The University is built only when there are no buildings or the last building's
            // getWorkers is 0.
            isFull = game.buildings.get(game.buildings.size() - 1).getWorkers() > 0;
        }

        if (game.isBuildingUsed(BuildingType.UNIVERSITY) && game.isPaused
                && GameApplication.getInstance().getColonistsLeft() > 0 && !isFull) {
            listener.placeFollowUpColonist(BuildingType.UNIVERSITY);
        } else if (game.freeBuildingSlots() > 0 && !game.isPaused) {
            List<BuildingType> choices = GameApplication.getInstance().getBuildableTypes();
            Planner planner = game.board;
            BuildingType chosen = null;
            GameApplication app = GameApplication.getInstance();

            // The row index is the crop id. Column 0 adds a fixed weight for each production
            // building the town has, 3 for the Large Sugar Mill for example, and column 1 counts
            // the town's tiles of that crop.
            int[][] productionCounts = new int[6][2];

            if (planner.town.hasBuilding(BuildingType.PALM_OIL_MILL)) {
                productionCounts[1][0] += 1;
            }

            if (planner.town.hasBuilding(BuildingType.LARGE_PALM_OIL_MILL)) {
                productionCounts[1][0] += 3;
            }

            if (planner.town.hasBuilding(BuildingType.SUGAR_MILL)) {
                productionCounts[2][0] += 1;
            }

            if (planner.town.hasBuilding(BuildingType.LARGE_SUGAR_MILL)) {
                productionCounts[2][0] += 3;
            }

            if (planner.town.hasBuilding(BuildingType.TOBACCO_STORAGE)) {
                productionCounts[3][0] += 3;
            }

            if (planner.town.hasBuilding(BuildingType.COFFEE_ROASTER)) {
                productionCounts[4][0] += 2;
            }

            Iterator<Tile> tileIter = planner.town.tiles.iterator();

            while (tileIter.hasNext()) {
                Tile tile = tileIter.next();

                // getCropId indexes the six rows directly, so each tile type here must map to 0 to
                // 5.
                productionCounts[tile.type.getCropId()][1] += 1;
            }

            String idle = "";
            String order = "";

            // Crops 4 down to 1 whose tiles exceed their weight add a letter, 'A' plus the crop
            // id, to idle, and add the surplus as a digit to order. Example: 3 crop-2 tiles
            // against a Sugar Mill add "C" and "2".
            for (int i = 4; i > 0; i--) {
                if (productionCounts[i][1] - productionCounts[i][0] > 0) {
                    idle += String.valueOf(Character.toChars(i + 'A'));
                    order += String.valueOf(productionCounts[i][1] - productionCounts[i][0]);
                }
            }

            // sort the idle crops by their surplus, largest first
            switch (idle.length()) {
                case 0:
                    idle = "";
                    break;
                case 1:
                    break;
                case 2:
                    // Two entries are swapped only when the first surplus digit is lower; on a
                    // tie, the higher crop id stays first.
                    if (order.charAt(0) < order.charAt(order.length() - 1)) {
                        idle = idle.substring(idle.length() - 1) + idle.substring(0, 1);
                    }

                    break;
                default:
                    String buffer = "";

                    while (!idle.isEmpty()) {
                        int index = -1;
                        int best = 0;

                        // Each pass scans from the end with a strict comparison, so ties go to the
                        // later position in idle. Example: idle "DCB" with order "212" becomes
                        // "BDC".
                        for (int i = idle.length() - 1; i >= 0; i--) {
                            if (Integer.valueOf(order.substring(i, i + 1)) > best) {
                                best = Integer.valueOf(order.substring(i, i + 1));
                                index = i;
                            }
                        }

                        buffer += idle.substring(index, index + 1);

                        if (index >= 0) {
                            idle = idle.substring(0, index) + idle.substring(index + 1);
                            order = order.substring(0, index) + order.substring(index + 1);
                        } else {
                            break;
                        }
                    }

                    idle = buffer;
                    break;
            }

            // At game over, any stored choice is dropped and pickBuilding decides alone.
            if (app.isGameOver()) {
                planner.choice = "";
                chosen = planner.pickBuilding(choices);
            } else if (planner.choice.isEmpty()) {
                boolean goWild = true;
                boolean stop = false;
                // Works on a copy of planner.code, consuming one character per pass.
                String code = new String(planner.code);

                while (chosen == null) {
                    String hint = code.substring(0, 1);

                    switch (hint.codePointAt(0)) {
                        // '#' lets pickFromCode choose from the weight table, the sorted idle
                        // string and the buildable types.
                        case '#':
                            chosen = Planner.pickFromCode(productionCounts, idle, choices);
                            break;
                        case ']':
                            // After ']', a type that cannot be built no longer stops the walk; it
                            // is skipped.
                            goWild = false;
                            break;
                        default:
                            BuildingType building = BuildingType.fromTypeId(hint.charAt(0) - 'A');

                            if (choices.contains(building)) {
                                chosen = building;
                                break;
                            }

                            // Before ']', a type that is neither buildable nor owned by the town
                            // stops the walk with no pick, which leads to buyBuilding(null). Types
                            // the town owns are skipped.
                            if (!planner.town.hasBuilding(building) && goWild) {
                                chosen = null;
                                stop = true;
                            }

                            break;
                    }

                    if (chosen != null) {
                        // A production building is dropped and the walk continues unless the
                        // Hospice is in use or its crop is in idle. As a result, production
                        // buildings are only chosen for crops with surplus tiles.
                        if (chosen.getCropId() != -1) {
                            String choice = String.valueOf(Character.toChars(chosen.getCropId() + 'A'));

                            if (!planner.town.isBuildingUsed(BuildingType.HOSPICE) && !idle.contains(choice)) {
                                chosen = null;
                            }
                        }
                    }

                    if (!code.isEmpty()) {
                        code = code.substring(1);
                    }

                    // The walk ends on a pick, on stop, or when the code runs out with no pick.
                    // Since && binds tighter than ||, stop alone is enough.
                    if (code.isEmpty() && chosen == null || stop) {
                        break;
                    }
                }

                if (chosen != null) {
                    // Buildings with townSlots 2 need more than 2 free slots, and others more than 1.
                    // Otherwise pickBuilding decides.
                    if (chosen.townSlots == 2) {
                        if (planner.town.freeBuildingSlots() <= 2) {
                            chosen = planner.pickBuilding(choices);
                        }
                    } else if (planner.town.freeBuildingSlots() <= 1) {
                        chosen = planner.pickBuilding(choices);
                    }
                }
            } else {
                // A stored letter from 'S' on is built by that letter only while more than 10
                // building slots are free; otherwise pickBuilding decides.
                if (planner.choice.charAt(0) >= 'S') {
                    if (planner.town.freeBuildingSlots() <= 10) {
                        chosen = planner.pickBuilding(choices);
                    } else {
                        chosen = BuildingType.fromTypeId(planner.choice.charAt(0) - 'A');
                    }
                } else {
                    // With a single free slot, pickBuilding decides. Otherwise a letter is read as
                    // an 'A'-based type id, and anything below 'A', such as the decimal ids stored
                    // by takeTurn, is parsed as a number.
                    if (planner.town.freeBuildingSlots() == 1) {
                        chosen = planner.pickBuilding(choices);
                    } else if (planner.choice.charAt(0) >= 'A') {
                        chosen = BuildingType.fromTypeId(planner.choice.charAt(0) - 'A');
                    } else {
                        chosen = BuildingType.fromTypeId(Integer.valueOf(planner.choice));
                    }
                }

                // The stored choice is cleared once used, so it affects only this build.
                planner.choice = "";
            }

            // chosen may be null when nothing was picked, and is passed on as it is.
            listener.buyBuilding(chosen);
        } else if (game.isPaused) {
            listener.respond(false);
        } else {
            listener.respond(true);
        }
    }

    /**
     * Takes a bonus good, but only with the privilege and some produced goods. The candidates are
     * the produced goods whose type the game state has as a crop.
     */
    @Override
    public final void craft(boolean privilege, PlayerTurnListener listener) {
        pause();

        if (!privilege || !game.hasProducedGoods()) {
            listener.respond(false);
            return;
        }

        GoodType selected = null;
        List<Good> options = new ArrayList<>();

        for (Good good : game.producedGoods) {
            if (GameApplication.getInstance().state.hasCrop(good.type)) {
                options.add(good);
            }
        }

        if (game.isBuildingUsed(BuildingType.WAREHOUSE)
                || game.isBuildingUsed(BuildingType.LARGE_WAREHOUSE)
                || game.isBuildingUsed(BuildingType.WHARF)) {
            // With a warehouse or the Wharf in use, the candidate with the largest stored amount
            // wins, and >= lets a later candidate win ties.
            int max = 0;

            for (Good option : options) {
                if (game.getGood(option.type).amount >= max) {
                    max = game.getGood(option.type).amount;
                    selected = option.type;
                }
            }
        } else {
            for (Good option : options) {
                // Otherwise the candidate with the highest type index wins, with later candidates
                // winning ties. No candidates leave selected null, which takeGood then receives.
                selected = option.type.index >= (selected == null ? 0 : selected.index) ? option.type : selected;
            }
        }

        listener.takeGood(selected);
    }

    /**
     * Picks a good and a ship slot to load. When takeTurn left active or ready set, the good comes
     * from findSuitableGood. Otherwise each good is scored from the ships' loads, with a Wharf
     * path for when no ship fits.
     */
    @Override
    public final void captain(PlayerTurnListener listener) {
        pause();

        Planner planner = game.board;
        GameApplication app = GameApplication.getInstance();
        int[][] counts = new int[5][2];

        int[] map = {-1, -1, -1, -1, -1};

        Object[] plan = null;

        // Both flags are cleared whenever either is set, so a hint from takeTurn applies to one
        // captain call only.
        if (planner.active || planner.ready) {
            planner.active = false;
            planner.ready = false;

            GoodType suit = planner.findSuitableGood();

            if (suit != null) {
                // The suitable good goes to the highest-numbered ship with no crop. If every ship
                // has a crop, plan stays null and the scoring below runs.
                for (int i = 2; i >= 0; i--) {
                    if (app.getShipAt(i).crop == null) {
                        plan = new Object[2];
                        plan[0] = i;
                        plan[1] = suit;

                        break;
                    }
                }
            }
        }

        if (plan == null) {
            // map records, for each crop index, which of the three ships carries that crop.
            for (int i = 0; i < 3; i++) {
                int id = app.getShipAt(i).getCropId();

                if (id != -1) {
                    map[id] = i;
                }
            }

            // counts[i][0] is a score, -1 when the town holds none of good i. A good already on a
            // ship scores that ship's current load, or -1 if the load is 0. A good on no ship
            // compares the ships that are empty or carry it.
            for (int i = 0; i < 5; i++) {
                if (planner.town.getGoodAt(i).amount == 0) {
                    counts[i][0] = -1;
                } else {
                    int transport = map[i];

                    if (transport != -1) {
                        int count = app.getShipAt(transport).current;

                        if (count > 0) {
                            counts[i][0] = count;
                            counts[i][1] = transport;
                        } else {
                            counts[i][0] = -1;
                        }
                    } else {
                        for (int j = 0; j < 3; j++) {
                            Allocation ship = app.getShipAt(j);
                            int count = ship.current;
                            int cropId = ship.getCropId();

                            if (count > counts[i][0] && (cropId == -1 || cropId == i)) {
                                counts[i][0] = count;
                                counts[i][1] = j;
                            } else {
                                if (counts[i][0] == 0) {
                                    counts[i][0] = -1;
                                }
                            }
                        }
                    }
                }
            }

            // A ship's good is scored 0 when the ship's load or the town's stock already reaches
            // the total of that good across all islands. Example: islands hold 2, 3 and 1 of a
            // good and the ship carries 6, so the score drops to 0.
            for (int i = 0; i < 3; i++) {
                Allocation ship = app.getShipAt(i);
                GoodType crop = ship.crop;

                if (crop != null && counts[crop.index][0] > 0) {
                    int count = 0;

                    for (Game island : app.state.islands) {
                        count += island.getGood(crop).amount;
                    }

                    if (ship.current >= count
                            || planner.town.getGood(crop).amount >= count) {
                        counts[crop.index][0] = 0;
                    }
                }
            }

            GoodType maxGood = null;
            int maxIndex = -1;
            int maxAmt = -1;

            // The first good with the highest score wins, and maxIndex takes the ship index stored
            // with it.
            for (int i = 0; i < 5; i++) {
                if (counts[i][0] > maxAmt) {
                    maxAmt = counts[i][0];
                    maxGood = GoodType.fromIndex(i);
                    maxIndex = counts[i][1]; //ship index
                }
            }

            boolean onlyWharf = true;

            for (Allocation ship : app.state.allocations) {
                int cropId = ship.getCropId();
                int count = ship.current;

                // The Wharf path is used when no slot is empty and no slot with a positive
                // amount matches a good the town holds, or when no slot can take any good.
                if (cropId == -1 || count > 0 && planner.town.getGoodAt(cropId).amount > 0) {
                    onlyWharf = false;
                    break;
                }
            }

            // With the Wharf in use, and either no fitting ship or every score negative, the good
            // with the largest stock is chosen. It goes to index 3, past the ship indexes 0 to 2.
            if ((onlyWharf || maxAmt < 0)
                    && planner.town.isBuildingUsed(BuildingType.WHARF)) {
                maxAmt = 0;

                for (int i = 0; i < 5; i++) {
                    int count = planner.town.getGoodAt(i).amount;

                    if (count > maxAmt) {
                        maxAmt = count;
                        maxGood = GoodType.fromIndex(i);
                    }
                }

                maxIndex = 3;
            }

            plan = new Object[2];
            plan[0] = maxIndex;
            plan[1] = maxGood;
        }

        // plan[0] is unboxed from the Integer stored above; with no good, the listener gets null
        // and 0.
        if (plan[1] != null) {
            listener.chooseGoodAmount((GoodType) plan[1], (int) plan[0]);
        } else {
            listener.chooseGoodAmount(null, 0);
        }
    }

    /**
     * Chooses which goods to keep when not all can be kept. Each warehouse slot takes the good
     * with the largest remaining stock, and one more good is placed in the entry made with null.
     */
    @Override
    public final void continueTurn(PlayerTurnListener listener) {
        pause();

        if (game.canKeepAllGoods()) {
            listener.respond(false);
        } else {
            Planner planner = game.board;
            int[] answers = new int[5];
            int[] amounts = new int[5];

            for (int i = 0; i < 5; i++) {
                amounts[i] = planner.town.getGoodAt(i).amount;
            }

            // The Warehouse counts as one slot and the Large Warehouse as two, so using both gives
            // 3 rounds below.
            int small = planner.town.isBuildingUsed(BuildingType.WAREHOUSE) ? 1 : 0;
            int large = planner.town.isBuildingUsed(BuildingType.LARGE_WAREHOUSE) ? 2 : 0;
            int warehouseSpace = small + large;

            for (int i = 0; i < warehouseSpace; i++) {
                int index = 0;
                int max = 0;

                // Scanning from index 4 down with a strict comparison gives ties to the higher
                // index; when every amount is already 0, index 0 is marked.
                for (int j = 4; j >= 0; j--) {
                    if (amounts[j] > max) {
                        max = amounts[j];
                        index = j;
                    }
                }

                answers[index] = 2;
                amounts[index] = 0;
            }

            // rest is the highest index still holding goods after the warehouse picks, or 0 when
            // none do. Example: amounts 0, 3, 5, 0, 2 with only the Warehouse mark good 2 with 2,
            // then good 4 with 1.
            int rest = 4;

            while (amounts[rest] == 0 && rest > 0) {
                rest--;
            }

            answers[rest] = 1;

            List<Warehouse> dialogData = new ArrayList<>();

            // Entry 0 is made with null and receives the good marked 1. One entry follows for each
            // slot of the used warehouses, two for the Large Warehouse.
            dialogData.add(new Warehouse(null));

            if (game.isBuildingUsed(BuildingType.WAREHOUSE)) {
                dialogData.add(new Warehouse(BuildingType.WAREHOUSE));
            }

            if (game.isBuildingUsed(BuildingType.LARGE_WAREHOUSE)) {
                dialogData.add(new Warehouse(BuildingType.LARGE_WAREHOUSE));
                dialogData.add(new Warehouse(BuildingType.LARGE_WAREHOUSE));
            }

            for (int i = 0; i < 5; i++) {
                GoodType current = GoodType.fromIndex(i);

                if (answers[i] == 1) {
                    dialogData.get(0).good = current;
                } else if (answers[i] == 2) {
                    // Goods marked 2 fill the warehouse entries in good-index order, each taking
                    // the first entry still without a good.
                    for (int j = 1; j < dialogData.size(); j++) {
                        if (dialogData.get(j).good == null) {
                            dialogData.get(j).good = current;
                            break;
                        }
                    }
                }
            }

            listener.chooseFromList(dialogData);
        }
    }

    /**
     * Blocks the calling thread for 800 ms; an interruption ends the wait early, and only its
     * stack trace is printed.
     */
    private static void pause() {
        try {
            Thread.sleep(800L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
