/*
 * The Log screen's Compose content, laid out as the decompiled LogComposablesKt describes it
 * (showDataScreen, showTableHeader, showLogItem, showReasonSection, showDropdown, submitLog): a
 * top bar, the manual-input and daily-comment buttons, the device and sync messages, the table
 * header, the manual input row, the list of the last 48 hours, and the delete, daily-comment and
 * sync-result dialogs. LogContent binds LogScreen to what LogActivity read in onCreate; the
 * activity is the SyncListener that an upload after a manual entry or a delete reports to.
 */
package unnamed

import android.app.Activity
import android.content.SharedPreferences
import android.text.format.DateFormat
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.preference.PreferenceManager
import com.beltetec.ioliving.wastescale.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogContent(logs: ArrayList<LogRecord>, noNetworkSync: Boolean, unknownCategory: Boolean, wasteOverProduction: Boolean,
        unit: String, unitFactor: Double, showType: Boolean, showReason: Boolean, listener: SyncListener) :
        Function2<Composer, Int, Unit> by TopBarTitle.of({
            LogScreen(logs, noNetworkSync, unknownCategory, wasteOverProduction, unit, unitFactor, showType, showReason, listener)
        })

/** Text on the manual input row's dark background. */
private val manualText = Color.White
private val menuText = Color.Black
private val fieldAccent = Color(0xFF8AB4F8)
private val unitText = Color(0xFFB0B0B0)

/** The selected_device preference as a number; missing or not a number reads as 0 (none). */
private fun selectedDevice(preferences: SharedPreferences): Long =
        preferences.getString("selected_device", "0")?.toLongOrNull() ?: 0L

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LogScreen(logs: ArrayList<LogRecord>, noNetworkSync: Boolean, unknownCategory: Boolean, wasteOverProduction: Boolean,
        unit: String, unitFactor: Double, showType: Boolean, showReason: Boolean, listener: SyncListener) {
    val context = LocalContext.current
    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
    // The DataHandler singleton is created with the application context if no instance exists
    // yet, then remembered for this screen.
    val dataHandler = remember {
        Log.v("DataHandler", "getInstance()")
        DataHandler.instance ?: DataHandler(context.applicationContext).also { DataHandler.instance = it }
    }
    // submitLog parses the same key the same way, so keep the two in step.
    val deviceSelected = selectedDevice(preferences) != 0L
    // Whether any scale devices exist is read only on first composition.
    val hasDevices = remember {
        Log.v("DataHandler", "getScaleDeviceList()")
        dataHandler.scaleDevices.isNotEmpty()
    }
    // A fresh copy of the logs is made only when the logs argument changes.
    val logsState: MutableState<List<LogRecord>> = remember(logs) { mutableStateOf(logs.toMutableList()) }
    val deleteTarget = remember { mutableStateOf<LogRecord?>(null) }
    val busy = remember { mutableStateOf(false) }
    val commentDialogVisible = remember { mutableStateOf(false) }
    val comment = remember { mutableStateOf("") }
    val commentLoading = remember { mutableStateOf(false) }
    val commentSaving = remember { mutableStateOf(false) }
    // The extras only seed these dialog flags on first composition.
    val unknownCategoryVisible = remember { mutableStateOf(unknownCategory) }
    val overProductionVisible = remember { mutableStateOf(wasteOverProduction) }
    val background = colorResource(R.color.background)
    val headerColor = colorResource(R.color.table_header)
    val topBarTitle = remember { dataHandler.getCompanyName() }
    val commentStore = remember { ApiClient(dataHandler) }
    // The date is fixed at first composition and used for loading and saving the daily comment.
    val today = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) }
    val reasonList: List<ReasonItem> = remember {
        Log.v("DataHandler", "getReasonList()")
        dataHandler.reasons
    }
    val savedText = stringResource(R.string.toast_daily_comment_saved)
    val saveFailedText = stringResource(R.string.toast_daily_comment_save_failed)
    val scope = rememberCoroutineScope()
    // Restarts each time the comment dialog opens or closes; an open dialog loads today's comment.
    LaunchedEffect(commentDialogVisible.value) {
        if (!commentDialogVisible.value) return@LaunchedEffect
        commentLoading.value = true
        val result = withContext(Dispatchers.IO) { runCatching { commentStore.getDailyNote(today) }.getOrNull() }
        // A comment that could not be loaded closes the dialog, so it cannot be saved over empty.
        if (result is NoteComment) {
            comment.value = result.comment
        } else {
            commentDialogVisible.value = false
        }
        commentLoading.value = false
    }
    BackHandler { (context as Activity).finish() }
    Column(modifier = Modifier.fillMaxSize().background(background).systemBarsPadding()) {
        TopAppBar(title = { Text(logTitle(stringResource(R.string.app_name), topBarTitle)) },
                navigationIcon = {
                    IconButton(onClick = { (context as Activity).finish() }) {
                        Icon(painterResource(R.drawable.ic_arrow_back), contentDescription = stringResource(R.string.action_back))
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.top_bar_background),
                        titleContentColor = colorResource(R.color.table_header_text),
                        navigationIconContentColor = colorResource(R.color.table_header_text)))
        Column(modifier = Modifier.fillMaxSize()) {
            // The manual input is hidden again whenever the device-selected state flips.
            val inputVisible = remember(deviceSelected) { mutableStateOf(false) }
            Spacer(Modifier.height(5.dp))
            val buttonColor = colorResource(R.color.table_header)
            val buttonTextColor = colorResource(R.color.table_header_text)
            val buttonColors = ButtonDefaults.buttonColors(containerColor = buttonColor, contentColor = buttonTextColor)
            Row(modifier = Modifier.padding(start = dimensionResource(R.dimen._5sdp), top = dimensionResource(R.dimen._5sdp)),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The show-input button is drawn only while the input is hidden.
                if (!inputVisible.value) {
                    Button(onClick = { inputVisible.value = true }, modifier = Modifier.widthIn(min = 0.dp), enabled = deviceSelected,
                            colors = buttonColors, contentPadding = PaddingValues(12.dp, 6.dp, 12.dp, 6.dp)) {
                        Text(stringResource(R.string.log_button_manual_input))
                    }
                }
                Button(onClick = {
                    comment.value = ""
                    commentLoading.value = true
                    commentSaving.value = false
                    commentDialogVisible.value = true
                }, modifier = Modifier.widthIn(min = 0.dp), colors = buttonColors, contentPadding = PaddingValues(12.dp, 6.dp, 12.dp, 6.dp)) {
                    Text(stringResource(R.string.log_button_daily_comment))
                }
            }
            // With no device selected, the message tells "devices exist but none selected" from
            // "no weighing devices".
            if (!deviceSelected) {
                Text(stringResource(if (hasDevices) R.string.error_device_not_selected else R.string.error_no_weight_devices),
                        modifier = Modifier.padding(start = 5.dp, top = 5.dp), color = colorResource(R.color.text))
            }
            if (noNetworkSync) {
                Text(stringResource(R.string.error_no_network_sync), modifier = Modifier.padding(start = 5.dp, top = 5.dp),
                        color = colorResource(R.color.text))
            }
            Spacer(Modifier.height(5.dp))
            LogTableHeader(headerColor, buttonTextColor, showType, showReason)
            // The manual input needs both the toggle and a selected device.
            if (inputVisible.value && deviceSelected) {
                ManualInputRow(dataHandler, unit, unitFactor, showType, showReason, listener)
            }
            // An empty list shows "please wait" while a delete's upload runs, else the empty text.
            if (logsState.value.isEmpty()) {
                Text(stringResource(if (busy.value) R.string.log_please_wait else R.string.log_empty_list),
                        modifier = Modifier.fillMaxWidth().padding(top = 12.dp), color = colorResource(R.color.text))
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    items(logsState.value) { entry ->
                        LogItemRow(entry, reasonList, unit, unitFactor, showType, showReason) { deleteTarget.value = entry }
                    }
                }
            }
        }
    }
    // A pending delete target opens the confirmation dialog.
    val pending = deleteTarget.value
    if (pending != null) {
        val amount = pending.amount * unitFactor
        // Same reason search as in the rows; a blank or missing name leaves the reason line out.
        val reasonName = dataHandler.reasons.firstOrNull { it.id == pending.reason }?.reason?.takeIf { it.isNotBlank() }
        var message = if (pending.multiplier > 1) {
            stringResource(R.string.dialog_message_delete_multiplication, pending.itemName, pending.multiplier, amount, unit)
        } else {
            stringResource(R.string.dialog_message_delete, pending.itemName, amount, unit)
        }
        if (reasonName != null) {
            message = message + "\n\n" + stringResource(R.string.log_reason) + ": " + reasonName
        }
        val confirm = remember(context, pending, logsState, listener) {
            ConfirmDelete(context, pending, listener, deleteTarget, logsState, busy)
        }
        AlertDialog(onDismissRequest = { deleteTarget.value = null },
                title = { Text(stringResource(R.string.dialog_title_delete)) }, text = { Text(message) },
                confirmButton = { TextButton(onClick = { confirm.invoke() }) { Text(stringResource(R.string.yes)) } },
                dismissButton = { TextButton(onClick = { deleteTarget.value = null }) { Text(stringResource(R.string.no)) } })
    }
    if (commentDialogVisible.value) {
        // OK is disabled while the comment is still loading or being saved.
        val confirmEnabled = !commentLoading.value && !commentSaving.value
        AlertDialog(onDismissRequest = { commentDialogVisible.value = false },
                title = { Text(stringResource(R.string.dialog_title_daily_comment)) },
                text = { CommentDialogContent(comment, commentLoading.value, commentSaving.value) },
                confirmButton = {
                    TextButton(enabled = confirmEnabled, onClick = {
                        commentSaving.value = true
                        scope.launch {
                            val result = withContext(Dispatchers.IO) {
                                runCatching { commentStore.setDailyNote(today, comment.value) }.getOrNull()
                            }
                            commentSaving.value = false
                            if (result is NoteSuccess) {
                                Toast.makeText(context, savedText, Toast.LENGTH_SHORT).show()
                                commentDialogVisible.value = false
                            } else {
                                Toast.makeText(context, saveFailedText, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }) { Text(stringResource(R.string.action_ok)) }
                },
                dismissButton = { TextButton(onClick = { commentDialogVisible.value = false }) { Text(stringResource(R.string.action_cancel)) } })
    }
    // These error dialogs have no cancel button: OK and dismissing clear the same flag.
    if (unknownCategoryVisible.value) {
        AlertDialog(onDismissRequest = { unknownCategoryVisible.value = false },
                text = { Text(stringResource(R.string.error_unknown_category)) },
                confirmButton = { TextButton(onClick = { unknownCategoryVisible.value = false }) { Text(stringResource(R.string.action_ok)) } })
    }
    if (overProductionVisible.value) {
        AlertDialog(onDismissRequest = { overProductionVisible.value = false },
                text = { Text(stringResource(R.string.error_waste_over_production)) },
                confirmButton = { TextButton(onClick = { overProductionVisible.value = false }) { Text(stringResource(R.string.action_ok)) } })
    }
}

/** "app_name - company", or the app name alone while no company name is stored. */
private fun logTitle(appName: String, companyName: String?): String =
        if (companyName.isNullOrBlank()) appName else "$appName - $companyName"

/** The daily comment's field, or a progress indicator while it loads. */
@Composable
fun CommentDialogContent(comment: MutableState<String>, loading: Boolean, saving: Boolean) {
    if (loading) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp))
    } else {
        TextField(value = comment.value, onValueChange = { comment.value = it }, enabled = !saving,
                modifier = Modifier.fillMaxWidth())
    }
}

/** One text cell with the given row weight and 4 padding. */
@Composable
fun RowScope.LogLabel(text: String, weight: Float, color: Color = colorResource(R.color.text)) {
    Text(text, modifier = Modifier.weight(weight).padding(4.dp), color = color)
}

/** The header row, with the same column weights as the rows so that the columns line up. */
@Composable
fun LogTableHeader(backgroundColor: Color, textColor: Color, showType: Boolean, showReason: Boolean) {
    Row(modifier = Modifier.fillMaxWidth().background(backgroundColor)) {
        LogLabel(stringResource(R.string.log_time), 1f, textColor)
        LogLabel(stringResource(R.string.log_category), 2f, textColor)
        LogLabel(stringResource(R.string.log_item), 2f, textColor)
        LogLabel(stringResource(R.string.log_amount), 1f, textColor)
        // Hidden columns become spacers of equal weight, the same as in the rows.
        if (showReason) LogLabel(stringResource(R.string.log_reason), 1.5f, textColor) else Spacer(Modifier.weight(1.5f))
        if (showType) LogLabel(stringResource(R.string.log_type), 1f, textColor) else Spacer(Modifier.weight(1f))
        // This spacer takes the place of the delete-icon column in the rows.
        Spacer(Modifier.weight(1f))
    }
}

/**
 * One log row: time, category, item name (with "×n" above one piece), amount in the display unit,
 * the optional reason and type, and the delete icon.
 */
@Composable
fun LogItemRow(entry: LogRecord, reasons: List<ReasonItem>, unit: String, unitFactor: Double, showType: Boolean,
        showReason: Boolean, onDelete: () -> Unit) {
    val background = colorResource(R.color.background)
    val format = remember { SimpleDateFormat(DateFormat.getBestDateTimePattern(Locale.getDefault(), "MdHm"), Locale.getDefault()) }
    // The timestamp is stored in seconds.
    val time = format.format(Date(entry.timestamp * 1000L))
    val itemName = if (entry.multiplier > 1) stringResource(R.string.name_and_multiplication, entry.itemName, entry.multiplier) else entry.itemName
    val weightText = stringResource(R.string.weight_text, entry.amount * unitFactor, unit)
    val reasonText = reasons.firstOrNull { it.id == entry.reason }?.reason ?: ""
    // Type 1 is production and 2 waste; any other value leaves the cell empty.
    val typeText = when (entry.type) {
        1 -> stringResource(R.string.log_type_production)
        2 -> stringResource(R.string.log_type_waste)
        else -> ""
    }
    Row(modifier = Modifier.fillMaxWidth().background(background), verticalAlignment = Alignment.CenterVertically) {
        LogLabel(time, 1f)
        LogLabel(entry.categoryName, 2f)
        LogLabel(itemName, 2f)
        LogLabel(weightText, 1f)
        if (showReason) LogLabel(reasonText, 1.5f) else Spacer(Modifier.weight(1.5f))
        if (showType) LogLabel(typeText, 1f) else Spacer(Modifier.weight(1f))
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            Image(painterResource(R.drawable.delete_nega), contentDescription = stringResource(R.string.dialog_title_delete),
                    modifier = Modifier.size(28.dp).clickable(onClick = onDelete))
        }
    }
}

/** A clickable box showing the selected text and an arrow; a tap opens the options. */
@Composable
fun LogDropdown(modifier: Modifier, selected: String, enabled: Boolean, textColor: Color, itemColor: Color, options: List<String>,
        onSelect: (Int) -> Unit) {
    val expanded = remember { mutableStateOf(false) }
    Box(modifier = modifier.padding(4.dp).clickable(enabled = enabled) { expanded.value = true }) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically) {
            Text(selected, color = textColor, maxLines = 1)
            Text("\u25bc", color = textColor)
        }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            options.forEachIndexed { index, option ->
                DropdownMenuItem(text = { Text(option, color = itemColor) }, onClick = {
                    onSelect(index)
                    expanded.value = false
                })
            }
        }
    }
}

/**
 * A typed amount is kept only while it has digits with at most one separator and three decimals,
 * at most 7 characters, and is at most 1000 (a larger number becomes "1000"); otherwise the field
 * goes back to the last accepted text. An empty field is accepted.
 */
fun onAmountChange(text: String, amount: MutableState<String>, lastValid: MutableState<String>) {
    if (text.isEmpty()) {
        lastValid.value = ""
        amount.value = ""
        return
    }
    if (text.length <= 7 && Regex("^\\d*([.,]?\\d{0,3})?$").matches(text)) {
        // A lone separator matches the pattern but is no number, so the field goes back.
        val value = text.replace(',', '.').toDoubleOrNull()
        if (value == null) {
            amount.value = lastValid.value
        } else if (value > 1000.0) {
            lastValid.value = "1000"
            amount.value = "1000"
        } else {
            lastValid.value = text
            amount.value = text
        }
    } else {
        amount.value = lastValid.value
    }
}

/**
 * The manual input row: category, item, amount with its unit, the optional reason and type, and a
 * submit button with a large-amount confirmation.
 */
@Composable
fun ManualInputRow(dataHandler: DataHandler, unit: String, unitFactor: Double, showType: Boolean, showReason: Boolean,
        listener: SyncListener) {
    val context = LocalContext.current
    val sharedPreferences = remember { PreferenceManager.getDefaultSharedPreferences(context) }
    // The category list is read once on first composition.
    val categories: List<DeviceEntry> = remember { dataHandler.getFoodWasteCategoryList() }
    // Option 0 is the placeholder reason with id 0, so index 0 means "no reason".
    val reasonOptions: List<ReasonItem> = remember {
        val noReason = ReasonItem()
        noReason.id = 0
        noReason.reason = ""
        Log.v("DataHandler", "getReasonList()")
        listOf(noReason) + dataHandler.reasons
    }
    val categoryIndex = remember { mutableIntStateOf(0) }
    // An out-of-range index gives null, for example when the category list is empty.
    val categoryRecord = categories.getOrNull(categoryIndex.intValue)
    val items: List<ItemEntry> = remember(categoryIndex.intValue) { categoryRecord?.items ?: emptyList() }
    val itemIndex = remember { mutableIntStateOf(0) }
    val foodWasteItem = items.getOrNull(itemIndex.intValue)
    val reasonIndex = remember { mutableIntStateOf(0) }
    val reason = reasonOptions.getOrNull(reasonIndex.intValue)
    val wasteText = stringResource(R.string.log_type_waste)
    val productionText = stringResource(R.string.log_type_production)
    // The type is held as its display string and starts as waste.
    val selectedType = remember { mutableStateOf(wasteText) }
    val amount = remember { mutableStateOf("") }
    val lastValid = remember { mutableStateOf("") }
    val submitting = remember { mutableStateOf(false) }
    val confirmLarge = remember { mutableStateOf(false) }
    // Submitting needs a non-blank amount, no submit in progress, and both a category and an item.
    val canSubmit = amount.value.isNotBlank() && !submitting.value && categoryRecord != null && foodWasteItem != null
    val submit = {
        submitLog(categoryRecord, foodWasteItem, unitFactor, productionText, showType, sharedPreferences, dataHandler, listener,
                submitting, amount, selectedType, reason)
    }
    Row(modifier = Modifier.fillMaxWidth().background(Color(0xFF444444)), verticalAlignment = Alignment.CenterVertically) {
        LogLabel(stringResource(R.string.log_view_manual_input_text), 1f, manualText)
        // A dropdown is disabled when it has no options or while a submit is running.
        val categoryNames = categories.map { it.name ?: "" }
        LogDropdown(Modifier.weight(2f), categoryRecord?.name ?: "", categoryNames.isNotEmpty() && !submitting.value, manualText,
                menuText, categoryNames) { index ->
            // A new category starts again from its first item.
            categoryIndex.intValue = index
            itemIndex.intValue = 0
        }
        val itemNames = items.map { it.name ?: "" }
        LogDropdown(Modifier.weight(2f), foodWasteItem?.name ?: "", itemNames.isNotEmpty() && !submitting.value, manualText,
                menuText, itemNames) { index -> itemIndex.intValue = index }
        Box(modifier = Modifier.weight(1f).padding(4.dp)) {
            TextField(value = amount.value, onValueChange = { onAmountChange(it, amount, lastValid) },
                    modifier = Modifier.fillMaxWidth().padding(end = 28.dp), enabled = !submitting.value, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    colors = TextFieldDefaults.colors(focusedTextColor = manualText, unfocusedTextColor = manualText,
                            cursorColor = fieldAccent, focusedIndicatorColor = fieldAccent, unfocusedIndicatorColor = fieldAccent,
                            focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent))
            Text(unit, modifier = Modifier.align(Alignment.CenterEnd).padding(end = 2.dp), color = unitText)
        }
        if (showReason) {
            // Blank reason names show as "-", so the placeholder option shows as "-".
            val reasonNames = reasonOptions.map { option -> option.reason?.takeIf { it.isNotBlank() } ?: "-" }
            // When production is selected, the reason shows "-" and its dropdown is disabled.
            val isProduction = selectedType.value == productionText
            val reasonLabel = if (isProduction) "-" else reason?.reason?.takeIf { it.isNotBlank() } ?: "-"
            LogDropdown(Modifier.weight(1.5f), reasonLabel, reasonNames.isNotEmpty() && !submitting.value && !isProduction,
                    manualText, menuText, reasonNames) { index -> reasonIndex.intValue = index }
        } else {
            Spacer(Modifier.weight(1.5f))
        }
        if (showType) {
            val types = listOf(wasteText, productionText)
            LogDropdown(Modifier.weight(1f), selectedType.value, !submitting.value, manualText, menuText, types) { index ->
                selectedType.value = types[index]
            }
        } else {
            Spacer(Modifier.weight(1f))
        }
        Box(modifier = Modifier.weight(1f).padding(4.dp), contentAlignment = Alignment.Center) {
            // A spinner shows while submitting and the button only when submitting is possible.
            if (submitting.value) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            } else if (canSubmit) {
                Button(onClick = {
                    // An amount above the selected scale's capacity asks first.
                    val kg = (amount.value.replace(',', '.').toDoubleOrNull() ?: 0.0) / unitFactor
                    val maxWeight = dataHandler.getMaxWeight(selectedDevice(sharedPreferences))
                    if (maxWeight > 0 && kg > maxWeight) confirmLarge.value = true else submit()
                }, colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.table_header),
                        contentColor = colorResource(R.color.table_header_text)),
                        contentPadding = PaddingValues(12.dp, 6.dp, 12.dp, 6.dp)) {
                    Text(stringResource(R.string.log_button_submit))
                }
            } else {
                Spacer(Modifier.height(0.dp))
            }
        }
    }
    if (confirmLarge.value) {
        // A comma is accepted as the decimal mark; an unparsable amount shows as 0.0.
        val shown = amount.value.replace(',', '.').toDoubleOrNull() ?: 0.0
        AlertDialog(onDismissRequest = { confirmLarge.value = false },
                title = { Text(stringResource(R.string.dialog_title_confirm_large_amount)) },
                text = { Text(stringResource(R.string.dialog_message_confirm_large_amount_with_value, shown, unit)) },
                confirmButton = {
                    TextButton(onClick = {
                        confirmLarge.value = false
                        submit()
                    }) { Text(stringResource(R.string.yes)) }
                },
                dismissButton = { TextButton(onClick = { confirmLarge.value = false }) { Text(stringResource(R.string.no)) } })
    }
}

/**
 * Stores a manual log entry and uploads it; the listener's answer relaunches the screen. loading is
 * set first, and every early return clears it; after a successful insert it stays set.
 */
fun submitLog(categoryRecord: DeviceEntry?, foodWasteItem: ItemEntry?, unitFactor: Double, productionText: String,
        showType: Boolean, sharedPreferences: SharedPreferences, dataHandler: DataHandler, scope: SyncListener,
        loading: MutableState<Boolean>, amountValue: MutableState<String>, selectedType: MutableState<String>,
        reason: ReasonItem?) {
    loading.value = true
    if (categoryRecord == null || foodWasteItem == null) {
        loading.value = false
        return
    }
    // A comma decimal mark is accepted: "2,5" parses as 2.5. An unparsable amount aborts.
    val g = amountValue.value.replace(',', '.').toDoubleOrNull()
    if (g == null) {
        loading.value = false
        return
    }
    // The entered amount is in the display unit; convert it back to kg.
    val doubleValue = g / unitFactor
    val b = selectedType.value == productionText
    // Type 1 (production) only when the type column is shown and production is selected.
    val i = if (showType && b) 1 else 2
    val longValue = selectedDevice(sharedPreferences)
    // Without a selected device nothing is stored.
    if (longValue == 0L) {
        loading.value = false
        return
    }
    val observer = LogEntry2()
    observer.category = foodWasteItem.id
    observer.deviceId = longValue
    observer.weight = doubleValue
    observer.parentCategory = categoryRecord.id
    observer.weightingType = i
    // Only waste entries carry a reason; 0 means none.
    observer.reason = if (!b && reason != null) reason.id else 0
    val k = dataHandler.findFoodWasteSubcategory(categoryRecord.id, foodWasteItem.id)
    val i2 = dataHandler.findFoodWasteCategory(categoryRecord.id)
    // Names, price, CO2e, the external data and the timestamp are filled only when both the item
    // and the category are found again in the DataHandler.
    if (k != null && i2 != null) {
        observer.external = k.external
        observer.parentName = i2.name ?: ""
        observer.name = k.name ?: ""
        observer.price = k.price
        observer.co2e = k.co2Impact
        if (k.external) {
            observer.externalData = k.jamixData?.toString()
        }
        // The timestamp is stored in seconds.
        observer.timestamp = (System.currentTimeMillis() / 1000L).toInt()
    }
    // An entry with an empty category or item name is not inserted.
    if (observer.parentName.isEmpty() || observer.name.isEmpty()) {
        loading.value = false
        return
    }
    dataHandler.insertMeasurement(observer)
    MeasurementUploader(ApiClient(dataHandler), 7.toByte()).start(scope)
}
