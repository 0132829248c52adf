/*
 * Sets up the toolbar, banner ad, pull-to-refresh and a two-tab view pager, then loads stats only
 * when the user pulls to refresh, since onCreate starts no request. A pull checks connectivity,
 * sends an authenticated GET through a one-off Volley queue, and parses the JSON array into a list
 * of stats records. That list goes to a fresh pager adapter, and the tab layout is linked to the
 * pager. Every outcome (parsed, unparseable, network error, offline) clears the refresh spinner,
 * and each failure shows the same connectivity toast.
 */
package com.example.messivsronaldo

import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.StringRequest
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.material.tabs.TabLayout
import org.json.JSONArray
import org.json.JSONException

class MainActivity : AppCompatActivity() {
	/**
	 * Assigned in onCreate; later code dereferences it with !!, so it relies on onCreate having
	 * run first.
	 */
	var srfl: SwipeRefreshLayout? = null
	private val TAG = MainActivity::class.java.simpleName
	private val URL_MESSIVSRONALDO = "https://www.stats-api.example/messivsronaldo/api.php"
	var viewPager: ViewPager? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_main)
		val toolbar = findViewById<Toolbar>(R.id.toolbar)
		setSupportActionBar(toolbar)
		srfl = findViewById<SwipeRefreshLayout>(R.id.swiperefresh)
		MobileAds.initialize(this) {}
		val adRequest = AdRequest.Builder().build()
		val adView = findViewById<AdView>(R.id.adView)
		adView.loadAd(adRequest)
		// Each pull gesture starts a new request; the spinner stays visible until one of the
		// callbacks below clears it.
		srfl!!.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
			loadMessiVsRonaldoStats()
		})
		viewPager = findViewById<ViewPager>(R.id.view_pager)
		viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
			override fun onPageSelected(position: Int) {}
			// Refresh is disabled while the pager is being dragged or settling, so a sideways page
			// swipe cannot also start a pull-to-refresh; it is enabled again once the pager
			// reaches SCROLL_STATE_IDLE.
			override fun onPageScrollStateChanged(state: Int) {
				enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE)
			}
		})
	}

	fun enableDisableSwipeRefresh(enable: Boolean) {
		// The null check lets this run safely even before onCreate has assigned the layout.
		if (srfl != null) {
			srfl!!.isEnabled = enable
		}
	}

	private fun loadMessiVsRonaldoStats() {
		// A new list is made on each pull and filled only in the success callback, so a failed
		// pull leaves the current adapter unchanged.
		val messiVsRonaldoStatsList = ArrayList<MessiVsRonaldoStats>()
		if (GlobalFunctions.isNetworkAvailable(applicationContext)) {
			// The initial timeout is 10,000 ms, with Volley's default retry count and backoff
			// multiplier.
			val retryPolicy = DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
			// The cache is capped at 1024 * 1024 = 1,048,576 bytes in the app cache directory.
			val cache = DiskBasedCache(cacheDir, 1024 * 1024) // 1MB cap
			val network = BasicNetwork(HurlStack())
			val requestQueue = RequestQueue(cache, network)
			// start() launches the dispatcher threads; without it the request added below is never
			// sent. Each pull makes its own queue, so it is stopped once its request finishes.
			requestQueue.start()
			requestQueue.addRequestFinishedListener<String> { requestQueue.stop() }
			// Volley's default delivery runs these listeners on the main thread, so they can
			// update views directly.
			val stringRequest: StringRequest = object : StringRequest(Method.GET, URL_MESSIVSRONALDO, Response.Listener { response ->
				try {
					Log.i(TAG, "Volley response")
					// This throws JSONException if the body is not a JSON array; the catch below
					// handles that case.
					val jsonArray = JSONArray(response)
					var idx = 0
					val n = jsonArray.length()
					while (idx < n) {
						val jsonObject = jsonArray.getJSONObject(idx)
						// getInt and getString throw on a missing key, so one incomplete object
						// aborts the whole parse and nothing is shown.
						val Id = jsonObject.getInt("Id")
						val goalsallcomps = jsonObject.getString("goalsallcomps")
						val assistsallcomps = jsonObject.getString("assistsallcomps")
						val appsallcomps = jsonObject.getString("appsallcomps")
						val goalsleague = jsonObject.getString("goalsleague")
						val assistsleague = jsonObject.getString("assistsleague")
						val appsleague = jsonObject.getString("appsleague")
						val goalschampionsleague = jsonObject.getString("goalschampionsleague")
						val assistschampionsleague = jsonObject.getString("assistschampionsleague")
						val appschampionsleague = jsonObject.getString("appschampionsleague")
						val goalsothercups = jsonObject.getString("goalsothercups")
						val assistsothercups = jsonObject.getString("assistsothercups")
						val appsothercups = jsonObject.getString("appsothercups")
						// The arguments are positional and must follow the MessiVsRonaldoStats
						// constructor order exactly.
						messiVsRonaldoStatsList.add(MessiVsRonaldoStats(Id, goalsallcomps, assistsallcomps, appsallcomps, goalsleague, assistsleague, appsleague, goalschampionsleague, assistschampionsleague, appschampionsleague, goalsothercups, assistsothercups, appsothercups))
						idx++
					}
					// Each successful pull replaces the adapter. The page count is fixed at 2
					// whatever the list size.
					viewPager!!.adapter = MessiVsRonaldoPagerAdapter(supportFragmentManager, 2, messiVsRonaldoStatsList)
					val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
					// The tab titles come from the adapter's getPageTitle.
					tabLayout.setupWithViewPager(viewPager)
					srfl!!.isRefreshing = false
				} catch (e: JSONException) {
					e.printStackTrace()
					srfl!!.isRefreshing = false
					// A parse failure shows the same connectivity message as a network error.
					Toast.makeText(this@MainActivity, "Please Check your internet connection.", Toast.LENGTH_SHORT).show()
				}
			}, Response.ErrorListener { error ->
				Log.i(TAG, "Error: " + error.toString())
				srfl!!.isRefreshing = false
				Toast.makeText(this@MainActivity, "Please Check your internet connection.", Toast.LENGTH_SHORT).show()
			})
			{
				@Throws(AuthFailureError::class)
				override fun getHeaders(): MutableMap<String, String> {
					val params = HashMap<String, String>()
					var updatedUserPass = "USERNAME:PASSWORD"
					// NO_WRAP keeps the Base64 output on one line with no trailing newline, as a
					// header value needs.
					val auth = "Basic " + Base64.encodeToString(updatedUserPass.toByteArray(), Base64.NO_WRAP)
					params["Content-Type"] = "application/json"
					params["Authorization"] = auth
					return params
				}
			}
			// The policy must be set before the request is queued for it to apply.
			stringRequest.retryPolicy = retryPolicy
			requestQueue.add(stringRequest)
		} else {
			// When offline, no request is made; the spinner is cleared so the pull does not hang.
			srfl!!.isRefreshing = false
			Toast.makeText(this, "Please Check your internet connection.", Toast.LENGTH_SHORT).show()
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// Inflate the menu; this adds items to the action bar if it is present.
		menuInflater.inflate(R.menu.menu_main, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		val id = item.itemId

		//noinspection SimplifiableIfStatement
		return if (id == R.id.action_settings) {
			true
		} else super.onOptionsItemSelected(item)
	}
}
