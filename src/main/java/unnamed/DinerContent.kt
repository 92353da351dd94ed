/*
 * The diner screen's Compose content. DinerContent binds DinerScreen to DinerActivity's state
 * (rows, busy, message, unsaved) and supplies the three actions: a row edit, the save and the exit.
 * DinerScreen is the screen that the decompiled ListScreenComponents.ListScreen lays out: a top
 * bar with the app and company name, a back confirmation while unsaved, a Save button and progress
 * row, the message, the column headers and one editable count per row. The save runs the body of
 * RepoTaskContinuation case 19 (ApiClient.postDinerAmounts) and applies its answer as the default
 * case of the merged ActivityTask did (applySetDinerResult).
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.beltetec.ioliving.ui.compose.diner.DinerActivity
import com.beltetec.ioliving.wastescale.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DinerContent(activity: DinerActivity) : Function2<Composer, Int, Unit> by TopBarTitle.of({
    DinerScreen(activity.rows, activity.busy.value == true, activity.message.value as String?,
            activity.unsaved.value == true, activity.dataHandler.dinerPerCategory,
            onRowEdit = { index, text -> editDinerRow(activity, index, text) },
            onSave = { saveDinerRows(activity) },
            onExit = { activity.finish() })
})

/**
 * A typed count replaces the row's count: digits only, at most 4 of them; anything else leaves the
 * row as it is. A blank field is stored as -1 (no count), as the load shows a negative count as a
 * blank field.
 */
fun editDinerRow(activity: DinerActivity, index: Int, text: String) {
    if (text.length > 4 || !text.all { it in '0'..'9' }) return
    val row = activity.rows[index]
    val count = if (text.isEmpty()) -1 else text.toInt()
    activity.rows[index] = DinerRow(row.categoryId, count, row.name)
    activity.unsaved.value = true
}

/** Saves the shown rows in the DataHandler and sends them; the answer arrives on the main thread. */
fun saveDinerRows(activity: DinerActivity) {
    val dataHandler = activity.dataHandler
    dataHandler.saveDinerRows(ArrayList(activity.rows))
    activity.busy.value = true
    activity.message.value = null
    CoroutineScope(Dispatchers.IO).launch {
        // A failure before the request was sent counts as a refused save without a message.
        val result = runCatching { ApiClient(dataHandler).postDinerAmounts() }.getOrNull()
        withContext(Dispatchers.Main) {
            applySetDinerResult(activity, if (result != null && result.success) 200 else result?.code ?: 2, result?.message ?: "")
        }
    }
}

/**
 * The outcome of a diner save (the default case of the merged ActivityTask): code 200 clears the
 * message and the unsaved mark and closes the screen; anything else shows the message, or the
 * generic server error when it is blank.
 */
fun applySetDinerResult(dinerActivity: DinerActivity, code: Int, argument: String) {
    var message = argument
    // busy is cleared before either branch, so it is false whether the call succeeded or failed.
    dinerActivity.busy.value = false
    if (code == 200) {
        dinerActivity.message.value = null
        dinerActivity.unsaved.value = false
        dinerActivity.finish()
        return
    }
    // A blank message is replaced by the generic server error text, so the error value is never
    // left empty.
    if (message.isBlank()) {
        message = dinerActivity.getString(R.string.error_server_error)
    }
    dinerActivity.message.value = message
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DinerScreen(rows: List<DinerRow>, busy: Boolean, message: String?, dirty: Boolean, showCategory: Boolean,
        onRowEdit: (Int, String) -> Unit, onSave: () -> Unit, onExit: () -> Unit) {
    val background = colorResource(R.color.background)
    val headerColor = colorResource(R.color.table_header)
    val contentColor = colorResource(R.color.table_header_text)
    val showDialog = remember { mutableStateOf(false) }
    val context = LocalContext.current.applicationContext
    // The company name is read once and remembered, so later changes appear only after this
    // screen is composed afresh.
    val companyName = remember {
        val dataHandler = DataHandler.instance ?: DataHandler(context).also { DataHandler.instance = it }
        dataHandler.getCompanyName()
    }
    // Back asks before leaving only while there are unsaved edits.
    BackHandler(enabled = dirty) { showDialog.value = true }
    if (showDialog.value) {
        AlertDialog(onDismissRequest = { showDialog.value = false },
                confirmButton = {
                    TextButton(onClick = {
                        showDialog.value = false
                        onExit()
                    }) { Text(stringResource(R.string.yes)) }
                },
                dismissButton = { TextButton(onClick = { showDialog.value = false }) { Text(stringResource(R.string.no)) } },
                title = { Text(stringResource(R.string.dialog_message_confirm_exit)) })
    }
    Column(modifier = Modifier.fillMaxSize().background(background).systemBarsPadding()) {
        var appTitle = stringResource(R.string.app_name)
        if (!companyName.isNullOrBlank()) {
            appTitle = "$appTitle - $companyName"
        }
        TopAppBar(title = { Text(appTitle) },
                navigationIcon = { DinerNavigationIcon(dirty, onExit, showDialog) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(R.color.top_bar_background),
                        titleContentColor = contentColor, navigationIconContentColor = contentColor))
        Column(modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp)) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Save stays hidden while busy, even when there are unsaved edits.
                if (dirty && !busy) {
                    Button(onClick = onSave, colors = ButtonDefaults.buttonColors(containerColor = headerColor,
                            contentColor = contentColor)) { Text(stringResource(R.string.action_save)) }
                    Spacer(Modifier.width(12.dp))
                }
                if (busy) {
                    CircularProgressIndicator(modifier = Modifier.size(24.dp), color = headerColor)
                }
            }
            if (!message.isNullOrBlank()) {
                Spacer(Modifier.height(8.dp))
                Text(message, color = colorResource(R.color.text))
            }
            Spacer(Modifier.height(10.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                // The category heading exists only per category; the amount heading is always
                // shown.
                if (showCategory) {
                    DinerHeaderCell(stringResource(R.string.log_category), headerColor, contentColor, Modifier.weight(1f))
                    Spacer(Modifier.width(1.dp))
                }
                DinerHeaderCell(stringResource(R.string.diner_amount), headerColor, contentColor, Modifier.weight(1f))
            }
            Spacer(Modifier.height(4.dp))
            // The list is shown while loading or when a message exists even if it is empty; the
            // empty-list text appears only when none of these hold.
            if (rows.isNotEmpty() || busy || !message.isNullOrBlank()) {
                LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
                    itemsIndexed(rows) { index, row -> DinerRowItem(row, showCategory) { text -> onRowEdit(index, text) } }
                }
            } else {
                Text(stringResource(R.string.diner_empty_list), color = colorResource(R.color.text))
            }
        }
    }
}

/** Back arrow: asks first while there are unsaved edits, otherwise leaves. */
@Composable
fun DinerNavigationIcon(dirty: Boolean, onExit: () -> Unit, showDialog: MutableState<Boolean>) {
    IconButton(onClick = { if (dirty) showDialog.value = true else onExit() }) {
        Icon(painterResource(R.drawable.ic_arrow_back), contentDescription = stringResource(R.string.action_back))
    }
}

@Composable
fun DinerHeaderCell(text: String, background: Color, textColor: Color, modifier: Modifier) {
    Box(modifier = modifier.background(background).padding(4.dp), contentAlignment = Alignment.Center) {
        Text(text, color = textColor)
    }
}

/** One row: the category name when counted per category, and its count field (blank when unknown). */
@Composable
fun DinerRowItem(row: DinerRow, showCategory: Boolean, onEdit: (String) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        if (showCategory) {
            Text(row.name, color = colorResource(R.color.text), modifier = Modifier.weight(1f))
        }
        TextField(value = if (row.dinerCount >= 0) row.dinerCount.toString() else "", onValueChange = onEdit,
                modifier = Modifier.weight(1f), singleLine = true,
                placeholder = { Text(stringResource(R.string.diner_amount)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number))
    }
}
