// Stand-in for play-services-oss-licenses' OssLicensesMenuActivity: a plain screen, as no licence list is generated here.
package com.google.android.gms.oss.licenses

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class OssLicensesMenuActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Open source licences"
        setContentView(TextView(this).apply { text = "No licence list is bundled with this build." })
    }
}
