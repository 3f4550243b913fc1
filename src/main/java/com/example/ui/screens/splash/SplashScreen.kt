/*
 * Shows the animated splash screen, starts the app update check, and decides when and where to
 * leave. A single startup coroutine runs in order: it starts the update check, types out the
 * tagline, pauses, polls `MainViewModel` until the check ends or the wait runs out, then calls
 * `navigateTo` unless a mandatory update is pending. The screen reads the user and update flags
 * from the view model as Compose state, so changes there recompose it. Two infinite transitions
 * drive the logo pulse and halo glow, and three `Animatable`s bounce the loading dots out of step.
 * When an update is available, `AppUpdateView` is drawn over everything, and its dismiss callback
 * makes the same Home-or-Login choice.
 */
package com.example.ui.screens.splash

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.AppUpdateView
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen
import kotlinx.coroutines.delay

@Composable
fun SplashScreen(viewModel: MainViewModel) {
    // `collectAsState` turns each view model flow into Compose state, so a new value recomposes
    // the screen. The delegated `currentUser` is read when it is accessed, which means the startup
    // coroutine sees the user as of navigation time, not as of the first frame.
    val currentUser          by viewModel.currentUser.collectAsState()
    // Decides whether the update overlay at the bottom of the content box is composed.
    val isUpdateAvailableVal by viewModel.isUpdateAvailable.collectAsState()
    val isUpdateMandatoryVal by viewModel.isUpdateMandatory.collectAsState()

    // Counts how many tagline characters are shown. It starts at 0, so the tagline is empty until
    // the first loop step sets it to 1.
    var visibleTextLength by remember { mutableIntStateOf(0) }

    // With the key `Unit`, this runs once when the screen enters composition and is not restarted
    // by recomposition. Each step waits for the one before it, so the whole startup sequence is a
    // fixed order.
    LaunchedEffect(Unit) {
        // Start update check immediately
        viewModel.checkForAppUpdates()

        // Animate "Feel free with Flikata" letter by letter
        val fullText = "Feel free with Flikata"
        // The tagline has 22 characters, so typing takes 22 × 65 ms = 1430 ms. The range starts at
        // 1, so the last step sets the length to the full text.
        for (i in 1..fullText.length) {
            visibleTextLength = i
            delay(65)
        }
        // With the typing and this pause, at least about 2.4 s pass before any navigation.
        delay(1000) // pause after text completes

        // Wait for update check to finish (max ~2 extra seconds)
        var waits = 0
        // Polls the raw `StateFlow` values rather than the collected state because this runs
        // inside a coroutine. The wait is capped at 10 polls × 200 ms = 2 s. If the check is still
        // running after that, the code moves on and reads whatever update flags are set at that
        // moment.
        while (viewModel.isCheckingUpdate.value && waits < 10) {
            delay(200)
            // This counter is the only thing that ends the loop when `isCheckingUpdate` stays
            // true.
            waits++
        }

        // Only navigate away if NO mandatory update blocks the user
        // Mandatory updates keep the user on splash — they must update first
        if (viewModel.isUpdateAvailable.value && viewModel.isUpdateMandatory.value) {
            // Ends the coroutine without navigating. The user stays on the splash screen with the
            // update overlay showing, and from here only that overlay's `onDismiss` navigates.
            return@LaunchedEffect
        }

        // Normal navigation
        if (currentUser != null) {
            // A signed-in user goes to Home. A null user falls through to Login.
            viewModel.navigateTo(Screen.HOME)
        } else {
            viewModel.navigateTo(Screen.LOGIN)
        }
    }

    // 3D Floating Animations
    val infiniteTransition = rememberInfiniteTransition(label = "3d_float")

    // The scale goes from 0.96 to 1.04 over 1600 ms and then back, so one full pulse takes 3200
    // ms. The halo and the logo card share this value, which keeps them pulsing together.
    val scalePulse by infiniteTransition.animateFloat(
        initialValue  = 0.96f,
        targetValue   = 1.04f,
        animationSpec = infiniteRepeatable(
            animation  = tween(1600, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "logo_scale"
    )

    // The glow value sweeps linearly from 0.35 to 0.75 and back over 2000 ms each way. The halo
    // multiplies it, so the blue alpha ranges from about 0.16 to 0.34 and the green from about
    // 0.05 to 0.11.
    val haloGlow by infiniteTransition.animateFloat(
        initialValue  = 0.35f,
        targetValue   = 0.75f,
        animationSpec = infiniteRepeatable(
            animation  = tween(2000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = "ambient_glow"
    )

    // 3D Bouncing Dots
    val bounce1 = remember { Animatable(0f) }
    // Each dot has its own remembered `Animatable`, so its position survives recomposition and
    // each can be started separately.
    val bounce2 = remember { Animatable(0f) }
    val bounce3 = remember { Animatable(0f) }

    // `animateTo` with an infinite spec never returns, so each dot needs its own effect to run at
    // the same time as the others. This one moves from 0 to −10 (upward) over 380 ms and back.
    LaunchedEffect(Unit) {
        bounce1.animateTo(-10f, infiniteRepeatable(tween(380, easing = FastOutSlowInEasing), RepeatMode.Reverse))
    }
    LaunchedEffect(Unit) {
        // The 110 ms start delay puts the second dot behind the first, which makes the bounce look
        // like a wave.
        delay(110)
        bounce2.animateTo(-10f, infiniteRepeatable(tween(380, easing = FastOutSlowInEasing), RepeatMode.Reverse))
    }
    LaunchedEffect(Unit) {
        // This dot starts 220 ms late, another 110 ms behind the second dot.
        delay(220)
        bounce3.animateTo(-10f, infiniteRepeatable(tween(380, easing = FastOutSlowInEasing), RepeatMode.Reverse))
    }

    // Dark gradient background
    val gradientBrush = Brush.verticalGradient(
        colors = listOf(
            Color(0xFF060B18),
            Color(0xFF09183B),
            Color(0xFF0D2866),
            Color(0xFF081534),
            Color(0xFF040813)
        )
    )

    // The top `Box` matches the status bar inset height and paints it black. The weighted `Box`
    // then takes all remaining height, so the centred content sits below the status bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(gradientBrush)
    ) {
        // Status bar handler
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsTopHeight(WindowInsets.statusBars)
                .background(Color.Black)
        )

        // Main content
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {

            // Ambient glow circle behind logo
            Box(
                modifier = Modifier
                    .size(280.dp)
                    .offset(y = (-40).dp)
                    .scale(scalePulse)
                    .clip(CircleShape)
                    .background(
                        Brush.radialGradient(
                            colors  = listOf(
                                Color(0xFF0075FF).copy(alpha = haloGlow * 0.45f),
                                Color(0xFF00C853).copy(alpha = haloGlow * 0.15f),
                                Color.Transparent
                            )
                        )
                    )
            )

            // Centred in the same `Box` as the halo. The halo is shifted up 40 dp, so it sits
            // slightly above the centre of this column.
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Logo in floating card
                Box(
                    modifier = Modifier
                        .scale(scalePulse)
                        .shadow(
                            elevation    = 20.dp,
                            shape        = RoundedCornerShape(28.dp),
                            ambientColor = Color(0xFF0075FF),
                            spotColor    = Color(0xFF00E5FF)
                        )
                        .clip(RoundedCornerShape(28.dp))
                        .background(
                            Brush.linearGradient(
                                listOf(
                                    Color(0xFFFFFFFF).copy(alpha = 0.95f),
                                    Color(0xFFF0F6FF).copy(alpha = 0.9f)
                                )
                            )
                        )
                        .border(
                            width = 1.5.dp,
                            brush = Brush.linearGradient(
                                listOf(
                                    Color.White,
                                    Color(0x66FFFFFF),
                                    Color(0x660075FF)
                                )
                            ),
                            shape = RoundedCornerShape(28.dp)
                        )
                        .padding(14.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The 92 dp logo plus 14 dp padding on each side makes the card 120 dp across,
                    // before the pulse scale is applied.
                    Image(
                        painter            = painterResource(id = com.example.R.drawable.app_logo),
                        contentDescription = "Flikata Logo",
                        modifier           = Modifier.size(92.dp),
                        contentScale       = ContentScale.Fit
                    )
                }

                Spacer(modifier = Modifier.height(26.dp))

                Text(
                    text          = "FLIKATA",
                    color         = Color.White,
                    fontSize      = 24.sp,
                    fontWeight    = FontWeight.ExtraBold,
                    letterSpacing = 4.sp
                )

                Spacer(modifier = Modifier.height(8.dp))

                // "Feel free with Flikata" — animated letter-by-letter
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(Color(0xFF14203A).copy(alpha = 0.65f))
                        .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(20.dp))
                        .padding(horizontal = 14.dp, vertical = 5.dp)
                ) {
                    // `take` trims the text to the current count and returns the whole string once
                    // the count reaches the length, so the text never runs past its end.
                    Text(
                        text          = "Feel free with Flikata".take(visibleTextLength),
                        color         = Color(0xFFE2E8F0),
                        fontSize      = 12.5.sp,
                        fontWeight    = FontWeight.SemiBold,
                        letterSpacing = 1.2.sp
                    )
                }
            }

            // 3D Bouncing Dots + dev name — pinned to bottom
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 44.dp),
                verticalArrangement   = Arrangement.Top,
                horizontalAlignment   = Alignment.CenterHorizontally
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment     = Alignment.CenterVertically
                ) {
                    // Reading `bounce1.value` during composition makes this row recompose on every
                    // animation frame. Because `offset` comes before `size`, the whole dot moves
                    // up by as much as 10 dp.
                    Box(
                        modifier = Modifier
                            .offset(y = bounce1.value.dp)
                            .size(9.dp)
                            .clip(CircleShape)
                            .background(Color(0xFF00E5FF))
                            .shadow(6.dp, CircleShape, spotColor = Color(0xFF00E5FF))
                    )
                    Box(
                        modifier = Modifier
                            .offset(y = bounce2.value.dp)
                            .size(9.dp)
                            .clip(CircleShape)
                            .background(Color(0xFF0075FF))
                            .shadow(6.dp, CircleShape, spotColor = Color(0xFF0075FF))
                    )
                    Box(
                        modifier = Modifier
                            .offset(y = bounce3.value.dp)
                            .size(9.dp)
                            .clip(CircleShape)
                            .background(Color(0xFF60A5FA))
                            .shadow(6.dp, CircleShape, spotColor = Color(0xFF60A5FA))
                    )
                }

                Spacer(modifier = Modifier.height(14.dp))

                Text(
                    text          = "from Flikata",
                    color         = Color(0xFF94A3B8),
                    fontSize      = 12.sp,
                    fontWeight    = FontWeight.Medium,
                    letterSpacing = 2.sp
                )
            }

            // App Update Prompt Overlay
            if (isUpdateAvailableVal) {
                // Composed last in the content `Box`, so it draws on top of the splash content.
                // Its dismiss handler reads `currentUser` when called and makes the same
                // Home-or-Login choice as the startup coroutine.
                com.example.ui.components.AppUpdateView(
                    viewModel = viewModel,
                    onDismiss = {
                        if (currentUser != null) viewModel.navigateTo(Screen.HOME)
                        else viewModel.navigateTo(Screen.LOGIN)
                    }
                )
            }
        }
    }
}
