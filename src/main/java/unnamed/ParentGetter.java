/*
 * Method reference to ViewParent.getParent: each invoke returns the parent of the given
 * ViewParent.
 */
package unnamed;

import android.view.ViewParent;

public final class ParentGetter extends MethodReference implements Callback {
    public static final ParentGetter INSTANCE = new ParentGetter(1, ViewParent.class, "getParent", "getParent()Landroid/view/ViewParent;", 0);

    @Override
    public final Object invoke(Object viewParent) {
        return ((ViewParent) viewParent).getParent();
    }

    public ParentGetter(int arity, Class clazz, String name, String sig, int flags) {
        super(arity, clazz, name, sig, flags);
    }
}
