/*
 * Adds one lazy-list card per verification request, showing the requester, package, amount,
 * status, any rejection reason and up to three image thumbnails. Pending requests also get Reject
 * and Verify buttons. Reject never calls the view model; it only writes the request id, a cleared
 * reason and a dialog flag into state the caller passes in. Verify runs the view model's
 * verifyVerificationRequest on the given coroutine scope, and its success callback switches the
 * tab state to "approved" and reloads the list into verRequests. All of these MutableState objects
 * come from the caller, so changes here reach the rest of the screen.
 */
package com.example.ui.screens.admin

import android.content.Context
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
import androidx.compose.foundation.layout.size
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
import com.example.data.model.VerificationRequestItem
import com.example.ui.components.SoftUITheme
import com.example.ui.viewmodel.MainViewModel
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// One card per verification request, with reject / verify actions for pending ones
internal fun LazyListScope.verificationRequestItems(
    requests: List<VerificationRequestItem>,
    cardBg: Color,
    cardBorder: Color,
    coroutineScope: CoroutineScope,
    viewModel: MainViewModel,
    context: Context,
    rejectingVerReqId: MutableIntState,
    rejectReasonText: MutableState<String>,
    showRejectVerDialog: MutableState<Boolean>,
    verReqTab: MutableState<String>,
    isLoadingVerReqs: MutableState<Boolean>,
    verRequests: MutableState<List<VerificationRequestItem>>
) {
    // Emits one item per list entry, in list order, so an empty list adds nothing to the
    // LazyColumn.
    items(requests) { requestItem ->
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
                // The left column holds who and what; the status label is pushed to the right edge
                // by SpaceBetween.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        // Falls back to the numeric id when no name is present, e.g. a null
                        // userName with userId 42 reads "User #42".
                        Text(
                            text = requestItem.userName ?: "User #${requestItem.userId}",
                            color = SoftUITheme.textDark,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Null fields get defaults, so a request with no package title and no
                        // amount reads "Pkg: Verified Badge • ৳ 0.0". An amount of 500 prints as
                        // "500.0" because it is shown as a raw Double.
                        Text(
                            text = "Pkg: ${requestItem.packageTitle ?: "Verified Badge"} • ৳ ${requestItem.amount ?: 0.0}",
                            color = Color(0xFF0866FF),
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                    // The label is upper-cased with the device locale, but the colour is matched
                    // against the raw status. That match is case-sensitive and exact, so any value
                    // other than "approved" or "rejected", including "pending", takes the else
                    // colour.
                    Text(
                        text = requestItem.status.uppercase(Locale.getDefault()),
                        color = when (requestItem.status) {
                            "approved" -> Color(0xFF00C853)
                            "rejected" -> Color(0xFFE53935)
                            else -> Color(0xFFF57F17)
                        },
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The block is skipped for both null and empty reasons, so no blank "Reason:" line
                // is drawn.
                if (!requestItem.rejectionReason.isNullOrEmpty()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "Reason: ${requestItem.rejectionReason}",
                        color = Color(0xFFE53935),
                        fontSize = 11.5.sp
                    )
                }
                // Verification Slips Images preview thumbnails if available
                if (!requestItem.idFrontUrl.isNullOrEmpty() || !requestItem.idBackUrl.isNullOrEmpty() || !requestItem.selfieUrl.isNullOrEmpty()) {
                    // The row appears if any one of the three URLs is non-empty. Each thumbnail
                    // below is then checked on its own, so a request with only a selfie shows a
                    // single image.
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each image is a 60 dp Coil AsyncImage that loads the URL asynchronously.
                        // The light grey background shows until the image arrives or if it fails.
                        requestItem.idFrontUrl?.let {
                            coil.compose.AsyncImage(
                                model = it,
                                contentDescription = "ID Front",
                                modifier = Modifier.size(60.dp).clip(RoundedCornerShape(6.dp)).background(Color.LightGray)
                            )
                        }
                        requestItem.idBackUrl?.let {
                            coil.compose.AsyncImage(
                                model = it,
                                contentDescription = "ID Back",
                                modifier = Modifier.size(60.dp).clip(RoundedCornerShape(6.dp)).background(Color.LightGray)
                            )
                        }
                        requestItem.selfieUrl?.let {
                            coil.compose.AsyncImage(
                                model = it,
                                contentDescription = "Selfie",
                                modifier = Modifier.size(60.dp).clip(RoundedCornerShape(6.dp)).background(Color.LightGray)
                            )
                        }
                    }
                }
                // Actions show only for the exact status "pending", so approved and rejected cards
                // are read-only.
                if (requestItem.status == "pending") {
                    Spacer(modifier = Modifier.height(10.dp))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Records which request is being rejected and resets the reason text
                        // before raising the dialog flag. This way the dialog never opens with
                        // text left over from an earlier rejection.
                        OutlinedButton(
                            onClick = {
                                rejectingVerReqId.intValue = requestItem.id
                                rejectReasonText.value = ""
                                showRejectVerDialog.value = true
                            },
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = Color(0xFFE53935)
                            ),
                            content = {
                                androidx.compose.material3.Text("Reject", fontSize = 11.sp, fontWeight = FontWeight.Bold)
                            }
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        // The verify call suspends, so it runs in a coroutine launched on the
                        // caller's scope rather than in the click handler itself.
                        Button(
                            onClick = {
                                coroutineScope.launch {
                                    // The call gets two callbacks and also returns a Boolean.
                                    // Errors are reported through onError as a long toast, and
                                    // success is handled both by onSuccess and by the returned
                                    // value below.
                                    val isSuccess = viewModel.verifyVerificationRequest(
                                        requestId = requestItem.id,
                                        context = context,
                                        onSuccess = {
                                            verReqTab.value = "approved"
                                            isLoadingVerReqs.value = true
                                            coroutineScope.launch {
                                                val refreshList = viewModel.getVerificationRequests("approved")
                                                // The fetched approved list replaces verRequests as
                                                // a whole, and only after that is the loading flag
                                                // cleared. This ordering means the spinner never
                                                // gives way to the old list.
                                                verRequests.value = refreshList
                                                isLoadingVerReqs.value = false
                                            }
                                        },
                                        onError = { msg ->
                                            android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_LONG).show()
                                        }
                                    )
                                    // The confirmation toast depends only on the returned flag. It
                                    // can therefore appear while the approved-list refresh started
                                    // in onSuccess is still loading.
                                    if (isSuccess) {
                                        android.widget.Toast.makeText(context, "User Verified successfully!", android.widget.Toast.LENGTH_SHORT).show()
                                    }
                                }
                            },
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF00C853)
                            ),
                            content = {
                                androidx.compose.material3.Text("Verify", fontSize = 11.sp, fontWeight = FontWeight.Bold, color = Color.White)
                            }
                        )
                    }
                }
            }
        }
    }
}
