// Stand-in for the ads SDK, which no registry here serves: only what MainActivity calls. It shows
// and loads no ads.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
	fun initialize(context: Context, listener: () -> Unit) = listener()
}

class AdRequest {
	class Builder {
		fun build() = AdRequest()
	}
}

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
	fun loadAd(request: AdRequest) {}
}
