package unnamed;

import androidx.compose.ui.semantics.SemanticsPropertyKey;

/**
 * Receives a Compose semantics property key together with an event object.
 */
public interface EventCallback  {
   void onEvent(SemanticsPropertyKey info, Object event);
}
