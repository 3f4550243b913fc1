package com.example.testing

import android.app.Application
import android.content.ComponentName
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.core.app.ActivityOptionsCompat
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.viewModelScope
import com.example.data.local.FlikataDatabase
import com.example.data.remote.ApiClient
import com.example.data.repository.FlikataRepository
import com.example.ui.viewmodel.MainViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Top-level, so it outlives a single test; freshDatabase() empties it.
 */
private val viewModels = mutableListOf<MainViewModel>()

/** The app's view model for one test; freshDatabase() stops its work, as clearing it would. */
fun newViewModel(app: Application) = MainViewModel(app).also { viewModels += it }

/**
 * Each Robolectric test gets a fresh app and files directory: stops the test's view models (their
 * incoming-call poll would go on into later tests) and drops the database singleton so that the
 * next test opens its own. It is not closed, since a collector may still be reading it.
 */
fun freshDatabase() {
    // Cancels every scope, then forgets them so that a later test does not cancel them again.
    viewModels.onEach { it.viewModelScope.cancel() }.clear()
    // INSTANCE is a static field, hence the null receiver; the name has to match the field in
    // FlikataDatabase or this throws.
    FlikataDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
}

/**
 * Compose screens are hosted in a plain ComponentActivity, which the app's manifest does not
 * declare: this rule registers it before the compose rule (order it first) launches it.
 */
class RegisterComponentActivity : ExternalResource() {
    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // "IfNotPresent" lets every test run this again without adding the activity twice.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
    }
}

/**
 * Waits for [condition] while running what background work posts to the main looper (view-model
 * coroutines resume there), which Robolectric otherwise holds until the test thread idles it.
 */
fun ComposeTestRule.waitUntilMain(timeoutMillis: Long = 5000, condition: () -> Boolean) =
    waitUntil(timeoutMillis) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/** Waits until some node shows [text], in its text or its field (a part of it is enough). */
fun ComposeTestRule.waitForText(text: String) =
    waitUntilMain { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

/** Puts a user straight into the backend replacement (password "secret1"); returns its id. */
fun seedUser(first: String, last: String = "Lee"): Int = stubs.FlikataStubServer.state {
    stubs.UserRec(next("user"), first, last, "${first.lowercase()}@example.com", "secret1", "email", null, null, now()).also { users[it.id] = it }.id
}

/** Puts a public post of [userId] (a reel when it has a [video]) straight into the backend replacement; returns its id. */
fun seedPost(userId: Int, content: String, image: String? = null, video: String? = null): Int = stubs.FlikataStubServer.state {
    stubs.PostRec(next("post"), userId, null, content, null, "Public", image, video, null, now()).also { posts[it.id] = it }.id
}

/** Signs Ana Roy up through [repository] (the app's sign-in path; a view model's, or one on the app's database); returns her id. */
fun signUpAna(repository: FlikataRepository = FlikataRepository(FlikataDatabase.getDatabase(ApplicationProvider.getApplicationContext()))): Int =
    runBlocking { repository.register("Ana", "Roy", "email", "ana@example.com", "2000-01-02", "Female", "secret1").getOrThrow() }.id.toInt()

/**
 * Waits until the app's server calls are over and what they resumed on the main thread has run: for
 * checking that a step sent no request, or that what it sent has landed.
 */
fun ComposeTestRule.waitForCalls() =
    waitUntilMain { ApiClient.httpClient.dispatcher.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }

/** Sets [content] with a system picker that answers at once with what [picked] gives. */
fun ComposeContentTestRule.setContentWithPicker(picked: (request: Any?) -> Uri?, content: @Composable () -> Unit) {
    val owner = object : ActivityResultRegistryOwner {
        override val activityResultRegistry = object : ActivityResultRegistry() {
            override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
                // Answers synchronously, so the result arrives before launch returns; a null from
                // picked is passed on as the result.
                dispatchResult(requestCode, picked(input))
            }
        }
    }
    // Compose launchers take their registry from this local, so they use the one above and not the
    // activity's.
    setContent { CompositionLocalProvider(LocalActivityResultRegistryOwner provides owner, content = content) }
}
