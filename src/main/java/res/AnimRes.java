/*
 * Aliases for the four fragment transition animations: enter, exit, pop enter and pop exit, the
 * order in which setCustomAnimations takes them.
 */
package res;

import com.pellalix.jewellery.bridalmakeup.indianjewellery.R;

/**
 * Fragment transition animations.
 */
public final class AnimRes {
    public static final int enter = R.anim.enter;
    public static final int exit = R.anim.exit;
    public static final int popEnter = R.anim.pop_enter;
    public static final int popExit = R.anim.pop_exit;

    private AnimRes() {
    }
}
