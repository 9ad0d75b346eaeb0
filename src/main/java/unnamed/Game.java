/*
 * Holds one player's state in a game: goods, tiles, buildings, colonists, score counters and a
 * strategy object chosen from the player type. Every public constructor chains to the private one,
 * which adds the five goods at zero in GoodType index order, and getGood relies on that order.
 * Production is tracked in two per-crop count arrays, one from upgraded tiles and one from
 * building workers. countTile and addBuildingProduction adjust them step by step,
 * recountProduction rebuilds both, and getActiveProduction combines them. The total score adds
 * money, building victory points and bonuses from buildings whose getWorkers() is positive.
 */
package unnamed;

import com.aldanor.islarica.R;

import unnamed.Building.BuildingType;
import unnamed.Good.GoodType;
import unnamed.Tile.TileType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Game implements Serializable {
	
	/**
	 * Each player type has a numeric code and a string resource for its label.
	 */
	public enum PlayerType {
		HUMAN(0,R.string.human),
		EASY_CPU(1,R.string.easy_cpu),
		MEDIUM_CPU(2,R.string.medium_cpu),
		HARD_CPU(3,R.string.hard_cpu);
		
		public int code;
		private int labelRes;
		
		PlayerType(int code, int labelRes) {
			this.code = code;
			this.labelRes = labelRes;
		}
	}
	
	public String name;
	/**
	 * Starts as HUMAN; the public constructors overwrite it with the type they are given.
	 */
	public PlayerType type = PlayerType.HUMAN;	
	public AiStrategy strategy;

	public int money = 0;
	
	public int vpFromGoods = 0;

	public int colonists = 0;

	public int colonistsHired = 0;
	
	public List<Role> roles = new ArrayList<Role>();
	public List<Good> goods = new ArrayList<Good>();
	public List<Building> buildings = new ArrayList<Building>();
	public ArrayList<Building> builtBuildings;

	/**
	 * Building slots held back; freeBuildingSlots subtracts them along with the buildings already
	 * placed.
	 */
	public int reservedSpace = 0;

	/**
	 * Indexed by BuildingType.typeId and read by hasBuilding.
	 */
	public boolean[] builtTypes = new boolean[Building.BuildingType.values().length];

	/**
	 * Per-type used flags, indexed by typeId; canKeepAllGoods reads the warehouse entries from
	 * here.
	 */
	private boolean[] usedTypes = new boolean[Building.BuildingType.values().length];

	public List<Tile> tiles = new ArrayList<Tile>();
	public List<Good> producedGoods = new ArrayList<Good>();
	
	/**
	 * Per-crop counts of upgraded non-quarry tiles, indexed by the tile type's getCropId().
	 */
	private int[] tileCounts = new int[Good.GoodType.values().length];
	/**
	 * Per-crop worker totals from buildings, indexed by the building type's getCropId().
	 */
	private int[] buildingCounts = new int[Good.GoodType.values().length];
	
	public Allocation deck = new Allocation(11);
	public ArrayList<Tile> allTiles;
	public Planner board;

	public boolean isGameOver;
	public boolean isStarted;
	public boolean isPaused;
	public boolean isFirstRound;

	public boolean restored;
	
	/**
	 * A null name leaves the field unset. The goods are added BANANA to COFFEE, so each good's
	 * list position equals its GoodType.index.
	 */
	private Game(String name) {
		if (name != null) {
			this.name = name;
		}
		
		goods.add(new Good(GoodType.BANANA,0));
		goods.add(new Good(GoodType.PALM_OIL,0));
		goods.add(new Good(GoodType.SUGAR,0));
		goods.add(new Good(GoodType.TOBACCO,0));
		goods.add(new Good(GoodType.COFFEE,0));
	}
	
	public Game(String name, PlayerType type) {
		this(name);
		this.type = type;
		setPlayerType(type);
	}
	
	// marks the player as restored
	public Game(String name, PlayerType type, byte restoring) {
		// The byte value is never read; it only selects this overload, which also sets restored.
		this(name,type);
		restored = true;
	}
	
	/**
	 * HUMAN gets an AiBuildingPlanner and every other type gets a ComputerPlayer, replacing any
	 * earlier strategy.
	 */
	public final void setPlayerType(PlayerType type) {
		switch (type) {
		case HUMAN:
			strategy = new AiBuildingPlanner(this);
			break;
		default:
			strategy = new ComputerPlayer(this);
			break;
		}
	}
	
	public final boolean isHuman() {
		return type == PlayerType.HUMAN;
	}
	
	public final void addVpChips(int amount) {
		money += amount;
	}
	
	public final void addDoubloons(int amount) {
		vpFromGoods += amount;
	}
	
	/**
	 * A negative amount lowers colonists but leaves colonistsHired alone, so colonistsHired only
	 * ever grows.
	 */
	public final void addColonists(int amount) {
		colonists += amount;
		if (amount > 0) {
			colonistsHired += amount;
		}
	}
	
	/**
	 * An index at or past the end of the list gives null instead of a list lookup.
	 */
	public final Good getGoodAt(int i) {
		return goods.size() > i ? goods.get(i) : null;
	}
	
	public final Good getGood(GoodType target) {
		// Looks the good up by list position, which matches GoodType.index because of the order
		// the constructor used. A null type gives null.
		return target != null ? goods.get(target.index) : null;
	}
	
	public final void addGood(GoodType type, int amount) {
		goods.get(type.index).addAmount(amount);
		// producedGoods keeps one entry per type: the first call for a type creates it, and later
		// calls add to it.
		boolean hasProduced = false;
		for (Good good : producedGoods) {
			if (good.type == type) {
				good.addAmount(amount);
				hasProduced = true;
				break;
			}
		}
		if (!hasProduced) {
			producedGoods.add(new Good(type, amount));
		}
	}
	
	public final int freeTileSlots() {
		// A player has twelve tile slots, so 3 tiles leave 9.
		return 12 - tiles.size();
	}
	
	public final void addTile(Tile tile) {
		if (tile != null) {
			tiles.add(tile);
		}
	}
	
	/**
	 * Counts only quarries that are upgraded.
	 */
	public final int countQuarries() {
		int i = 0;
		for (Tile tile : tiles) {
			if (tile.type == TileType.QUARRY && tile.upgraded) {
				i++;
			}
		}
		return i;
	}
	
	public final int freeBuildingSlots() {
		// Twelve building slots minus placed and reserved ones; 4 buildings with 1 reserved leaves
		// 7.
		return 12 - buildings.size() - reservedSpace;
	}
	
	public final boolean hasBuilding(BuildingType type) {
		return builtTypes[type.typeId];
	}
	
	public final boolean isBuildingUsed(BuildingType type) {
		return usedTypes[type.typeId];
	}
	
	public final void setBuildingUsed(BuildingType type, boolean used) {
		usedTypes[type.typeId] = used;
	}
	
	public final boolean hasProducedGoods() {
		return !producedGoods.isEmpty();
	}
	
	/**
	 * True at once when no colonists remain. Otherwise it is true only if every tile is upgraded
	 * and every building has a usedSpace of 0, which also holds when there are no tiles or
	 * buildings.
	 */
	public final boolean isRoundComplete() {
		if (colonists == 0) return true;
		for (Tile tile : tiles) {
			if (!tile.upgraded) return false;
		}
		for (Building building : buildings) {
			if (building.usedSpace != 0) return false;
		}
		return true;
	}
	
	/**
	 * Sums usedSpace over all buildings.
	 */
	public final int emptyWorkerSlots() {
		int i = 0;
		for (Building building : buildings) {
			i += building.usedSpace;
		}
		return i;
	}
	
	public final void countTile(Tile tile) {
		// Quarries have no crop slot, so they are skipped. An upgraded tile adds one and a tile
		// that is not upgraded subtracts one, so each call moves the count up or down.
		if (tile.type == TileType.QUARRY) return;
		tileCounts[tile.type.getCropId()] += tile.upgraded ? 1 : -1;
	}
	
	public final void addBuildingProduction(Building building, int amount) {
		int crop = building.type.getCropId();
		// A crop id of -1 marks a building that produces no crop, and it is ignored.
		if (crop != -1) {
			buildingCounts[crop] += amount;
		}
	}
	
	/**
	 * Throws away the step-by-step counts and rebuilds both arrays from the current tiles and from
	 * each building's getWorkers().
	 */
	public final void recountProduction() {
		tileCounts = new int[Good.GoodType.values().length];
		for (Tile tile : tiles) {
			if ((tile.type != TileType.QUARRY) && (tile.upgraded)) {
				tileCounts[tile.type.getCropId()]++;
			}
		}
		buildingCounts = new int[Good.GoodType.values().length];
		for (Building building : buildings) {
			addBuildingProduction(building, building.getWorkers());
		}
	}
	
	public final int[] getActiveProduction() {
		int[] counts = new int[Good.GoodType.values().length];
		// Bananas need only a tile, so their tile count is copied as it is. The loop starts at 1
		// for the other goods, and each takes the smaller of its tile and building counts: 3 sugar
		// tiles with 2 sugar workers give 2.
		counts[GoodType.BANANA.index] = tileCounts[GoodType.BANANA.index];
		for (int i=1; i<Good.GoodType.values().length; i++) {
			counts[i] = Math.min(tileCounts[i], buildingCounts[i]);
		}
		return counts;
	}
	
	/**
	 * True as soon as any good has a positive active count.
	 */
	public final boolean hasActiveProduction() {
		boolean active = false;
		int[] counts = getActiveProduction();
		for (int i = 0; i < counts.length; i++) {
			if (counts[i] > 0) {
				active = true;
				break;
			}
		}
		return active;
	}
	
	public final int totalGoods() {
		int i = 0;
		for (Good good : goods) {
			i += good.amount;
		}
		return i;
	}
	
	public final boolean canKeepAllGoods() {
		boolean fits = false;
		boolean duplicated = false;
		int total = 0;
		// Counts the kinds held (nonzero amount) and notes whether any kind has exactly one unit.
		for (Good good : goods) {
			if (good.amount != 0) {
				total++;
			}
			if (good.amount == 1) {
				duplicated = true;
			}
		}
		// one kind may always be kept, warehouses add more
		int capacity = 1;
		if (isBuildingUsed(BuildingType.WAREHOUSE)) {
			capacity++;
		}
		if (isBuildingUsed(BuildingType.LARGE_WAREHOUSE)) {
			capacity += 2;
		}
		// Goods fit if fewer kinds are held than the capacity allows, or exactly that many with
		// one kind at a single unit. With a warehouse in use the capacity is 2: one kind always
		// fits, two kinds fit only if one of them has exactly one unit, and three never fit.
		if (total < capacity || duplicated && total == capacity) {
			fits = true;
		}
		return fits;
	}
	
	/**
	 * Sums the fixed victory points of each building's type.
	 */
	public final int getBuildingVp() {
		int score = 0;
		for (Building building : buildings) {
			score += building.type.victoryPoints;
		}
		return score;
	}
	
	public final int getBonusVp() {
		int score = 0;
		for (Building building : buildings) {
			// Buildings with getWorkers() of 0 or less earn no bonus.
			if (building.getWorkers() <= 0) continue;
			// Each bonus type gets its amount from a GameSetup helper; all other types add
			// nothing.
			switch (building.type) {
			case CITY_HALL:
				score += GameSetup.countNonProductionBuildings(buildings);
				break;
			case CUSTOMS_HOUSE:
				score += GameSetup.quarterOf(money);
				break;
			case FORTRESS:
				score += GameSetup.fortressBonus(buildings,tiles,colonists);
				break;
			case RESIDENCE:
				score += GameSetup.fieldCountBonus(tiles);
				break;
			case GUILD_HALL:
				score += GameSetup.countProductionBuildings(buildings);
				break;
			default:
				break;
			}
		}
		return score;
	}
	
	/**
	 * vpFromGoods is not part of this sum.
	 */
	public final int getTotalScore() {
		return money + getBuildingVp() + getBonusVp();
	}

}
