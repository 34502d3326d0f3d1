package co.cyrevex.delivery.Utils;

/**
 * Swipe states: no buttons shown, the left buttons shown or the right buttons shown.
 */
enum ButtonsState {

    /**
     * Each state shows at most one side's buttons, never both.
     */
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
