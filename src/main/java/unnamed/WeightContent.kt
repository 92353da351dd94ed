/*
 * The weighing screen's content area inside the scaffold: the current selection step (container
 * categories or containers, production or waste, categories, subcategories, reasons, the completed
 * summary), the error banner (in the middle when it blocks, else on top), the "searching for the
 * scale" indicator, the idle shortcuts to the log and the diner counts, and the progress of a
 * running upload or data reload.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import com.beltetec.ioliving.wastescale.R

@Composable
fun WeightContent(contentPadding: PaddingValues, uiState: WeightScreenState, activity: WeightActivity, searching: Boolean,
        verticalPadding: Dp, horizontalPadding: Dp) {
    val error = uiState.error
    // The offline text is resolved once here because the error is recognised by comparing its
    // message with this exact string, not by a code.
    val offlineMessage = stringResource(R.string.error_backend_offline)
    val noProduction = activity.isNoProductionCategoriesError()
    // The steps give way to the negative-weight and no-production messages and to a paused scale.
    val mode = if (activity.negativeWeight || activity.refreshPaused || noProduction) WeightMode.NONE else uiState.mode
    // This is true only in measurement state 2, with a visible error whose text equals the offline
    // message, and outside the production choice. When true, the steps are pushed down by 124 dp
    // so the banner does not cover them.
    val offlineWhileWeighing = activity.measurementState == 2 && error.visible && error.message == offlineMessage
            && mode != WeightMode.PRODUCTION_CHOICE
    // A message counts only if it is visible and not blank. A visible error with empty text shows
    // nothing.
    val hasMessage = error.visible && error.message.isNotBlank()
    // A blocking message goes in the middle of the screen. A non-blocking one becomes the top
    // banner, except during the production choice, where it is not shown at all.
    val blockingMessage = hasMessage && error.blocking
    val bannerMessage = hasMessage && !error.blocking && mode != WeightMode.PRODUCTION_CHOICE
    // A waiting pendingMeasurement counts as completed even when the mode is not COMPLETED. This
    // hides the shortcuts while a measurement is still open.
    val completed = activity.pendingMeasurement != null || mode == WeightMode.COMPLETED
    // The shortcuts need an idle screen: mode NONE, no blocking message, no scale search, nothing
    // completed, and at least one of the two flags set.
    val showShortcuts = mode == WeightMode.NONE && !blockingMessage && !searching && !completed
            && (uiState.tareContainerVisible || uiState.noContainerVisible)
    // Children of this Box are stacked in order, each drawn over the ones before it: the steps,
    // then the blocking message, the search indicator, the shortcuts, the banner, and last the
    // loading spinner.
    Box(modifier = Modifier.fillMaxSize().padding(contentPadding).background(AppColors.screenBackground)) {
        // For example, with a vertical padding of 16 dp the steps start 140 dp from the top while
        // the offline banner shows.
        val topPadding = if (offlineWhileWeighing) verticalPadding + 124.dp else verticalPadding
        Box(modifier = Modifier.fillMaxSize().padding(horizontalPadding, topPadding, horizontalPadding, verticalPadding)) {
            // Selection buttons are enabled only for a positive reading. A zero or negative weight
            // leaves every step's buttons disabled.
            val hasWeight = activity.measuredWeight > 0.0
            when (mode) {
                WeightMode.NONE -> Unit
                // With a single container category the category step is skipped and that
                // category's root screen is shown directly.
                WeightMode.CONTAINER_CATEGORIES -> if (activity.hasMultipleContainerCategories()) {
                    activity.ContainerCategoryScreen(hasWeight)
                } else {
                    activity.ContainerRootScreen(hasWeight, true)
                }
                // The container list gets the gross load from the weighing state, not the net
                // measured weight.
                WeightMode.CONTAINERS -> activity.ContainerListScreen(uiState.weighing.grossWeightKg, hasWeight)
                WeightMode.PRODUCTION_CHOICE -> ProductionChoice(activity, hasWeight)
                WeightMode.CATEGORIES -> CategoryChoice(activity, hasWeight)
                WeightMode.SUB_CATEGORIES -> SubCategoryChoice(activity, hasWeight)
                WeightMode.REASONS -> ReasonChoice(activity, hasWeight)
                WeightMode.COMPLETED -> Summary(activity, uiState)
            }
        }
        // A blocking message is centred over the whole content area and sits on top of the step
        // drawn beneath it.
        if (blockingMessage) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                MessageBanner(error.message, true)
            }
        }
        // The search indicator is centred in the same area, in white, with its text 20 dp below
        // the spinner.
        if (searching) {
            Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                CircularProgressIndicator(color = Color.White)
                Text(stringResource(R.string.info_searching_for_scale), color = Color.White, modifier = Modifier.padding(top = 20.dp))
            }
        }
        if (showShortcuts) {
            // Both shortcut handlers are remembered per activity. As used here, byte 8 opens the
            // log and byte 9 opens the diners.
            val log = remember(activity) { WeightActionHandler(activity, 8.toByte()) }
            val diners = remember(activity) { WeightActionHandler(activity, 9.toByte()) }
            Row(modifier = Modifier.align(Alignment.TopEnd).padding(horizontalPadding), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each shortcut appears with its own flag: the log button with
                // tareContainerVisible and the diners button with noContainerVisible.
                if (uiState.tareContainerVisible) {
                    OutlinedButton(onClick = { log() }) { Text(stringResource(R.string.menu_log)) }
                }
                if (uiState.noContainerVisible) {
                    OutlinedButton(onClick = { diners() }) { Text(stringResource(R.string.menu_diners)) }
                }
            }
        }
        if (bannerMessage) {
            // In measurement state 2 the banner sits flush with the top, which is the space the
            // steps were shifted down to leave for it.
            val top = if (activity.measurementState == 2) 0.dp else verticalPadding
            Box(modifier = Modifier.fillMaxWidth().padding(horizontalPadding, top, horizontalPadding, 0.dp).align(Alignment.TopStart)) {
                MessageBanner(error.message, false)
            }
        }
        val loading = uiState.loading
        // The spinner shows while syncing or while work is in progress. The "please wait" text
        // appears only in the second case, 64 dp below the centre line.
        if (loading.syncing || loading.inProgress) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
                if (loading.inProgress) {
                    Text(stringResource(R.string.text_please_wait), color = Color.White, modifier = Modifier.padding(top = 64.dp))
                }
            }
        }
    }
}

@Composable
private fun MessageBanner(message: String, blocking: Boolean) {
    // A blocking message is dark grey with 24 sp text. A non-blocking banner is red with 16 sp
    // text.
    Surface(color = if (blocking) Color(0xFF3A3A3A) else Color(0xFFB00020), contentColor = Color.White,
            modifier = Modifier.fillMaxWidth()) {
        Text(message, textAlign = TextAlign.Center, fontSize = if (blocking) 24.sp else 16.sp, modifier = Modifier.padding(16.dp))
    }
}

@Composable
private fun ProductionChoice(activity: WeightActivity, enabled: Boolean) {
    // getDimension returns the dimension resource already converted to pixels as a Float.
    val textSize = activity.resources.getDimension(R.dimen.text_size_button)
    // The production/waste choice uses the first padding of the pair, and the category,
    // subcategory and reason lists use the second.
    val padding = activity.buttonPaddings().first
    // The ids 1 and 2 are what onClickWithId receives for production and for waste.
    val labels = listOf(1 to R.string.action_production, 2 to R.string.action_waste)
    ButtonGrid(labels.size) { index ->
        val (id, label) = labels[index]
        SelectionButton(stringResource(label), null, textSize, padding, enabled) { activity.onClickWithId(id) }
    }
}

/** The categories of the current measurement type, limited to the visible categories of the settings. */
private fun categories(activity: WeightActivity): List<DeviceEntry> {
    // The production categories are used only when production is enabled and the measurement type
    // is 1. In every other case, including production switched off, the waste categories are used.
    val list = if (activity.productionEnabled && activity.measurementType == 1) {
        activity.dataHandler.getFoodProductionCategoryList()
    } else {
        activity.dataHandler.getFoodWasteCategoryList()
    }
    // With no stored set every category is shown. The set holds ids as strings, so each id is
    // converted before the lookup, and an empty set leaves no buttons.
    val visible = activity.selectedDeviceSet.value ?: return list
    return list.filter { visible.contains(it.id.toString()) }
}

@Composable
private fun CategoryChoice(activity: WeightActivity, enabled: Boolean) {
    val list = categories(activity)
    val textSize = activity.resources.getDimension(R.dimen.text_size_button)
    val padding = activity.buttonPaddings().second
    ButtonGrid(list.size) { index ->
        val category = list[index]
        SelectionButton(category.name ?: "", null, textSize, padding, enabled) { activity.onClickWithId(category.id) }
    }
}

@Composable
private fun SubCategoryChoice(activity: WeightActivity, enabled: Boolean) {
    // If the selected category is missing from the filtered list, for instance because it was
    // hidden in the settings, the step draws nothing.
    val category = categories(activity).firstOrNull { it.id == activity.selectedCategoryId } ?: return
    val textSize = activity.resources.getDimension(R.dimen.text_size_button)
    val padding = activity.buttonPaddings().second
    // The subcategory buttons come from the selected category's items, in their stored order.
    ButtonGrid(category.items.size) { index ->
        val item = category.items[index]
        SelectionButton(item.name ?: "", null, textSize, padding, enabled) { activity.onClickWithId(item.id) }
    }
}

@Composable
private fun ReasonChoice(activity: WeightActivity, enabled: Boolean) {
    // The reasons are not filtered by the settings; every reason the DataHandler holds gets a
    // button.
    val reasons = activity.dataHandler.reasons
    val textSize = activity.resources.getDimension(R.dimen.text_size_button)
    val padding = activity.buttonPaddings().second
    ButtonGrid(reasons.size) { index ->
        val reason = reasons[index]
        // A reason with null text gets an empty label but still sends its id.
        SelectionButton(reason.reason ?: "", null, textSize, padding, enabled) { activity.onClickWithId(reason.id) }
    }
}

@Composable
private fun Summary(activity: WeightActivity, uiState: WeightScreenState) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        // The summary text needs both the activity's showSummary flag and non-blank text.
        // Otherwise only the weight lines below are shown.
        if (activity.showSummary && uiState.summary.isNotBlank()) {
            Text(uiState.summary, color = Color.White, fontSize = 28.sp, textAlign = TextAlign.Center)
        }
        // the saved load as selectReason published it
        val weighing = uiState.weighing
        Text(weighing.weightText, color = Color.White, fontSize = 28.sp)
        // The container line is drawn only when the published state has a container, formatted as
        // in the bottom bar.
        if (weighing.hasContainer) {
            Text(stringResource(R.string.text_container, weighing.containerName, weighing.containerWeightText), color = Color.White)
        }
    }
}
