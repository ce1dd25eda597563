/*
 * Shows a static privacy policy screen. onCreate inflates the layout, and initViews wires the back
 * image and puts the privacy policy string in the toolbar. A click on the back image goes through
 * onClick to onBackPressed, which hands off to CommonUtils.backPress, the same path the system
 * back key takes.
 */
package com.mideVio.view.activities.drawer.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.mideVio.R
import com.mideVio.controller.utils.CommonUtils

class PrivacyPolicyActivity : AppCompatActivity(), View.OnClickListener {

    private var mBackImg: ImageView? = null
    private var mToolbarText: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        try {
            // If view setup throws, the error is printed and the screen stays as inflated.
            initViews()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * init all views
     */
    private fun initViews() {
        mBackImg = findViewById(R.id.mBackImg)
        mBackImg?.setOnClickListener(this)
        mToolbarText = findViewById(R.id.mToolbarText)
        mToolbarText?.visibility = View.VISIBLE
        mToolbarText?.text = getString(R.string.privacy_policy)
    }

    /**
     * all views on click
     */
    override fun onClick(view: View?) {
        // Only the back image id is handled; clicks from any other view do nothing.
        when (view?.id) {
            R.id.mBackImg -> {
                onBackPressed()
            }
        }
    }

    /**
     * back pressed
     */
    override fun onBackPressed() {
        CommonUtils.backPress(this)
    }
}
