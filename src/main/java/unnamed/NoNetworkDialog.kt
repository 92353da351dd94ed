/*
 * A measurement could not be uploaded for lack of network: OK or open the settings.
 */
package unnamed

object NoNetworkDialog : WeightDialogType
