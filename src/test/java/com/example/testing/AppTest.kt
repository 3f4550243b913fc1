package com.example.testing

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.example.data.remote.ApiClient
import com.example.ui.viewmodel.MainViewModel
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Before
import org.junit.Rule
import stubs.Db
import stubs.FlikataStubServer

/**
 * A screen test's app: a compose rule on a plain ComponentActivity, the backend replacement and a
 * real view model, new for each test. With [mainDispatcher], screen coroutines resume on the main
 * thread, as in the app (where effects show their toasts). A subclass's own @Before runs after this one's.
 */
abstract class AppTest(mainDispatcher: Boolean = false, private val withBoAndAna: Boolean = false) {
    /**
     * Order 0: ComponentActivity has to be registered before the compose rule, order 1, launches
     * it.
     */
    @get:Rule(order = 0)
    val registerActivity = RegisterComponentActivity()

    @OptIn(ExperimentalTestApi::class)
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<ComponentActivity>(if (mainDispatcher) Dispatchers.Main else EmptyCoroutineContext)
    protected lateinit var vm: MainViewModel
    /** With [withBoAndAna]: Bo Lee's id (seeded) and Ana Roy's (signed up through [vm]). */
    protected var bo = 0
    protected var me = 0

    @Before
    fun startApp() {
        // Started before the view model exists, so its first calls already reach the stub.
        ApiClient.baseUrl = FlikataStubServer.start()
        vm = newViewModel(rule.activity.application)
        if (withBoAndAna) {
            bo = seedUser("Bo")
            me = signUpAna(vm.repository)
        }
    }

    @After
    fun stopApp() {
        FlikataStubServer.stop()
        // Also cancels this test's view models, whose polls would otherwise run into the next
        // test.
        freshDatabase()
    }

    /** Seeds or reads the backend replacement's state. */
    protected fun <T> server(block: Db.() -> T) = FlikataStubServer.state(block)
}
