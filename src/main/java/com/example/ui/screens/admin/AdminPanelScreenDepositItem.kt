/*
 * Renders each deposit request as a card in a lazy list. Each card shows who asked, the amount and
 * method, the transaction id and a coloured status, plus a rejection reason when one exists. Cards
 * whose status is "pending" also get Reject and Approve buttons. Reject writes only to the shared
 * dialog state (request id, cleared reason text, visibility flag), and whatever observes that
 * state carries out the rejection. Approve calls the view model; on success it sets the loading
 * flag, refetches the list for the tab held in depReqTab and writes the result into depRequests.
 */
package com.example.ui.screens.admin

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.DepositRequestItem
import com.example.ui.components.SoftUITheme
import com.example.ui.viewmodel.MainViewModel
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ─────────────────────────────── Card: Deposit Request ──────────────────────────────────────────
fun LazyListScope.AdminPanelScreenDepositItem(
    items: List<DepositRequestItem>,
    cardBg: Color,
    cardBorder: Color,
    coroutineScope: CoroutineScope,
    viewModel: MainViewModel,
    context: Context,
    rejectingDepReqId: MutableIntState,
    rejectDepReasonText: MutableState<String>,
    showRejectDepDialog: MutableState<Boolean>,
    depReqTab: MutableState<String>,
    isLoadingDepReqs: MutableState<Boolean>,
    depRequests: MutableState<List<DepositRequestItem>>
) {
    // The cards come from the items parameter. This function writes reloaded data to depRequests
    // but never reads it, so the new list reaches the cards only through the list the caller
    // passes in.
    items(items) { req ->
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .shadow(2.dp, RoundedCornerShape(14.dp))
                                .clip(RoundedCornerShape(14.dp))
                                .background(cardBg)
                                .border(1.dp, cardBorder, RoundedCornerShape(14.dp))
                                .padding(14.dp)
                        ) {
                            Column {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Column {
                                        // Falls back to the user id when the name is null, so
                                        // userId 42 with no name shows "User #42".
                                        Text(
                                            text = req.userName ?: "User #${req.userId}",
                                            color = SoftUITheme.textDark,
                                            fontSize = 15.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                        // Formats to two decimals in the device's default locale,
                                        // so an amount of 1500.5 shows as "1500.50" where the
                                        // locale uses a dot and "1500,50" where it uses a comma.
                                        Text(
                                            text = "Amount: ৳ ${String.format(java.util.Locale.getDefault(), "%.2f", req.amount)} via ${req.methodName}",
                                            color = Color(0xFF00C853),
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                        Text(
                                            text = "TrxID: ${req.transactionId}",
                                            color = SoftUITheme.textDark,
                                            fontSize = 12.sp,
                                            fontWeight = FontWeight.SemiBold
                                        )
                                    }
                                    // Status matching is exact and case-sensitive. Only "approved"
                                    // is green and only "rejected" is red; "pending" and any other
                                    // value, such as "Approved", fall through to amber.
                                    Text(
                                        text = req.status.uppercase(java.util.Locale.getDefault()),
                                        color = when(req.status) {
                                            "approved" -> Color(0xFF00C853)
                                            "rejected" -> Color(0xFFE53935)
                                            else -> Color(0xFFF57F17)
                                        },
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                                // Shows the reason for any status, not just rejected, whenever it
                                // is neither null nor empty.
                                if (!req.rejectionReason.isNullOrEmpty()) {
                                    Spacer(modifier = Modifier.height(4.dp))
                                    Text(text = "Reason: ${req.rejectionReason}", color = Color(0xFFE53935), fontSize = 11.5.sp)
                                }
                                // The action buttons appear only for the exact lowercase
                                // "pending". Any other status, including "Pending", leaves the
                                // card read-only.
                                if (req.status == "pending") {
                                    Spacer(modifier = Modifier.height(10.dp))
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.End,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // No network call happens here. The click records which
                                        // request is being rejected, then clears any reason typed
                                        // for an earlier request, then raises the dialog flag. The
                                        // dialog therefore opens with an empty reason tied to this
                                        // id.
                                        OutlinedButton(
                                            onClick = {
                                                rejectingDepReqId.intValue = req.id
                                                rejectDepReasonText.value = ""
                                                showRejectDepDialog.value = true
                                            },
                                            shape = RoundedCornerShape(8.dp),
                                            colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(0xFFE53935)),
                                        ) {
                                            Text("❌ Reject", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                                        }
                                        Spacer(modifier = Modifier.width(8.dp))
                                        Button(
                                            onClick = {
                                                coroutineScope.launch {
                                                    // The result arrives through the callback. Success
                                                    // needs both a null error and success == true in the
                                                    // body, so a response whose success is false or null
                                                    // goes to the failure toast.
                                                    viewModel.approveDeposit(req.id) { data, error ->
                                                        if (error == null && data?.success == true) {
                                                            // The toast is shown before the reload starts, so it
                                                            // confirms only the approval, not that the refreshed
                                                            // list arrived.
                                                            Toast.makeText(context, "✅ Deposit request approved!", Toast.LENGTH_SHORT).show()
                                                            // Reload the deposit requests of the current tab
                                                            isLoadingDepReqs.value = true
                                                            // The loading flag is set before the refetch is
                                                            // launched and cleared first thing in its callback
                                                            // whatever the outcome, so a failed reload still
                                                            // ends the loading state.
                                                            coroutineScope.launch {
                                                                // Reads depReqTab when the approval succeeds, not
                                                                // when the button was pressed. If the tab changed in
                                                                // between, the reload fetches the newer tab.
                                                                viewModel.getAdminDepositRequests(depReqTab.value) { reqData, reqErr ->
                                                                    isLoadingDepReqs.value = false
                                                                    // On a failed reload the previous list is kept and
                                                                    // no message is shown.
                                                                    if (reqErr == null && reqData?.success == true) {
                                                                        // A successful response whose data or requests is
                                                                        // null empties the list rather than keeping the old
                                                                        // entries.
                                                                        depRequests.value = reqData.data?.requests ?: emptyList()
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            // Prefers the call error over the message in the
                                                            // response body.
                                                            Toast.makeText(context, "Failed to approve: ${error ?: data?.message}", Toast.LENGTH_SHORT).show()
                                                        }
                                                    }
                                                }
                                            },
                                            shape = RoundedCornerShape(8.dp),
                                            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF00C853)),
                                        ) {
                                            Text("✅ Approve & Credit", color = Color.White, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                                        }
                                    }
                                }
                            }
                        }
                    }
}
