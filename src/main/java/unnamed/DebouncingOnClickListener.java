package unnamed;

/**
 * Click listener of the hand-written view bindings. ButterKnife's listener does the work: a click
 * is taken only once per frame, and subclasses handle it in doClick(View).
 */
public abstract class DebouncingOnClickListener extends butterknife.internal.DebouncingOnClickListener {
}
