package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.example.data.remote.ApiClient
import com.example.testing.waitUntilMain
import com.example.ui.viewmodel.MainViewModel
import com.example.ui.viewmodel.Screen
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.FlikataStubServer

/**
 * Starts the app as a phone does, with Robolectric as the phone: the backend replacement on the
 * port that the `api_base_url` setting names, FlikataApplication, then MainActivity. Prints what
 * is on screen once the splash has passed and saves a screenshot to target/start.png. The README's
 * start command runs it; surefire runs it only when it is named, so it is not one of the tests.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        FlikataStubServer.start(ApiClient.baseUrl.substringAfterLast(':').trimEnd('/').toInt())
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            lateinit var vm: MainViewModel
            scenario.onActivity { vm = ViewModelProvider(it)[MainViewModel::class.java] }
            // vm is assigned inside onActivity before this runs. The splash gets up to 15 seconds
            // to hand over.
            rule.waitUntilMain(15_000) { vm.currentScreen.value != Screen.SPLASH }
            println("Screen: ${vm.currentScreen.value}\n" + rule.onRoot().printToString())
            scenario.onActivity {
                val view = it.window.decorView
                // The bitmap takes the decor view's size. NATIVE graphics mode is what makes draw
                // produce real pixels here.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File("target/start.png").outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
            }
            println("Screenshot: target/start.png")
        }
        FlikataStubServer.stop()
    }
}
