/*
 * Sets an activity's Compose content from Java.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;

import kotlin.jvm.functions.Function2;

public final class ComposeHelper {
    private ComposeHelper() {
    }

    /**
     * content must be a composable lambda in its compiled form, which takes the composer and an
     * int of change flags.
     */
    public static void setContent(ComponentActivity activity, Function2 content) {
        // Passing null as the parent means the new composition is not linked to any parent
        // composition context.
        ComponentActivityKt.setContent(activity, null, content);
    }
}
