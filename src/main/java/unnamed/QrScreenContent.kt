/*
 * QrActivity's Compose content as the Java activity sets it.
 */
package unnamed

import androidx.compose.runtime.Composer
import com.beltetec.ioliving.ui.compose.qr.QrActivity

class QrScreenContent(activity: QrActivity) : Function2<Composer, Int, Unit> by TopBarTitle.of({ QrScreen(activity) })
