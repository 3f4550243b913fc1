/*
 * Provides raised-surface building blocks: a gradient page background, a shadowed card, a
 * single-line text field and a gradient primary button. All colors come from SoftUITheme. The card
 * and the button chain shadow before clip, fill and border, so the shadow falls outside the shape
 * while the fill, border and touch ripple stay inside it. The caller's modifier starts every
 * chain, so its size and padding wrap the whole styled surface.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Full-size box painted with the theme's top-to-bottom background gradient.
 */
@Composable
fun SoftNeumorphicBackground(
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // fillMaxSize comes after the caller's modifier, so the gradient covers all the space the
    // caller allows.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(SoftUITheme.BackgroundGradientTop, SoftUITheme.BackgroundGradientBottom)
                )
            ),
        content = content
    )
}

/**
 * Raised card: soft shadow, then the clip, fill and highlight border. Content is centered. With an
 * onClick the whole card is the tap target.
 */
@Composable
fun SoftNeumorphicCard(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(16.dp),
    elevation: Dp = 4.dp,
    backgroundColor: Color = SoftUITheme.SurfaceCard,
    onClick: (() -> Unit)? = null,
    content: @Composable BoxScope.() -> Unit
) {
    // clip comes before clickable, so the press ripple stays inside the shape. Without an onClick,
    // a plain Modifier is chained in, and the card takes no taps and carries no button role.
    Box(
        modifier = modifier
            .shadow(elevation, shape, ambientColor = SoftUITheme.ShadowDark, spotColor = SoftUITheme.ShadowDark)
            .clip(shape)
            .background(backgroundColor)
            .border(1.dp, SoftUITheme.BorderHighlight, shape)
            .then(if (onClick != null) Modifier.clickable(role = Role.Button, onClick = onClick) else Modifier),
        contentAlignment = Alignment.Center,
        content = content
    )
}

/**
 * Single-line rounded field on a raised card surface. The label is the field's floating label; a
 * password field masks its input.
 */
@Composable
fun SoftNeumorphicTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    leadingIcon: ImageVector? = null,
    isPassword: Boolean = false
) {
    val shape = RoundedCornerShape(16.dp)
    // The field itself has no clip. The same 16 dp shape goes both to OutlinedTextField for its
    // outline and to the shadow, so the two follow the same corners.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        leadingIcon = leadingIcon?.let { { Icon(it, contentDescription = null, tint = SoftUITheme.IconTint) } },
        singleLine = true,
        visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
        keyboardOptions = if (isPassword) KeyboardOptions(keyboardType = KeyboardType.Password) else KeyboardOptions.Default,
        shape = shape,
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = SoftUITheme.SurfaceCard,
            unfocusedContainerColor = SoftUITheme.SurfaceCard,
            focusedBorderColor = SoftUITheme.ButtonBlueStart,
            unfocusedBorderColor = SoftUITheme.BorderSubtle,
            focusedTextColor = SoftUITheme.TextDark,
            unfocusedTextColor = SoftUITheme.TextDark,
            focusedLabelColor = SoftUITheme.ButtonBlueStart,
            unfocusedLabelColor = SoftUITheme.TextSecondary
        ),
        modifier = modifier
            .fillMaxWidth()
            .shadow(3.dp, shape, ambientColor = SoftUITheme.ShadowDark, spotColor = SoftUITheme.ShadowDark)
    )
}

/**
 * Full-width pill with the blue button gradient and a glossy top edge. While loading it shows a
 * spinner instead of the text and ignores taps.
 */
@Composable
fun SoftPrimaryBlueButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false
) {
    // A 28 dp radius is half of the 56 dp height, which makes both ends full semicircles.
    val shape = RoundedCornerShape(28.dp)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(56.dp)
            .shadow(8.dp, shape, ambientColor = SoftUITheme.ButtonBlueStart, spotColor = SoftUITheme.ButtonBlueEnd)
            .clip(shape)
            .background(Brush.verticalGradient(listOf(SoftUITheme.ButtonBlueStart, SoftUITheme.ButtonBlueEnd)))
            .border(1.dp, Brush.verticalGradient(listOf(SoftUITheme.ButtonBlueGloss, Color.Transparent)), shape)
            .clickable(enabled = !isLoading, role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        if (isLoading) {
            CircularProgressIndicator(color = Color.White, strokeWidth = 2.5.dp, modifier = Modifier.size(24.dp))
        } else {
            Text(text = text, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}
