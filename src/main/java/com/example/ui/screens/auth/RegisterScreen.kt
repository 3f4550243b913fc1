/*
 * Renders the account registration form in Jetpack Compose and keeps none of the form's state
 * itself: every field is read from a view model flow with collectAsState, and every edit is
 * written straight back by assigning that flow's value. A change therefore travels from the input
 * to the view model and then back into the composable on the next recomposition. Account type and
 * gender are chosen by tapping styled boxes that store fixed strings, and the date of birth comes
 * from a platform DatePickerDialog that writes a yyyy-MM-dd string. Sign Up delegates to
 * performRegister, whose progress and error come back through authLoading and authError, while
 * both the back gesture and the Sign In link call onNavigateToLogin.
 */
package com.example.ui.screens.auth

import android.app.DatePickerDialog
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PersonOutline
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.SoftNeumorphicBackground
import com.example.ui.components.SoftNeumorphicCard
import com.example.ui.components.SoftNeumorphicTextField
import com.example.ui.components.SoftPrimaryBlueButton
import com.example.ui.components.SoftUITheme
import com.example.ui.theme.flikataError
import com.example.ui.viewmodel.MainViewModel
import java.util.Calendar

/**
 * Entry point for the screen. The caller supplies the shared view model holding the registration
 * flows and a callback that leaves this screen for login, which is used both for system back and
 * for the Sign In link.
 */
@Composable
fun RegisterScreen(
    viewModel: MainViewModel,
    onNavigateToLogin: () -> Unit
) {
    // While this composable is in composition, system back is intercepted and routed to the login
    // callback rather than the default back handling. It is the same action as the Sign In link at
    // the bottom.
    BackHandler {
        onNavigateToLogin()
    }

    // The classic Android DatePickerDialog is a view-based dialog, not a composable, so it needs
    // an Android Context in its constructor.
    val context = LocalContext.current

    // Each collectAsState subscribes to one view model flow, and any new value recomposes the
    // screen. The text fields below take their value from these reads and write edits back into
    // the same flows, so the view model is the single owner of the form's state.
    val firstName by viewModel.regFirstName.collectAsState()
    val lastName by viewModel.regLastName.collectAsState()
    val accountType by viewModel.regAccountType.collectAsState()
    val identifier by viewModel.regIdentifier.collectAsState()
    val gender by viewModel.regGender.collectAsState()
    val password by viewModel.regPassword.collectAsState()
    val confirmPassword by viewModel.regConfirmPassword.collectAsState()
    val dob by viewModel.regDob.collectAsState()
    // authError is nullable, and the error text further down is emitted only while it holds a
    // value.
    val error by viewModel.authError.collectAsState()
    val loading by viewModel.authLoading.collectAsState()
    val isDarkMode by viewModel.isDarkMode.collectAsState()
    
    // Remembering the scroll state keeps the scroll position across recompositions. The form needs
    // to scroll because it is taller than most screens.
    val scrollState = rememberScrollState()

    // DatePicker setup
    val calendar = Calendar.getInstance()
    // remember has no keys, so the dialog is built once at first composition and reused
    // afterwards. The context and viewModel are captured at that moment, and so is the initial
    // date, which is taken from a calendar for the current moment with 20 subtracted from the
    // year. The calendar is recreated on every recomposition, but only its first read matters.
    // Because the instance is reused, the picker reopens on its own last selection rather than on
    // the stored dob.
    val datePickerDialog = remember {
        DatePickerDialog(
            context,
            { _, year: Int, month: Int, dayOfMonth: Int ->
                // Format: yyyy-MM-dd
                val monthStr = "%02d".format(month + 1)
                // DatePickerDialog reports zero-based months, so one is added before padding to
                // two digits. For example, month 0 and dayOfMonth 7 become "01" and "07", and the
                // stored string is the year followed by "-01-07".
                val dayStr = "%02d".format(dayOfMonth)
                // Writing into the view model flow is enough to refresh the date text shown in the
                // card, because the dob value collected above recomposes the screen.
                viewModel.regDob.value = "$year-$monthStr-$dayStr"
            },
            calendar.get(Calendar.YEAR) - 20,
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    // The Column applies statusBarsPadding first so the header sits below the status bar.
    // Horizontal padding is applied before verticalScroll, so content scrolls inside the padded
    // area rather than under the edges.
    SoftNeumorphicBackground(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(horizontal = 24.dp)
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(14.dp))

            // SpaceBetween pins the title to the left edge and the theme toggle to the right edge
            // of the header row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Create Account",
                    fontSize = 28.sp,
                    fontWeight = FontWeight.ExtraBold,
                    color = Color(0xFF0B132A),
                    letterSpacing = (-0.5).sp
                )

                // Tapping the card calls toggleDarkMode, and the recollected isDarkMode swaps the
                // icon to show the mode a tap would switch to. Here only this card's background,
                // icon and tint read isDarkMode; the other colors on the screen are fixed
                // literals.
                SoftNeumorphicCard(
                    modifier = Modifier.size(46.dp),
                    shape = RoundedCornerShape(14.dp),
                    elevation = 5.dp,
                    backgroundColor = if (isDarkMode) Color(0xFF1E293B) else Color(0xFFF1F6FD),
                    onClick = { viewModel.toggleDarkMode() }
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = if (isDarkMode) Icons.Default.LightMode else Icons.Default.DarkMode,
                            contentDescription = if (isDarkMode) "Light Mode" else "Dark Mode",
                            modifier = Modifier.size(20.dp),
                            tint = if (isDarkMode) Color(0xFFFFB800) else Color(0xFF0070F3)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(24.dp))

            // First Name and Last Name Row
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Both name fields use weight(1f), so they split whatever width is left after the
                // 14dp gap equally.
                SoftNeumorphicTextField(
                    value = firstName,
                    onValueChange = { viewModel.regFirstName.value = it },
                    label = "First name",
                    modifier = Modifier
                        .weight(1f)
                        .testTag("reg_first_name"),
                    leadingIcon = Icons.Default.PersonOutline
                )
                SoftNeumorphicTextField(
                    value = lastName,
                    onValueChange = { viewModel.regLastName.value = it },
                    label = "Last name",
                    modifier = Modifier
                        .weight(1f)
                        .testTag("reg_last_name"),
                    leadingIcon = Icons.Default.PersonOutline
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // Contact Method Section
            Text(
                text = "Contact Method",
                fontSize = 14.5.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF0B132A)
            )
            Spacer(modifier = Modifier.height(10.dp))

            // Selection is an exact, case-sensitive comparison of accountType against "phone" or
            // "email". If the stored value is neither, neither box is highlighted.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Mobile Option
                val isPhone = accountType == "phone"
                // An explicit interaction source is remembered so that clickable can be given
                // indication = null, which removes the ripple. The selected look comes only from
                // the styling below.
                val phoneBoxInteractionSource = remember { MutableInteractionSource() }
                // Modifier order matters here. The shadow comes before clip so it is drawn outside
                // the rounded shape, and clip precedes background so the gradient takes the
                // rounded corners. clickable comes last so the whole pill is the tap target, and a
                // tap stores "phone". When selected, the pill's elevation rises from 3dp to 6dp
                // and its border from 1dp to 1.8dp.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp)
                        .shadow(
                            elevation = if (isPhone) 6.dp else 3.dp,
                            shape = RoundedCornerShape(26.dp),
                            ambientColor = if (isPhone) Color(0x660070F3) else SoftUITheme.shadowDark,
                            spotColor = if (isPhone) Color(0x660070F3) else SoftUITheme.shadowDark
                        )
                        .clip(RoundedCornerShape(26.dp))
                        .background(
                            brush = if (isPhone) {
                                Brush.horizontalGradient(listOf(Color(0xFFE3F0FF), Color(0xFFD3E7FF)))
                            } else {
                                Brush.horizontalGradient(listOf(Color(0xFFF1F6FD), Color(0xFFE8F1FC)))
                            }
                        )
                        .border(
                            width = if (isPhone) 1.8.dp else 1.dp,
                            color = if (isPhone) Color(0xFF0075FF) else Color(0x66FFFFFF),
                            shape = RoundedCornerShape(26.dp)
                        )
                        .clickable(
                            interactionSource = phoneBoxInteractionSource,
                            indication = null,
                            onClick = { viewModel.regAccountType.value = "phone" }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Icon and label are centered together as one group inside the pill; both use
                    // the blue tint only when this option is selected.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Icon(
                            Icons.Default.Phone,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = if (isPhone) Color(0xFF0075FF) else Color(0xFF64748B)
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            "Mobile Number",
                            fontSize = 13.5.sp,
                            fontWeight = if (isPhone) FontWeight.Bold else FontWeight.Medium,
                            color = if (isPhone) Color(0xFF0075FF) else Color(0xFF64748B)
                        )
                    }
                }

                // Email Option
                val isEmail = accountType == "email"
                // This separate interaction source is remembered for the same ripple-free reason
                // as the phone box.
                val emailBoxInteractionSource = remember { MutableInteractionSource() }
                // This mirrors the phone box and stores "email". Because both boxes read the same
                // accountType, selecting one automatically clears the other.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(52.dp)
                        .shadow(
                            elevation = if (isEmail) 6.dp else 3.dp,
                            shape = RoundedCornerShape(26.dp),
                            ambientColor = if (isEmail) Color(0x660070F3) else SoftUITheme.shadowDark,
                            spotColor = if (isEmail) Color(0x660070F3) else SoftUITheme.shadowDark
                        )
                        .clip(RoundedCornerShape(26.dp))
                        .background(
                            brush = if (isEmail) {
                                Brush.horizontalGradient(listOf(Color(0xFFE3F0FF), Color(0xFFD3E7FF)))
                            } else {
                                Brush.horizontalGradient(listOf(Color(0xFFF1F6FD), Color(0xFFE8F1FC)))
                            }
                        )
                        .border(
                            width = if (isEmail) 1.8.dp else 1.dp,
                            color = if (isEmail) Color(0xFF0075FF) else Color(0x66FFFFFF),
                            shape = RoundedCornerShape(26.dp)
                        )
                        .clickable(
                            interactionSource = emailBoxInteractionSource,
                            indication = null,
                            onClick = { viewModel.regAccountType.value = "email" }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The content mirrors the phone option's centered icon and label, using the
                    // selected tint only while email is chosen.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Icon(
                            Icons.Default.Email,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = if (isEmail) Color(0xFF0075FF) else Color(0xFF64748B)
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            "Email Address",
                            fontSize = 13.5.sp,
                            fontWeight = if (isEmail) FontWeight.Bold else FontWeight.Medium,
                            color = if (isEmail) Color(0xFF0075FF) else Color(0xFF64748B)
                        )
                    }
                }
            }

            // The identifier field below only tests for "phone": any other accountType, including
            // an unrecognised one, shows the email label and icon. The typed text goes into the
            // same regIdentifier flow whichever type is chosen, so switching type keeps what was
            // entered.
            Spacer(modifier = Modifier.height(14.dp))

            // Identifier Field
            SoftNeumorphicTextField(
                value = identifier,
                onValueChange = { viewModel.regIdentifier.value = it },
                label = if (accountType == "phone") "Mobile number" else "Email address",
                modifier = Modifier.testTag("reg_identifier"),
                leadingIcon = if (accountType == "phone") Icons.Default.Phone else Icons.Default.Email
            )

            Spacer(modifier = Modifier.height(20.dp))

            // Gender Section
            Text(
                text = "Gender",
                fontSize = 14.5.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF0B132A)
            )
            Spacer(modifier = Modifier.height(10.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The displayed label itself is stored in regGender, so the saved value always
                // equals the visible text. A stored gender outside these three strings leaves no
                // option highlighted.
                listOf("Male", "Female", "Other").forEach { g ->
                    val isSelected = gender == g
                    // remember inside forEach is tied to its position in the loop. Because the
                    // list is fixed, each interaction source stays paired with the same option
                    // across recompositions.
                    val genderInteractionSource = remember { MutableInteractionSource() }
                    // This uses the same shadow, clip, background, border and clickable order as
                    // the contact-method pills, with a slightly shorter height and a 24dp corner
                    // radius.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .shadow(
                                elevation = if (isSelected) 6.dp else 3.dp,
                                shape = RoundedCornerShape(24.dp),
                                ambientColor = if (isSelected) Color(0x660070F3) else SoftUITheme.shadowDark,
                                spotColor = if (isSelected) Color(0x660070F3) else SoftUITheme.shadowDark
                            )
                            .clip(RoundedCornerShape(24.dp))
                            .background(
                                brush = if (isSelected) {
                                    Brush.horizontalGradient(listOf(Color(0xFFE3F0FF), Color(0xFFD3E7FF)))
                                } else {
                                    Brush.horizontalGradient(listOf(Color(0xFFF1F6FD), Color(0xFFE8F1FC)))
                                }
                            )
                            .border(
                                width = if (isSelected) 1.8.dp else 1.dp,
                                color = if (isSelected) Color(0xFF0075FF) else Color(0x66FFFFFF),
                                shape = RoundedCornerShape(24.dp)
                            )
                            .clickable(
                                interactionSource = genderInteractionSource,
                                indication = null,
                                onClick = { viewModel.regGender.value = g }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = g,
                            fontSize = 14.sp,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                            color = if (isSelected) Color(0xFF0075FF) else Color(0xFF64748B)
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            // DOB Section
            Text(
                text = "Date of Birth",
                fontSize = 14.5.sp,
                fontWeight = FontWeight.Bold,
                color = Color(0xFF0B132A)
            )
            Spacer(modifier = Modifier.height(10.dp))

            // Tapping anywhere on the card shows the dialog remembered above. The dialog's date
            // callback, not this card, is what writes regDob.
            SoftNeumorphicCard(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                backgroundColor = Color(0xFFF1F6FD),
                shape = RoundedCornerShape(28.dp),
                elevation = 4.dp,
                onClick = { datePickerDialog.show() }
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 18.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Icon(
                            Icons.Default.CalendarMonth,
                            contentDescription = "Calendar",
                            tint = Color(0xFF0075FF),
                            modifier = Modifier.size(20.dp)
                        )
                        Spacer(Modifier.width(12.dp))
                        // When dob is empty, "2000-01-01" is only displayed; nothing writes it to
                        // regDob, so the stored value stays empty until a date is picked.
                        Text(
                            text = if (dob.isNotEmpty()) dob else "2000-01-01",
                            color = Color(0xFF1E293B),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    // "Change" is a plain label; the tap is handled by the whole card's onClick,
                    // not by this text.
                    Text(
                        text = "Change",
                        color = Color(0xFF0070F3),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // The password and confirmation are held in separate view model flows, and this screen
            // never compares them.
            Spacer(modifier = Modifier.height(16.dp))

            // Password Fields
            SoftNeumorphicTextField(
                value = password,
                onValueChange = { viewModel.regPassword.value = it },
                label = "Password",
                modifier = Modifier.testTag("reg_password"),
                leadingIcon = Icons.Default.Lock,
                isPassword = true
            )

            Spacer(modifier = Modifier.height(14.dp))

            // isPassword is passed in the same way as for the first password field, and the value
            // is written to regConfirmPassword.
            SoftNeumorphicTextField(
                value = confirmPassword,
                onValueChange = { viewModel.regConfirmPassword.value = it },
                label = "Confirm Password",
                modifier = Modifier.testTag("reg_confirm_password"),
                leadingIcon = Icons.Default.Lock,
                isPassword = true
            )

            // Error Message
            error?.let {
                // The spacer sits inside the let block, so no extra gap appears between the
                // password fields and the button while there is no error.
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = it,
                    color = flikataError,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            // Sign Up passes no arguments to performRegister; the view model works from the flows
            // this screen has been writing into. The loading flag is handed to the button, which
            // handles its own loading display.
            Spacer(modifier = Modifier.height(28.dp))

            // Sign Up Button
            SoftPrimaryBlueButton(
                text = "Sign Up",
                onClick = { viewModel.performRegister() },
                modifier = Modifier.testTag("reg_submit_btn"),
                isLoading = loading
            )

            Spacer(modifier = Modifier.height(22.dp))

            // Bottom Link
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The prompt and the link are two separate Text elements, so only "Sign In"
                // responds to taps.
                Text(
                    text = "Already have an account? ",
                    color = Color(0xFF64748B),
                    fontSize = 14.sp
                )
                // The clickable link calls the same login callback as the back handler, and its
                // test tag identifies it for UI tests.
                Text(
                    text = "Sign In",
                    color = Color(0xFF0070F3),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .clickable { onNavigateToLogin() }
                        .testTag("reg_goto_login_btn")
                )
            }
            
            // This trailing space keeps the link row off the bottom edge when the form is scrolled
            // all the way down.
            Spacer(modifier = Modifier.height(36.dp))
        }
    }
}
