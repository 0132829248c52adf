/*
 * Drives MainActivity under Robolectric through launch, the options menu and pull-to-refresh,
 * checking toasts, pager pages and the refresh spinner. Tests that need data call serve, which
 * runs StatsServer in a separate JVM with a data file and credentials; stopServer kills that
 * process after every test. pull fires the SwipeRefreshLayout's own listener and then pumps the
 * paused main looper, so that Volley's main-thread callbacks run. JUnit creates a new instance for
 * each test, so each test gets its own activity.
 */
package com.example.messivsronaldo

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.CacheDispatcher
import com.android.volley.NetworkDispatcher
import java.io.File
import java.net.Socket
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
	/**
	 * setup() takes the activity through create, start and resume before any test body runs.
	 */
	private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
	/**
	 * This stays null unless serve runs; stopServer still reads it after every test.
	 */
	private var server: Process? = null

	// Starts the stand-in stats API in its own process, as the README does, and waits until it listens.
	private fun serve(dataFile: String, credentials: String = "USERNAME:PASSWORD") {
		// The source file is run directly with the test JVM's own java launcher, and inheritIO
		// sends the server's output to the test console.
		server = ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/StatsServer.java", dataFile, credentials).inheritIO().start()
		// The loop polls port 443 every 100 ms until a connect succeeds, and stops early if the
		// process dies, so a failed start does not hang the test.
		while (runCatching { Socket("127.0.0.1", 443).close() }.isFailure && server!!.isAlive) Thread.sleep(100)
	}

	@After
	fun stopServer() {
		// Waiting for exit frees port 443 before the next test's serve polls it; both calls are
		// skipped when server is null.
		server?.destroy()
		server?.waitFor()
	}

	// Pulls through the listener that MainActivity set, then idles the main looper until Volley answers.
	private fun pull() {
		// The spinner is set first, as a real pull would set it, because the loop below treats it
		// going off as the sign that the response was handled.
		activity.srfl!!.isRefreshing = true
		// The listener is read by reflection from a private field instead of simulating a swipe
		// gesture.
		ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(activity.srfl, "mListener").onRefresh()
		val end = System.currentTimeMillis() + 30000
		// The loop gives up after 30000 ms, so a lost response fails the assertions instead of
		// hanging the test.
		while (activity.srfl!!.isRefreshing && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle()
			Thread.sleep(20)
		}
		// A final idle runs work posted in the same turn that the spinner stopped.
		shadowOf(Looper.getMainLooper()).idle()
	}

	private fun pullFailsWithToast() {
		pull()
		assertEquals("Please Check your internet connection.", ShadowToast.getTextOfLatestToast())
		assertFalse(activity.srfl!!.isRefreshing)
		assertNull(activity.viewPager!!.adapter)
	}

	@Test
	fun startsWithItsToolbarAsActionBar() {
		assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
		assertEquals("Messi vs Ronaldo", activity.findViewById<Toolbar>(R.id.toolbar).title)
	}

	@Test
	fun optionsMenuHandlesSettings() {
		val settings = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_settings)
		assertEquals("Settings", settings.title)
		assertTrue(activity.onOptionsItemSelected(settings))
	}

	@Test
	fun offlinePullToastsAndStopsSpinner() {
		val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
		// With no active network info, the activity sees itself as offline before it sends any
		// request.
		shadowOf(connectivity).setActiveNetworkInfo(null)
		pullFailsWithToast()
	}

	@Test
	fun pullShowsEachPlayersServedStats() {
		serve("stubs/server/stats.json")
		pull()
		val adapter = activity.viewPager!!.adapter as FragmentStatePagerAdapter
		assertFalse(activity.srfl!!.isRefreshing)
		assertEquals(listOf("Messi", "Ronaldo"), (0..1).map { adapter.getPageTitle(it) })
		// Each TextView maps to the JSON key whose value it must show on both pages.
		val ids = mapOf(R.id.AllcompsGoals to "goalsallcomps", R.id.AllcompsAssists to "assistsallcomps", R.id.AllcompsApps to "appsallcomps",
			R.id.LeagueGoals to "goalsleague", R.id.LeagueAssists to "assistsleague", R.id.LeagueApps to "appsleague",
			R.id.ChampionsLeagueGoals to "goalschampionsleague", R.id.ChampionsLeagueAssists to "assistschampionsleague",
			R.id.ChampionsLeagueApps to "appschampionsleague", R.id.OtherCupsGoals to "goalsothercups",
			R.id.OtherCupsAssists to "assistsothercups", R.id.OtherCupsApps to "appsothercups")
		val served = JSONArray(File("stubs/server/stats.json").readText())
		val shown = (0..1).map { page ->
			val view = (adapter.instantiateItem(activity.viewPager!!, page) as Fragment).requireView()
			ids.map { (id, key) ->
				val text = view.findViewById<TextView>(id).text.toString()
				assertEquals(served.getJSONObject(page).getString(key), text)
				text
			}
		}
		// This fails if both pages show the same player's values.
		assertNotEquals(shown[0], shown[1])
		// The pull's queue is stopped, so its dispatcher threads end.
		assertTrue(Thread.getAllStackTraces().keys.filter { it is CacheDispatcher || it is NetworkDispatcher }.onEach { it.join(5000) }.none { it.isAlive })
	}

	@Test
	fun refusedRequestToastsAndSetsNoPages() {
		// These credentials differ from the ones the app sends, so the server answers 401.
		serve("stubs/server/stats.json", "other:secret")
		pullFailsWithToast()
	}

	@Test
	fun malformedBodyToastsAndSetsNoPages() {
		// The body is valid JSON but lacks most keys, and the log check confirms that the response
		// did arrive.
		val body = File.createTempFile("stats", ".json").apply { deleteOnExit(); writeText("[{\"goalsallcomps\": \"1\"}]") }
		serve(body.path)
		pullFailsWithToast()
		assertTrue(ShadowLog.getLogsForTag("MainActivity").any { it.msg == "Volley response" })
	}

	@Test
	fun pagerDragTurnsPullToRefreshOffUntilIdle() {
		serve("stubs/server/stats.json")
		pull()
		// While a drag is in progress pull-to-refresh must be off; ending the drag and idling must
		// turn it back on.
		activity.viewPager!!.beginFakeDrag()
		assertFalse(activity.srfl!!.isEnabled)
		activity.viewPager!!.endFakeDrag()
		shadowOf(Looper.getMainLooper()).idle()
		assertTrue(activity.srfl!!.isEnabled)
	}
}
