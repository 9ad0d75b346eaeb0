package unnamed;

import android.view.View;

import java.util.List;

import butterknife.internal.Utils;

/**
 * View lookups of the hand-written *_ViewBinding classes. ButterKnife's Utils does the work; the
 * description names the field or method in the error thrown for a missing or mistyped view.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static View findRequiredView(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T findRequiredView(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /**
     * Null when the layout has no view with this id.
     */
    public static <T> T findViewAsType(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }

    /**
     * Same as findViewAsType.
     */
    public static <T> T findView(View source, int id, String who, Class<T> cls) {
        return Utils.findOptionalViewAsType(source, id, who, cls);
    }

    public static <T> T castView(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }

    /**
     * Casts a listener argument for the bound method. The bindings pass no parameter positions;
     * they only appear in the error message, so 0 is given for both.
     */
    public static <T> T castParam(Object value, String from, String to, Class<T> cls) {
        return Utils.castParam(value, from, 0, to, 0, cls);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... views) {
        return Utils.listOf(views);
    }
}
