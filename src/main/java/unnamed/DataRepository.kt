/*
 * The status report's holder: the weight screen it reports from and the DataHandler with the
 * token, account and start time.
 */
package unnamed

import com.beltetec.ioliving.ui.compose.weight.WeightActivity

class DataRepository(@JvmField val activity: WeightActivity, @JvmField val dataHandler: DataHandler)
