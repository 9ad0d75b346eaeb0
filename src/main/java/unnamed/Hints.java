package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences files, one constant per file; the constant's name is the file name.
 */
public enum Hints {
    TUTORIAL,
    GAMES,
    PROFILE,
    LAST_GAME,
    LAST_GAME_STATISTICS,
    OVERALL_STATISTICS;

    public final SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(name(), Context.MODE_PRIVATE);
    }

    public final SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
