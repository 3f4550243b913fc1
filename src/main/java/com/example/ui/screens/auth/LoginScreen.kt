/*
 * Draws the sign-in form and links it to MainViewModel in both directions. Four view-model flows
 * are collected as Compose state, and each text field writes every keystroke straight back into
 * the matching view-model field. The Log In button calls performLogin with no arguments, so it
 * works with the values already stored in the view model. The screen keeps no state of its own
 * except its scroll position, and moving to sign-up or password recovery is left to the two
 * callbacks.
 */
package com.example.ui.screens.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PersonOutline
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.SoftNeumorphicBackground
import com.example.ui.components.SoftNeumorphicTextField
import com.example.ui.components.SoftPrimaryBlueButton
import com.example.ui.theme.flikataError
import com.example.ui.viewmodel.MainViewModel

@Composable
fun LoginScreen(
    viewModel: MainViewModel,
    onNavigateRegister: () -> Unit,
    onNavigateForgotPassword: () -> Unit
) {
    // Each collectAsState subscribes while this composable is in the composition and recomposes
    // the form on every new value. The fields, the error line and the button's loading look all
    // read from these four.
    val emailOrPhone by viewModel.loginEmailOrPhone.collectAsState()
    val password by viewModel.loginPassword.collectAsState()
    val error by viewModel.authError.collectAsState()
    val loading by viewModel.authLoading.collectAsState()

    // verticalScroll comes after the status-bar and side padding, so the content scrolls inside
    // those fixed insets and a short screen can still reach the Sign Up row.
    SoftNeumorphicBackground(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(horizontal = 24.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(48.dp))
            Text(
                text = "Welcome Back",
                fontSize = 28.sp,
                fontWeight = FontWeight.ExtraBold,
                color = Color(0xFF0B132A),
                letterSpacing = (-0.5).sp
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(text = "Sign in to continue to Flikata", color = Color(0xFF64748B), fontSize = 14.sp)
            Spacer(modifier = Modifier.height(28.dp))

            // The field shows emailOrPhone, which only changes through this assignment, so the
            // text makes a round trip through the view model on every keystroke. If the write were
            // dropped, the field would keep showing the old text.
            SoftNeumorphicTextField(
                value = emailOrPhone,
                onValueChange = { viewModel.loginEmailOrPhone.value = it },
                label = "Email or mobile number",
                modifier = Modifier.testTag("login_identifier"),
                leadingIcon = Icons.Default.PersonOutline
            )
            Spacer(modifier = Modifier.height(14.dp))
            SoftNeumorphicTextField(
                value = password,
                onValueChange = { viewModel.loginPassword.value = it },
                label = "Password",
                modifier = Modifier.testTag("login_password"),
                leadingIcon = Icons.Default.Lock,
                isPassword = true
            )

            // The spacer is inside the let, so the 12dp gap appears only together with an error. A
            // null authError adds no space at all.
            error?.let {
                Spacer(modifier = Modifier.height(12.dp))
                Text(text = it, color = flikataError, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            }

            Spacer(modifier = Modifier.height(10.dp))
            // align(End) right-aligns just this link inside a Start-aligned column. clickable
            // comes before padding, so the 6dp padding is part of the touch area.
            Text(
                text = "Forgot password?",
                color = Color(0xFF0070F3),
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier
                    .align(Alignment.End)
                    .clickable { onNavigateForgotPassword() }
                    .padding(6.dp)
                    .testTag("login_forgot_btn")
            )
            Spacer(modifier = Modifier.height(18.dp))

            // onClick is passed whether or not loading is set. Any guard against a second press
            // while a login is running has to come from SoftPrimaryBlueButton or performLogin.
            SoftPrimaryBlueButton(
                text = "Log In",
                onClick = { viewModel.performLogin() },
                modifier = Modifier.testTag("login_submit_btn"),
                isLoading = loading
            )
            Spacer(modifier = Modifier.height(22.dp))

            // Only the Sign Up text is clickable, not the whole row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "Don't have an account? ", color = Color(0xFF64748B), fontSize = 14.sp)
                Text(
                    text = "Sign Up",
                    color = Color(0xFF0070F3),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .clickable { onNavigateRegister() }
                        .testTag("login_goto_register_btn")
                )
            }
            Spacer(modifier = Modifier.height(36.dp))
        }
    }
}
