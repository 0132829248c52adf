/*
 * Reports whether the device has a connected active network; a missing or unexpected connectivity
 * service, or no active network, counts as offline.
 */
package com.example.messivsronaldo

import android.content.Context
import android.net.ConnectivityManager

class GlobalFunctions {
	companion object {
		private val TAG = GlobalFunctions::class.java.simpleName
		fun isNetworkAvailable(context: Context): Boolean {
			val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE)
			if (connectivityManager is ConnectivityManager) {
				val networkInfo = connectivityManager.activeNetworkInfo
				// A null networkInfo means there is no active network, so the elvis yields false.
				return networkInfo?.isConnected ?: false
			}
			return false
		}
	}
}
