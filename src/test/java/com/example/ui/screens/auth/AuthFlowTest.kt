/*
 * Robolectric Compose tests for sign-up, sign-in, the splash redirect, password reset, the theme
 * toggle and back navigation, run against the shared view model `vm` and the stub server. Each
 * test either types into tagged fields through `rule` or writes the view model's state directly.
 * It then waits with waitUntilMain until the view model's user, screen or error flows settle
 * before it asserts. Server-side effects are read inside FlikataStubServer.state, and accounts
 * that a screen needs beforehand are created through vm.repository.register.
 */
package com.example.ui.screens.auth

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.example.testing.AppTest
import com.example.testing.waitUntilMain
import com.example.ui.screens.splash.SplashScreen
import com.example.ui.viewmodel.Screen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.FlikataStubServer

@RunWith(RobolectricTestRunner::class)
class AuthFlowTest : AppTest() {
    /**
     * Submits the form three times. The empty form must give the fill-in error, and mismatched
     * passwords must give the match error. The third submit follows after the confirm field is set
     * on the view model, which replaces the text where typing would add to "secret2". The flow
     * then waits up to 5000 ms for both a signed-in user and the HOME screen.
     */
    private fun registerThroughTheForm() {
        rule.setContent { RegisterScreen(viewModel = vm, onNavigateToLogin = {}) }
        rule.onNodeWithTag("reg_submit_btn").performScrollTo().performClick()
        rule.onNodeWithText("Please fill in all fields").assertExists()
        rule.onNodeWithTag("reg_first_name").performTextInput("Ana")
        rule.onNodeWithTag("reg_last_name").performTextInput("Roy")
        rule.onNodeWithTag("reg_identifier").performTextInput("01700000001")
        // The gender is picked by its visible label, after scrolling it into view.
        rule.onNodeWithText("Female").performScrollTo().performClick()
        rule.onNodeWithTag("reg_password").performTextInput("secret1")
        rule.onNodeWithTag("reg_confirm_password").performTextInput("secret2")
        rule.onNodeWithTag("reg_submit_btn").performScrollTo().performClick()
        rule.onNodeWithText("Passwords do not match").assertExists()
        vm.regConfirmPassword.value = "secret1"
        rule.onNodeWithTag("reg_submit_btn").performScrollTo().performClick()
        rule.waitUntilMain(5000) { vm.currentUser.value != null && vm.currentScreen.value == Screen.HOME }
    }

    @Test
    fun registerValidatesThenSignsIn() {
        registerThroughTheForm()
        // The full name is the first and last name joined by a space: "Ana" and "Roy" give "Ana
        // Roy".
        assertEquals("Ana Roy", vm.currentUser.value!!.fullName)
        // The date the form shows, with none picked, is the one sent.
        assertEquals("2000-01-01", FlikataStubServer.state { users.values.single().dob })
        assertEquals(Screen.HOME, vm.currentScreen.value)
    }

    @Test
    fun loginShowsTheServersRefusalThenSignsIn() {
        // Registering and then logging out leaves an account on the server with no one signed in;
        // getOrThrow fails the test at once if registration is refused.
        runBlocking { vm.repository.register("Bo", "Lee", "email", "bo@example.com", "1999-05-06", "Male", "secret1").getOrThrow() }
        runBlocking { vm.repository.logout() }
        rule.setContent { LoginScreen(viewModel = vm, onNavigateRegister = {}, onNavigateForgotPassword = {}) }
        rule.onNodeWithTag("login_identifier").performTextInput("bo@example.com")
        rule.onNodeWithTag("login_password").performTextInput("wrong-pass")
        rule.onNodeWithTag("login_submit_btn").performScrollTo().performClick()
        rule.waitUntilMain(5000) { vm.authError.value != null }
        // The expected text is taken from the view model rather than written out, so this checks
        // that whatever refusal the server sent is shown on screen.
        rule.onNodeWithText(vm.authError.value!!).assertExists()
        assertTrue(vm.currentUser.value == null)
        // Setting the field replaces "wrong-pass", so the next tap sends the correct password.
        vm.loginPassword.value = "secret1"
        rule.onNodeWithTag("login_submit_btn").performScrollTo().performClick()
        rule.waitUntilMain(5000) { vm.currentUser.value?.fullName == "Bo Lee" && vm.currentScreen.value == Screen.HOME }
        assertEquals(Screen.HOME, vm.currentScreen.value)
    }

    @Test
    fun splashGoesToLoginWithoutAStoredUser() {
        rule.setContent { SplashScreen(vm) }
        // With nothing registered, the splash must route to LOGIN; this wait allows 10 seconds
        // instead of the usual 5.
        rule.waitUntilMain(10_000) { vm.currentScreen.value == Screen.LOGIN }
    }

    @Test
    fun splashGoesHomeWhenAUserIsStored() {
        runBlocking { vm.repository.register("Cy", "Das", "phone", "01800000002", "1998-03-04", "Other", "secret1").getOrThrow() }
        // Registration signs the user in; the splash is composed only after that, so it starts
        // with a stored user.
        rule.waitUntilMain(5000) { vm.currentUser.value != null }
        rule.setContent { SplashScreen(vm) }
        rule.waitUntilMain(10_000) { vm.currentScreen.value == Screen.HOME }
    }

    @Test
    fun forgotPasswordNeedsAKnownIdentifierThenConfirms() {
        // Ana's id is kept to look up her entry in the stub's passwordResets, whose keys are Ints,
        // hence toInt.
        val ana = runBlocking { vm.repository.register("Ana", "Roy", "email", "ana@example.com", "2000-01-01", "Female", "secret1").getOrThrow() }
        var back = false
        rule.setContent { ForgotPasswordScreen(viewModel = vm, onNavigateBack = { back = true }) }
        rule.onNodeWithTag("forgot_password_submit_btn").performScrollTo().performClick()
        // An empty identifier is refused with this prompt before anything else happens.
        rule.onNodeWithText("Please enter your email or phone number").assertExists()
        rule.onNodeWithTag("forgot_password_identifier_input").performTextInput("zed@example.com")
        rule.onNodeWithTag("forgot_password_submit_btn").performScrollTo().performClick()
        // An identifier with no account gets this error, and the submitted flag must stay false.
        rule.waitUntilMain { vm.authError.value == "No account found with this email or phone" }
        rule.onNodeWithText("No account found with this email or phone").assertExists()
        assertFalse(vm.forgotPasswordSubmitted.value)

        vm.forgotPasswordEmailOrPhone.value = "ana@example.com"
        rule.onNodeWithTag("forgot_password_submit_btn").performScrollTo().performClick()
        rule.waitUntilMain { vm.forgotPasswordSubmitted.value }
        rule.onNodeWithText("Check Your Inbox").assertExists()
        rule.onNodeWithText("Reset link/code requested successfully for ana@example.com").assertExists()
        assertTrue(FlikataStubServer.state { ana.id.toInt() in passwordResets })
        // The back-to-login button both calls onNavigateBack and clears the submitted state.
        rule.onNodeWithTag("forgot_password_back_login_btn").performScrollTo().performClick()
        assertTrue(back)
        assertFalse(vm.forgotPasswordSubmitted.value)

        // The top bar's back arrow and the system back leave it reset too.
        val exits = listOf({ rule.onNodeWithContentDescription("Back").performScrollTo().performClick() }, { rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() } })
        // Each way out is tried after a fresh successful submit, because the previous exit already
        // reset the screen. Both the flag and the typed identifier must be cleared.
        for (leave in exits) {
            vm.forgotPasswordEmailOrPhone.value = "ana@example.com"
            rule.onNodeWithTag("forgot_password_submit_btn").performScrollTo().performClick()
            rule.waitUntilMain { vm.forgotPasswordSubmitted.value }
            leave()
            // Lets the back handling and recomposition finish before the state is read.
            rule.waitForIdle()
            assertFalse(vm.forgotPasswordSubmitted.value)
            assertEquals("", vm.forgotPasswordEmailOrPhone.value)
        }
    }

    @Test
    fun darkModeToggles() {
        rule.setContent { RegisterScreen(viewModel = vm, onNavigateToLogin = {}) }
        // The toggle's description names the mode it switches to, so after the first tap the same
        // button is found as "Light Mode".
        rule.onNodeWithContentDescription("Dark Mode").performClick()
        assertTrue(vm.isDarkMode.value)
        rule.onNodeWithContentDescription("Light Mode").performClick()
        assertFalse(vm.isDarkMode.value)
    }

    @Test
    fun disabledLoginShowsTheServersNotice() {
        FlikataStubServer.state { features["allow_login"] = false }
        vm.refreshFeatureSettings()
        rule.waitUntilMain { !vm.featureSettings.value.allowLogin }
        vm.loginEmailOrPhone.value = "bo@example.com"
        vm.loginPassword.value = "secret1"
        // performLogin is called directly, and the notice is checked with no wait. The
        // disabled-login notice must therefore be set synchronously once the refreshed settings
        // say login is off.
        vm.performLogin()
        assertTrue(vm.featureNoticeDialog.value!!.startsWith("Login is turned off"))
    }

    @Test
    fun navigateBackRetracesVisitedScreensButNotSignIn() {
        // Back from REGISTER returns to LOGIN. After HOME, SEARCH and HISTORY are opened, two
        // backs retrace to SEARCH and then HOME.
        vm.navigateTo(Screen.LOGIN)
        vm.navigateTo(Screen.REGISTER)
        vm.navigateBack()
        assertEquals(Screen.LOGIN, vm.currentScreen.value)
        vm.navigateTo(Screen.HOME)
        vm.navigateTo(Screen.SEARCH)
        vm.navigateTo(Screen.HISTORY)
        vm.navigateBack()
        assertEquals(Screen.SEARCH, vm.currentScreen.value)
        vm.navigateBack()
        assertEquals(Screen.HOME, vm.currentScreen.value)
    }
}
