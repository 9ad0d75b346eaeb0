package unnamed;

import java.util.Comparator;

/**
 * Orders islands by total score, highest first; equal scores keep their order.
 */
public final class PlayerOrder implements Comparator<Game> {

    @Override
    public int compare(Game a, Game b) {
        return b.getTotalScore() - a.getTotalScore();
    }
}
