package com.example.ui.screens.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.FlikataPage
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen

/** The user's own pages, then other pages by followers; a page opens its profile. */
@Composable
fun PagesScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val isDarkMode by viewModel.isDarkMode.collectAsState()
    val pages by viewModel.pages.collectAsState()
    val currentUser by viewModel.currentUser.collectAsState()
    LaunchedEffect(Unit) { viewModel.loadPages() }

    val myPages = pages.filter { it.userId == currentUser?.id }
    val popularPages = pages.filter { it.userId != currentUser?.id }.sortedByDescending { it.followersCount }

    PagesScaffold(title = "Pages", isDarkMode = isDarkMode, onBack = onBack) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 80.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .background(Brush.horizontalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd)))
                        .clickable { viewModel.navigateTo(Screen.CREATE_PAGE) }
                        .padding(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(20.dp), tint = Color.White)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Create Page", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
            }
            if (myPages.isNotEmpty()) {
                item { Text("Your Pages", color = SoftUITheme.textDark, fontSize = 16.sp, fontWeight = FontWeight.Bold) }
                items(myPages.size, key = ItemKeyOf({ it.id }, myPages), contentType = ItemContentTypeOf(NullContentType, myPages)) { i ->
                    PageRow(myPages[i], isDarkMode, onOpen = viewModel::openPageProfile, onFollow = null)
                }
            }
            item(content = ComposableSingletonsPagesScreen.discoverHeader)
            items(popularPages.size, key = ItemKeyOf({ it.id }, popularPages), contentType = ItemContentTypeOf(NullContentType, popularPages)) { i ->
                PageRow(popularPages[i], isDarkMode, onOpen = viewModel::openPageProfile, onFollow = { viewModel.followPage(it.id) })
            }
        }
    }
}

@Composable
private fun PageRow(page: FlikataPage, isDarkMode: Boolean, onOpen: (FlikataPage) -> Unit, onFollow: ((FlikataPage) -> Unit)?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(2.dp, RoundedCornerShape(14.dp), ambientColor = SoftUITheme.shadowDark)
            .clip(RoundedCornerShape(14.dp))
            .background(if (isDarkMode) Color(0xFF242730) else Color.White)
            .clickable { onOpen(page) }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        FlikataAvatar(name = page.name, imageUrl = page.logoUrl, size = 48.dp)
        Spacer(modifier = Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(page.name, color = SoftUITheme.textDark, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                if (page.isVerified) {
                    Spacer(modifier = Modifier.width(4.dp))
                    VerifiedBadge(size = 16.dp)
                }
            }
            Text("${page.category} · ${page.followersCount} followers", color = SoftUITheme.textSecondary, fontSize = 12.5.sp)
        }
        if (onFollow != null) {
            Text(
                "Follow",
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFE3F2FD))
                    .clickable { onFollow(page) }
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = SoftUITheme.primaryBlue,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/** The pages screens' background and header bar (back arrow and title), with [content] below. */
@Composable
internal fun PagesScaffold(title: String, isDarkMode: Boolean, onBack: () -> Unit, content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (isDarkMode) Brush.verticalGradient(listOf(Color(0xFF121418), Color(0xFF181A20)))
                else Brush.verticalGradient(listOf(Color(0xFFF4F8FD), Color(0xFFE8F1FC)))
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .shadow(if (isDarkMode) 2.dp else 1.dp, RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp), ambientColor = SoftUITheme.shadowDark)
                .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
                .background(if (isDarkMode) Color(0xFF1E2128) else Color.White)
                .statusBarsPadding()
                .padding(horizontal = 14.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .shadow(2.dp, CircleShape, ambientColor = SoftUITheme.shadowDark)
                    .clip(CircleShape)
                    .background(if (isDarkMode) Color(0xFF2C303A) else Color(0xFFF0F4F8))
                    .clickable { onBack() },
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", modifier = Modifier.size(19.dp), tint = SoftUITheme.textDark)
            }
            Spacer(modifier = Modifier.width(12.dp))
            Text(title, color = SoftUITheme.textDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
        content()
    }
}
