package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One computer player's plans, read by Planner. Each plan has a primary, a secondary and a
 * fallback variant; Planner.refresh picks one by the thresholds (the primary while many colonists
 * and VP chips are left, the fallback near the end).
 * <p>
 * thresholds: six two-digit numbers, cost, actions, stock, demand, reserve, limit. Title: the role
 * plan, read by ComputerPlayer.takeTurn: stage 0 symbols up to ']', stage 1 pairs up to the pair
 * "]]", then the seven role letters bcdmpst in order of preference, which also break ties in
 * Planner.pickBestAction. Subtitle: the mayor's order of crop digits and building letters, ending
 * in '0', which no mayor code holds, so the last colonists are placed one at a time. Code: the
 * build plan ('#' and building letters). Hint: the settler's rule letters; the last one only
 * stands for the first offered tile.
 */
public final class AiConfig {
    public String thresholds;
    public String primaryTitle;
    public String secondaryTitle;
    public String fallbackTitle;
    public String primarySubtitle;
    public String secondarySubtitle;
    public String fallbackSubtitle;
    public String primaryCode;
    public String secondaryCode;
    public String fallbackCode;
    public String primaryHint;
    public String secondaryHint;
    public String fallbackHint;

    private AiConfig(String thresholds, String[] titles, String[] subtitles, String[] codes, String[] hints) {
        this.thresholds = thresholds;
        this.primaryTitle = titles[0];
        this.secondaryTitle = titles[1];
        this.fallbackTitle = titles[2];
        this.primarySubtitle = subtitles[0];
        this.secondarySubtitle = subtitles[1];
        this.fallbackSubtitle = subtitles[2];
        this.primaryCode = codes[0];
        this.secondaryCode = codes[1];
        this.fallbackCode = codes[2];
        this.primaryHint = hints[0];
        this.secondaryHint = hints[1];
        this.fallbackHint = hints[2];
    }

    /**
     * The plans for a level, the same for every number of players. A human gets none.
     */
    public static List<AiConfig> forLevel(Game.PlayerType type, int players) {
        List<AiConfig> configs = new ArrayList<>();

        switch (type) {
            case EASY_CPU:
                configs.add(new AiConfig("000000000000",
                        new String[]{ "]g2c3t2d3b3m2]]mcbtsdp", "]g2c3t2d3b3m2]]mcbtsdp", "]g2c3t2d3b3m2]]mcbtsdp" },
                        new String[]{ "123456GHIJKLMNOPQRSTUVW0", "123456GHIJKLMNOPQRSTUVW0", "123456GHIJKLMNOPQRSTUVW0" },
                        new String[]{ "GHIJ#KLMNOPQRSTUVW", "GHIJ#KLMNOPQRSTUVW", "GHIJ#KLMNOPQRSTUVW" },
                        new String[]{ "d1", "d1", "d1" }));
                break;
            case MEDIUM_CPU:
                configs.add(new AiConfig("301530200000",
                        new String[]{ "23]g3b3c3t2d4ssm2]]bmsctdp", "34]d4g3b4c3t2ssm2]]bdmctsp", "]bbd3c3t2g1m1]]dbctmsp" },
                        new String[]{ "54321WVUTS6PQRLMGONJKIH0", "54321WVUTS6PQRLMGONJKIH0", "WVUTS54321PQR6LMGONJKIH0" },
                        new String[]{ "#GPLMKQJNRIO", "#PLMQRKGNJOI", "WVUTSQR#PLMNJGKOI" },
                        new String[]{ "sf6d1", "sf6d1", "s6f1" }));
                break;
            case HARD_CPU:
                configs.add(new AiConfig("401550200000",
                        new String[]{ "23]g1b3c3t2d4ssm2]]bmsctdp", "34]d4g1b4c3t2ssm2]]bdmctsp", "]bbd3c3t2g1m1]]dbctmsp" },
                        new String[]{ "54321WVUTS6PQRLMGONJKIH0", "54321WVUTS6PQRLMGONJKIH0", "WVUTS54321PQR6LMGONJKIH0" },
                        new String[]{ "#GPMLKQRNJIO", "#PQRMLWVUTSNJGKOI", "WVUTSQR#PMLNJGKOI" },
                        new String[]{ "sf6d1", "sf6d1", "s6f1" }));
                break;
            default:
                break;
        }

        return configs;
    }
}
