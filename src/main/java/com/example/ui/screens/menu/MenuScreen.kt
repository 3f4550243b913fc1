package com.example.ui.screens.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AdminPanelSettings
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftNeumorphicBackground
import com.example.ui.components.SoftNeumorphicCard
import com.example.ui.components.SoftUITheme
import com.example.ui.theme.FlikataError
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen

private val menuEntries = listOf(
    Triple(Icons.Default.People, "Friends", Screen.FRIENDS),
    Triple(Icons.Default.Storefront, "Marketplace", Screen.MARKETPLACE),
    Triple(Icons.Default.AccountBalanceWallet, "Wallet", Screen.WALLET),
    Triple(Icons.Default.BarChart, "Dashboard", Screen.DASHBOARD),
    Triple(Icons.Default.History, "History", Screen.HISTORY),
    Triple(Icons.Default.Bookmark, "Saved", Screen.SAVED),
    Triple(Icons.Default.Flag, "Pages", Screen.PAGES),
    Triple(Icons.Default.EmojiEvents, "Leaderboard", Screen.LEADERBOARD),
    Triple(Icons.Default.Verified, "Verified Badge", Screen.VERIFIED_BADGE),
    Triple(Icons.Default.AdminPanelSettings, "Admin Panel", Screen.ADMIN_PANEL),
)

/** The hub to the screens that have no other entry, with dark mode and log out. */
@Composable
fun MenuScreen(model: MainViewModel, onNavigateProfile: () -> Unit) {
    val user by model.currentUser.collectAsState()
    val isDark by model.isDarkMode.collectAsState()

    SoftNeumorphicBackground {
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text("Menu", color = SoftUITheme.textDark, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
            MenuRow(Modifier.testTag("menu_profile"), onNavigateProfile) {
                FlikataAvatar(user?.fullName.orEmpty(), user?.profilePic, 44.dp)
                Spacer(Modifier.width(12.dp))
                Column {
                    Text(user?.fullName.orEmpty(), color = SoftUITheme.textDark, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text("See your profile", color = SoftUITheme.textSecondary, fontSize = 13.sp)
                }
            }
            menuEntries.forEach { (icon, label, screen) ->
                MenuRow(Modifier.testTag("menu_${screen.name}"), { model.navigateTo(screen) }) { MenuLabel(icon, label) }
            }
            MenuRow(Modifier.testTag("menu_dark_mode"), { model.toggleDarkMode() }) {
                MenuLabel(Icons.Default.DarkMode, "Dark Mode", Modifier.weight(1f))
                Switch(checked = isDark, onCheckedChange = { model.toggleDarkMode() })
            }
            MenuRow(Modifier.testTag("menu_logout"), { model.logout() }) { MenuLabel(Icons.AutoMirrored.Filled.Logout, "Log Out", tint = FlikataError) }
        }
    }
}

@Composable
private fun MenuRow(modifier: Modifier, onClick: () -> Unit, content: @Composable RowScope.() -> Unit) {
    SoftNeumorphicCard(modifier = modifier.fillMaxWidth(), elevation = 2.dp, onClick = onClick) {
        Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically, content = content)
    }
}

@Composable
private fun MenuLabel(icon: ImageVector, label: String, modifier: Modifier = Modifier, tint: androidx.compose.ui.graphics.Color = SoftUITheme.primaryBlue) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, null, tint = tint)
        Spacer(Modifier.width(12.dp))
        Text(label, color = SoftUITheme.textDark, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}
