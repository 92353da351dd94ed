/*
 * Builds themed contexts for views and keeps a drawable's elevation in step with the view
 * hierarchy. wrapContextWithStyles reads the theme overlay attribute, wraps the context in an
 * OverlayContextWrapper, layers optional extra overlay styles on top, and finally applies any
 * theme set directly on the view. wrapContext is the same path with no extra overlays.
 * updateElevation and createDelegate are standalone helpers.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.beltetec.ioliving.wastescale.R;

public abstract class ThemeOverlayUtils {
    /**
     * Index 0 is the platform theme attribute and index 1 the app's own; wrapContextWithStyles
     * reads them in that order.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    public static final Treatment createDelegate(int state) {
        // State 1 yields an AlternateTreatment; 0 and every other value, such as 2, yield a
        // DefaultTreatment.
        return state != 0 ? (state != 1 ? (Treatment)(new DefaultTreatment()) : (Treatment)(new AlternateTreatment())) : (Treatment)(new DefaultTreatment());
    }


    /**
     * When the elevation overlay is enabled, sums the elevation of all parent views and stores it
     * on the drawable, refreshing it if the value changed.
     */
    public static final void updateElevation(View view, ElevatedDrawable materialShapeDrawable) {
        ElevationOverlay overlay = materialShapeDrawable.drawableState.elevationOverlay;
        if (overlay != null) {
            if (overlay.enabled) {
                float elevation = 0.0F;

                // Walks up while the parent is a View and stops at the first parent that is not;
                // for example, ancestors with elevations 2 and 4 give a sum of 6.
                for(ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
                    View parentView = (View)parent;
                    elevation += parentView.getElevation();
                }
                DrawableState state = materialShapeDrawable.drawableState;
                // Invalidation happens only when the sum changes, so repeated calls on an
                // unchanged hierarchy cause no redraw.
                if(state.parentElevation != elevation) {
                    state.parentElevation = elevation;
                    materialShapeDrawable.invalidateElevation();
                }
            }
        }
    }


    public static final Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return ThemeOverlayUtils.wrapContextWithStyles(context, attrs, defStyleAttr, defStyleRes, new int[0]);
    }


    public static final Context wrapContextWithStyles(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, int[] overlayThemeAttrId) {
        int themeId;
        // This local array hides the static themeAttrs, which is why the later read qualifies that
        // field with the class name.
        int[] themeAttrs = new int[1];
        TypedArray a = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        themeAttrs[0] = a.getResourceId(0, 0);
        a.recycle();
        themeId = themeAttrs[0];

        boolean isWrappedContext = false;

        if(context instanceof OverlayContextWrapper) {
            if(((OverlayContextWrapper) context).themeResId == themeId) {
                isWrappedContext = true;
            }
        }
        // Returns the context as it is when no overlay is set, or when it is already wrapped with
        // the same theme, so the context is never wrapped twice.
        if(themeId == 0 || isWrappedContext) {
            return context;
        }

        Context wrappedContext = new OverlayContextWrapper(context, themeId);

        int[] overlayAttrIds = new int[overlayThemeAttrId.length];
        // Skipped for an empty array, so wrapContext never queries attributes here.
        if (overlayThemeAttrId.length > 0) {
            TypedArray overlayArray = context.obtainStyledAttributes(attrs, overlayThemeAttrId, defStyleAttr, defStyleRes);
            for(int i=0; i<overlayThemeAttrId.length; i++) {
                overlayAttrIds[i] = overlayArray.getResourceId(i, 0);
            }
            overlayArray.recycle();

        }

        for(int overlay = 0; overlay < overlayAttrIds.length; overlay++) {
            int styleId = overlayAttrIds[overlay];
            if(styleId != 0) {
                // Applied with force true, so each style overrides values already in the wrapped
                // theme, and later styles in the array win.
                wrappedContext.getTheme().applyStyle(styleId, true);
            }
        }

        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, ThemeOverlayUtils.themeAttrs);
        int windowAttributeTheme = styledAttrs.getResourceId(0, 0);
        int dialogAttrTheme = styledAttrs.getResourceId(1, 0);
        styledAttrs.recycle();
        // The platform theme attribute takes precedence; the app attribute is used only when the
        // first one is unset.
        int selectedTheme = windowAttributeTheme != 0 ? windowAttributeTheme : dialogAttrTheme;
        // Applied last, so a theme set on the view overrides the overlay styles.
        if(selectedTheme != 0) {
            wrappedContext.getTheme().applyStyle(selectedTheme, true);
        }
        return wrappedContext;
    }

}
