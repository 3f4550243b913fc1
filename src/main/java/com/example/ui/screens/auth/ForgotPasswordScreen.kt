/*
 * Renders a two-state password reset screen whose content is chosen by the view model's submitted
 * flag: before submission it shows an identifier field, any error and a submit button, and after
 * it shows a confirmation card and a return button. The identifier, loading flag, error and
 * submitted flag are all collected from the view model, and the only write the screen makes itself
 * is the typed text. The request is started through the view model, and the screen learns its
 * outcome only by recomposing when those flows change. Every exit runs the same
 * reset-then-navigate sequence, so the view model's state is cleared before the caller navigates
 * away.
 */
package com.example.ui.screens.auth

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.LockReset
import androidx.compose.material.icons.filled.PersonOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.SoftNeumorphicBackground
import com.example.ui.components.SoftNeumorphicCard
import com.example.ui.components.SoftNeumorphicTextField
import com.example.ui.components.SoftPrimaryBlueButton
import com.example.ui.components.SoftUITheme
import com.example.ui.theme.flikataError
import com.example.ui.viewmodel.MainViewModel

/**
 * Holds no state of its own apart from the scroll position, so the same view model instance
 * decides what appears each time the screen is shown.
 */
@Composable
fun ForgotPasswordScreen(
    viewModel: MainViewModel,
    onNavigateBack: () -> Unit
) {
    // Each collectAsState call subscribes while the screen is composed, and a new value from any
    // of the four flows recomposes the parts that read it.
    val emailOrPhone by viewModel.forgotPasswordEmailOrPhone.collectAsState()
    val submitted by viewModel.forgotPasswordSubmitted.collectAsState()
    val authLoading by viewModel.authLoading.collectAsState()
    val authError by viewModel.authError.collectAsState()

    // The column below scrolls, so the form stays reachable when its content is taller than the
    // screen, and remember keeps the position across recompositions.
    val scrollState = rememberScrollState()
    // The top bar's arrow and system back reset too, like the screen's own exits.
    val leave = {
        viewModel.resetForgotPasswordState()
        onNavigateBack()
    }
    // While this composable is in composition, BackHandler handles the system back gesture, so the
    // same leave lambda runs and the reset happens before navigation.
    BackHandler(onBack = leave)

    // statusBarsPadding sits before the scroll modifier, so the top inset stays fixed while the
    // content scrolls beneath it.
    SoftNeumorphicBackground(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(horizontal = 24.dp)
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(14.dp))

            // Back topbar
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 44 dp card is the tap target for the top-bar arrow, and it shares the leave
                // lambda with the back handler so the two exits cannot drift apart.
                SoftNeumorphicCard(
                    modifier = Modifier.size(44.dp),
                    shape = RoundedCornerShape(13.dp),
                    elevation = 4.dp,
                    backgroundColor = Color(0xFFF1F6FD),
                    onClick = leave
                ) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = "Back",
                        tint = Color(0xFF1E3A6A),
                        modifier = Modifier.size(22.dp)
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
                Text(
                    text = "Forgot Password",
                    color = Color(0xFF0B132A),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = (-0.3).sp
                )
            }

            Spacer(modifier = Modifier.height(36.dp))

            // Key / Reset Graphic
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .shadow(
                        elevation = 8.dp,
                        shape = RoundedCornerShape(30.dp),
                        spotColor = SoftUITheme.shadowDark,
                        ambientColor = SoftUITheme.shadowDark
                    )
                    .clip(RoundedCornerShape(30.dp))
                    .background(
                        Brush.linearGradient(
                            colors = listOf(Color(0xFFFFFFFF), Color(0xFFE2EDFB))
                        )
                    )
                    .border(
                        1.5.dp,
                        Brush.verticalGradient(
                            colors = listOf(Color(0xFFFFFFFF), Color(0x66B0D0F5))
                        ),
                        RoundedCornerShape(30.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The 68 dp circle is centred in the 96 dp tile, which leaves (96 - 68) / 2 = 14
                // dp of tile on each side, and the 36 dp icon inside leaves 16 dp around it.
                Box(
                    modifier = Modifier
                        .size(68.dp)
                        .clip(CircleShape)
                        .background(
                            Brush.radialGradient(
                                colors = listOf(Color(0xFFFFFFFF), Color(0xFFD6E6FA))
                            )
                        )
                        .border(1.5.dp, Color(0xAAFFFFFF), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon, its tint, the title and the instructions below all switch on the
                    // same submitted value, so they change together in one recomposition.
                    val icon = if (submitted) Icons.Default.CheckCircle else Icons.Default.LockReset
                    Icon(
                        imageVector = icon,
                        contentDescription = "Reset Password Icon",
                        tint = if (submitted) Color(0xFF10B981) else Color(0xFF0075FF),
                        modifier = Modifier.size(36.dp)
                    )
                }
            }

            Spacer(modifier = Modifier.height(24.dp))

            // With submitted false the title reads "Reset Password", and once the view model sets
            // it to true the title becomes "Check Your Inbox" with no navigation.
            val screenTitle = if (submitted) "Check Your Inbox" else "Reset Password"
            Text(
                text = screenTitle,
                color = Color(0xFF0B132A),
                fontSize = 26.sp,
                fontWeight = FontWeight.ExtraBold,
                letterSpacing = (-0.5).sp
            )

            Spacer(modifier = Modifier.height(8.dp))

            // The instructions are chosen once per composition from submitted, just like the
            // title, so the two texts never show different states.
            val instructionsText = if (submitted) {
                "We've sent password reset instructions to your phone number or email. Please check your messages."
            } else {
                "Enter your registered phone number or email address. We'll send you verification instructions to reset your password."
            }
            Text(
                text = instructionsText,
                color = Color(0xFF64748B),
                fontSize = 14.5.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 21.sp,
                modifier = Modifier.padding(horizontal = 8.dp)
            )

            Spacer(modifier = Modifier.height(28.dp))

            // Only one branch is composed at a time, so after submission the text field, error and
            // submit button leave the composition, and the success card takes their place.
            if (!submitted) {
                // Identifier input
                SoftNeumorphicTextField(
                    value = emailOrPhone,
                    onValueChange = { viewModel.forgotPasswordEmailOrPhone.value = it },
                    label = "Phone number or Email",
                    leadingIcon = Icons.Default.PersonOutline,
                    modifier = Modifier.testTag("forgot_password_identifier_input")
                )

                // Error message
                if (authError != null) {
                    // This spacer is inside the error check, so the 12 dp gap appears only when a
                    // message is shown and the layout does not shift otherwise.
                    Spacer(modifier = Modifier.height(12.dp))
                    // The !! is needed because authError is a delegated property, and Kotlin does
                    // not smart-cast delegated properties after the null check above.
                    Text(
                        text = authError!!,
                        color = flikataError,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                // The submit button gets authLoading as isLoading, so its appearance follows the
                // request state held by the view model.
                Spacer(modifier = Modifier.height(26.dp))

                // Submit button
                SoftPrimaryBlueButton(
                    text = "Send Instructions",
                    onClick = { viewModel.performForgotPassword() },
                    isLoading = authLoading,
                    modifier = Modifier.testTag("forgot_password_submit_btn")
                )
            } else {
                // Success state view
                SoftNeumorphicCard(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(18.dp),
                    elevation = 4.dp,
                    backgroundColor = Color(0xFFF1FDF5)
                ) {
                    Row(
                        modifier = Modifier.padding(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Default.CheckCircle,
                            contentDescription = null,
                            tint = Color(0xFF10B981),
                            modifier = Modifier.size(24.dp)
                        )
                        Spacer(modifier = Modifier.width(12.dp))
                        // emailOrPhone still holds the submitted identifier here, because the
                        // reset that clears it runs only when the user leaves the screen.
                        Text(
                            text = "Reset link/code requested successfully for $emailOrPhone",
                            color = Color(0xFF065F46),
                            fontSize = 13.5.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }

                // The Back to Login button below calls resetForgotPasswordState and then
                // onNavigateBack, the same steps as leave, written inline rather than reusing it.
                Spacer(modifier = Modifier.height(24.dp))

                // Back to login
                SoftPrimaryBlueButton(
                    text = "Back to Login",
                    onClick = {
                        viewModel.resetForgotPasswordState()
                        onNavigateBack()
                    },
                    modifier = Modifier.testTag("forgot_password_back_login_btn")
                )
            }

            // The sign-in link sits outside the submitted branch, so it offers a way out in both
            // states.
            Spacer(modifier = Modifier.height(20.dp))

            // Sign-in link
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { 
                        // Every exit calls resetForgotPasswordState before navigating. The
                        // submitted flag and the typed identifier belong to the passed-in view
                        // model, not this screen, so without the reset they can still be set the
                        // next time the screen opens.
                        viewModel.resetForgotPasswordState()
                        onNavigateBack() 
                    }
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both texts share one clickable row, so a tap on either the grey prompt or the
                // bold "Sign In" triggers the same exit.
                Text(text = "Remember password? ", color = Color(0xFF64748B), fontSize = 14.sp)
                Text(text = "Sign In", color = Color(0xFF0075FF), fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }

            // The 40 dp bottom spacer is inside the scrolling column, so it adds space after the
            // last element when the user scrolls to the end.
            Spacer(modifier = Modifier.height(40.dp))
        }
    }
}
