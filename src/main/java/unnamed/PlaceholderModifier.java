/*
 * A Modifier.Element with no members, adding nothing of its own.
 */
package unnamed;

import androidx.compose.ui.Modifier;

public final class PlaceholderModifier implements Modifier.Element {}
