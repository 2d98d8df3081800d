/*
 * Shows one image full screen, taken from a bundled resource id or else from a local name and URL
 * passed in the intent; the close button finishes the activity.
 */
package com.synerex.tibetancalendar.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.sydazo.android.calendar.R
import com.synerex.tibetancalendar.utils.Utils

class ShowFullImage : AppCompatActivity() {

    /**
     * 0 means no resource was passed, which sends display down the local-name and URL path.
     */
    private var resourceId = 0
    private var imageUrl: String? = ""
    private var imageLocalName: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_full_image)
        findViewById<AppCompatImageView>(R.id.img_close).setOnClickListener { finish() }

        //Getting data from the intent
        if (intent.hasExtra("image_resource_id"))
            resourceId = intent.getIntExtra("image_resource_id", 0)
        if (intent.hasExtra("image_url"))
            imageUrl = intent.getStringExtra("image_url")
        if (intent.hasExtra("image_local_name"))
            imageLocalName = intent.getStringExtra("image_local_name")
        if (resourceId != 0) {
            findViewById<AppCompatImageView>(R.id.image).setImageResource(resourceId)
        } else {
            // Either string may be null or empty here, since extras can be missing or null.
            Utils.displayImage(this, findViewById<AppCompatImageView>(R.id.image), imageLocalName, imageUrl)
        }
    }
}
