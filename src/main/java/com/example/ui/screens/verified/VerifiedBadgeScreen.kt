package com.example.ui.screens.verified

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.data.model.VerificationSettings
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.screens.wallet.WalletFormScreen
import com.example.ui.screens.wallet.statusColor
import com.example.ui.screens.wallet.taka
import com.example.ui.viewmodel.MainViewModel

/**
 * The user's badge status and the packages on sale; the price is paid from the wallet, and the
 * ID and selfie photos are asked for only when the settings require them.
 */
@Composable
fun VerifiedBadgeScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val data by viewModel.verificationData.collectAsState()
    LaunchedEffect(Unit) { viewModel.loadVerificationPackages() }
    val packages = data?.packages.orEmpty()
    val settings = data?.settings ?: VerificationSettings()
    var selectedId by remember { mutableStateOf<Int?>(null) }
    val selected = packages.firstOrNull { it.id == selectedId } ?: packages.firstOrNull()
    val photos = remember { mutableStateListOf<Uri?>(null, null, null) } // ID front, ID back, selfie
    var error by remember { mutableStateOf<String?>(null) }
    var isLoading by remember { mutableStateOf(false) }
    var submitted by remember { mutableStateOf(false) }

    WalletFormScreen("Verified Badge", onBack, error, isLoading, "Submit Request", onSubmit = {
        selected?.let {
            isLoading = true
            viewModel.submitVerificationRequest(it, photos[0], photos[1], photos[2]) { result ->
                isLoading = false
                error = result.exceptionOrNull()?.message
                submitted = result.isSuccess
            }
        }
    }) {
        data?.user?.let { user ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (user.isVerified) VerifiedBadge()
                Spacer(Modifier.width(6.dp))
                Text(
                    when {
                        user.isLifetime -> "Verified for lifetime"
                        user.isGraceActive -> "Expired: grace period active"
                        user.isVerified -> "Verified until ${user.verifiedUntil.orEmpty()}"
                        else -> "Not verified"
                    },
                    color = SoftUITheme.textDark, fontSize = 15.sp, fontWeight = FontWeight.Bold
                )
            }
            Text("Wallet Balance: ${taka(user.walletBalance)}", color = SoftUITheme.textSecondary, fontSize = 13.sp)
        }
        if (submitted) Text("Request status: PENDING", color = statusColor("pending"), fontWeight = FontWeight.Bold)
        packages.forEach { pkg ->
            val shape = RoundedCornerShape(14.dp)
            Column(
                Modifier.fillMaxWidth().clip(shape).background(SoftUITheme.SurfaceCard)
                    .border(if (pkg == selected) 2.dp else 1.dp, if (pkg == selected) SoftUITheme.ButtonBlueStart else SoftUITheme.BorderSubtle, shape)
                    .clickable { selectedId = pkg.id }.padding(14.dp)
            ) {
                Text(pkg.title, color = SoftUITheme.textDark, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                pkg.description?.let { Text(it, color = SoftUITheme.textSecondary, fontSize = 12.sp) }
                Text("${taka(pkg.price)} • ${pkg.durationValue} ${pkg.durationType}", color = Color(0xFF0866FF), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        if (settings.idCardRequired) {
            PhotoPicker("ID Front", photos[0]) { photos[0] = it }
            PhotoPicker("ID Back", photos[1]) { photos[1] = it }
        }
        if (settings.selfieRequired) PhotoPicker("Selfie", photos[2]) { photos[2] = it }
    }
}

/** Picks one image through the system picker and shows it once chosen. */
@Composable
private fun PhotoPicker(label: String, uri: Uri?, onPicked: (Uri) -> Unit) {
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { it?.let(onPicked) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedButton(onClick = { launcher.launch("image/*") }) { Text("Upload $label") }
        Spacer(Modifier.width(12.dp))
        uri?.let { AsyncImage(model = it, contentDescription = label, modifier = Modifier.size(48.dp).clip(RoundedCornerShape(6.dp))) }
    }
}
