package com.example.ui.screens.marketplace

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Category
import androidx.compose.material.icons.filled.Chair
import androidx.compose.material.icons.filled.Checkroom
import androidx.compose.material.icons.filled.Devices
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.example.data.model.MarketplaceProduct
import com.example.ui.components.FlikataAvatar
import com.example.ui.components.SoftNeumorphicTextField
import com.example.ui.components.SoftPrimaryBlueButton
import com.example.ui.components.SoftUITheme
import com.example.ui.components.VerifiedBadge
import com.example.ui.viewmodel.MainViewModel
import kotlinx.coroutines.launch

private val categories = listOf(
    MarketCategoryItem("All", Icons.Default.Apps),
    MarketCategoryItem("Electronics", Icons.Default.Devices),
    MarketCategoryItem("Fashion", Icons.Default.Checkroom),
    MarketCategoryItem("Home", Icons.Default.Chair),
    MarketCategoryItem("Vehicles", Icons.Default.DirectionsCar),
    MarketCategoryItem("Other", Icons.Default.Category)
)
private val conditions = listOf("New", "Like New", "Used")
private val quickQuestions = listOf("Is this still available?", "Is the price negotiable?", "Where can I pick it up?")
private val samplePhotos = listOf(
    "https://images.unsplash.com/photo-1523275335684-37898b6baf30?w=400",
    "https://images.unsplash.com/photo-1505740420928-5e560c06d30e?w=400",
    "https://images.unsplash.com/photo-1542291026-7eec264c27ff?w=400"
)

/**
 * Products of the selected category in a grid; a card opens the product's detail, its bookmark
 * saves it, and Sell opens the listing form.
 */
@Composable
fun MarketplaceScreen(viewModel: MainViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val isDarkState = viewModel.isDarkMode.collectAsState()
    val selectedCategory = viewModel.selectedMarketCategory.collectAsState()
    val products = viewModel.marketplaceProducts.collectAsState().value
    val selectedProduct = remember { mutableStateOf<MarketplaceProduct?>(null) }
    val showSellSheet = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { viewModel.loadMarketplaceProducts(selectedCategory.value) }

    val isDark = isDarkState.value
    val cardBg = if (isDark) 0xFF242730 else 0xFFFFFFFF
    val borderBrush = if (isDark) Brush.verticalGradient(listOf(Color(0x33FFFFFF), Color(0x11FFFFFF)))
    else Brush.verticalGradient(listOf(Color(0xEEFFFFFF), Color(0x33A0C0E8)))

    Column(
        modifier = Modifier.fillMaxSize().background(
            Brush.verticalGradient(listOf(SoftUITheme.backgroundGradientTop, SoftUITheme.backgroundGradientBottom))
        ).statusBarsPadding()
    ) {
        Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 6.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = SoftUITheme.textDark) }
            Text("Marketplace", color = SoftUITheme.primaryBlue, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, modifier = Modifier.weight(1f))
            Row(
                modifier = Modifier.clip(RoundedCornerShape(20.dp)).background(SoftUITheme.primaryBlue)
                    .clickable { showSellSheet.value = true }.padding(horizontal = 12.dp, vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.Add, contentDescription = null, tint = Color.White, modifier = Modifier.size(16.dp))
                Text("Sell", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
        LazyRow(contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(categories.size, key = ItemKey({ (it as MarketCategoryItem).name }, categories)) { i ->
                MarketplaceCategoryItemContent(categories, selectedCategory, viewModel, isDarkState)(this, i)
            }
        }
        if (products.isEmpty()) {
            Text(
                "No products in ${selectedCategory.value} yet",
                color = SoftUITheme.textSecondary,
                fontSize = 13.sp,
                modifier = Modifier.fillMaxWidth().padding(32.dp)
            )
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            contentPadding = PaddingValues(14.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            items(products.size, key = ProductKey({ p -> p.id }, products)) { i ->
                MarketplaceItemContent(products, cardBg, borderBrush, viewModel, context, isDarkState, selectedProduct)(this, i)
            }
        }
    }

    selectedProduct.value?.let { product ->
        ModalBottomSheet(onDismissRequest = { selectedProduct.value = null }, sheetState = rememberModalBottomSheetState(true)) {
            ProductDetail(product, viewModel, isDarkState)
        }
    }
    if (showSellSheet.value) {
        ModalBottomSheet(onDismissRequest = { showSellSheet.value = false }, sheetState = rememberModalBottomSheetState(true)) {
            SellForm(viewModel, isDarkState, showSellSheet)
        }
    }
}

/** A product in the grid: photo with a bookmark (onSave) over it, title, price and place. */
@Composable
internal fun ProductGridCard(
    product: MarketplaceProduct,
    cardBg: Long,
    cardBorderBrush: Brush,
    isDarkMode: Boolean,
    onSelect: () -> Unit,
    onSave: () -> Unit
) {
    Column(
        modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(Color(cardBg))
            .border(1.dp, cardBorderBrush, RoundedCornerShape(16.dp)).clickable(onClick = onSelect)
    ) {
        Box {
            AsyncImage(
                model = product.imageUrl,
                contentDescription = product.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(1f).background(if (isDarkMode) Color(0xFF1E2128) else Color(0xFFF1F5F9))
            )
            IconButton(onClick = onSave, modifier = Modifier.align(Alignment.TopEnd)) {
                Icon(Icons.Default.Bookmark, contentDescription = "Save", tint = SoftUITheme.primaryBlue)
            }
        }
        Column(modifier = Modifier.padding(10.dp)) {
            Text(product.title, color = SoftUITheme.textDark, fontSize = 13.5.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(product.formattedPrice, color = SoftUITheme.primaryBlue, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
            Text(product.location, color = SoftUITheme.textSecondary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** The product's photo, details and seller, with quick questions that fill an inquiry message for the seller's chat. */
@Composable
private fun ProductDetail(product: MarketplaceProduct, viewModel: MainViewModel, isDarkState: State<Boolean>) {
    val context = LocalContext.current
    val inquiryMessage = remember(product) { mutableStateOf("") }
    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp)) {
        AsyncImage(
            model = product.imageUrl,
            contentDescription = product.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().height(220.dp).clip(RoundedCornerShape(16.dp))
        )
        Row(modifier = Modifier.padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(product.title, color = SoftUITheme.textDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(product.formattedPrice, color = SoftUITheme.primaryBlue, fontSize = 16.sp, fontWeight = FontWeight.ExtraBold)
            }
            IconButton(onClick = remember(product) { SaveProductAction(viewModel, product, context) }) {
                Icon(Icons.Default.Bookmark, contentDescription = "Save product", tint = SoftUITheme.primaryBlue)
            }
        }
        Text("${product.condition} · ${product.category} · ${product.location}", color = SoftUITheme.textSecondary, fontSize = 12.sp)
        Row(modifier = Modifier.padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            FlikataAvatar(product.sellerName, product.sellerAvatar, 28.dp)
            Spacer(Modifier.width(8.dp))
            Text(product.sellerName, color = SoftUITheme.textDark, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            if (product.sellerVerified) VerifiedBadge(modifier = Modifier.padding(start = 4.dp), size = 13.dp)
        }
        if (product.description.isNotBlank()) Text(product.description, color = SoftUITheme.textDark, fontSize = 13.5.sp)
        LazyRow(contentPadding = PaddingValues(vertical = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(quickQuestions.size) { i -> ProductItemContent(quickQuestions, inquiryMessage, product, isDarkState)(this, i) }
        }
        SoftNeumorphicTextField(value = inquiryMessage.value, onValueChange = { inquiryMessage.value = it }, label = "Message")
        Spacer(Modifier.height(10.dp))
        SoftPrimaryBlueButton(text = "Message Seller", onClick = {
            viewModel.openChatWithUser(product.sellerName, product.sellerAvatar.orEmpty(), product.sellerVerified, product.userId)
            if (inquiryMessage.value.isNotBlank()) viewModel.sendChatMessage(inquiryMessage.value)
        })
        Spacer(Modifier.height(24.dp))
    }
}

/** The listing form: photo (uploaded from the gallery or a sample), title, price, category, condition, place, description. */
@Composable
private fun SellForm(viewModel: MainViewModel, isDarkState: State<Boolean>, showSellSheet: MutableState<Boolean>) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val titleInput = remember { mutableStateOf("") }
    val priceInput = remember { mutableStateOf("") }
    val categoryInput = remember { mutableStateOf(categories[1].name) }
    val conditionInput = remember { mutableStateOf(conditions.first()) }
    val locationInput = remember { mutableStateOf("") }
    val descriptionInput = remember { mutableStateOf("") }
    val imageUrlInput = remember { mutableStateOf("") }
    val isUploadingPhoto = remember { mutableStateOf(false) }
    val isSubmitting = remember { mutableStateOf(false) }
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            isUploadingPhoto.value = true
            scope.launch { pickGalleryImage(context, uri, viewModel, imageUrlInput, isUploadingPhoto) }
        }
    }
    val sellCategories = categories.drop(1).map { it.name }
    val categoryChip = categoryChipContent(sellCategories, categoryInput, isDarkState)
    val conditionChip = conditionChipContent(conditions, conditionInput, isDarkState)
    val priceVal = priceInput.value.toDoubleOrNull()

    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text("Sell an Item", color = SoftUITheme.textDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            item {
                Box(
                    modifier = Modifier.size(64.dp).clip(RoundedCornerShape(10.dp)).background(Color(0xFFEBF5FF))
                        .clickable(enabled = !isUploadingPhoto.value) { pickImage.launch("image/*") },
                    contentAlignment = Alignment.Center
                ) { Icon(Icons.Default.PhotoLibrary, contentDescription = "Pick photo", tint = SoftUITheme.primaryBlue) }
            }
            val photos = (listOf(imageUrlInput.value).filter { it.isNotBlank() && it !in samplePhotos }) + samplePhotos
            items(photos.size) { i -> MarketplaceImageItem(photos, imageUrlInput)(this, i) }
        }
        SoftNeumorphicTextField(value = titleInput.value, onValueChange = { titleInput.value = it }, label = "Title")
        SoftNeumorphicTextField(value = priceInput.value, onValueChange = { priceInput.value = it }, label = "Price (৳)")
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { items(sellCategories.size) { i -> categoryChip(this, i) } }
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) { items(conditions.size) { i -> conditionChip(this, i) } }
        SoftNeumorphicTextField(value = locationInput.value, onValueChange = { locationInput.value = it }, label = "Location")
        SoftNeumorphicTextField(value = descriptionInput.value, onValueChange = { descriptionInput.value = it }, label = "Description")
        SoftPrimaryBlueButton(
            text = "List Product",
            isLoading = isSubmitting.value || isUploadingPhoto.value,
            onClick = {
                // Nothing is sent until the price reads as a number.
                if (priceVal != null) isSubmitting.value = true else return@SoftPrimaryBlueButton
                scope.launch {
                    submitMarketplaceProduct(
                        viewModel, priceVal, context, titleInput, categoryInput, conditionInput, locationInput,
                        descriptionInput, imageUrlInput, samplePhotos, isSubmitting, showSellSheet
                    )
                }
            }
        )
        Spacer(Modifier.height(24.dp))
    }
}
