/*
 * Shows a swipeable gallery of image URLs passed in the launching intent, opening at the image
 * marked as current. start packs the list and the current URL as extras. onCreate reads them and
 * closes with a toast if the list is null or empty. It then builds a banner whose adapter loads
 * each URL with Glide and a 600 ms cross-fade. dispatchKeyEvent turns D-pad left and right presses
 * into one-page moves, so a remote can browse the banner.
 */
package com.melbedex.store.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.melbedex.store.R
import com.melbedex.store.base.BaseActivity
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import org.jetbrains.anko.dip

class AlbumActivity : BaseActivity() {

    /**
     * Assigned in onCreate only after the list check passes. dispatchKeyEvent reads it with !!.
     */
    var banner: Banner<String, BannerImageAdapter<String>>? = null

    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events move the page, so one press moves one page. Every event is still
        // passed to the superclass.
        if (event.action == KeyEvent.ACTION_DOWN) {
            val currentItem = banner!!.currentItem
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_RIGHT -> banner!!.setCurrentItem(currentItem + 1, true)
                KeyEvent.KEYCODE_DPAD_LEFT -> banner!!.setCurrentItem(currentItem - 1, true)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        val list = intent.getStringArrayListExtra("list")
        val curr = intent.getStringExtra("curr")
        if (list.isNullOrEmpty()) {
            Toast.makeText(this, "数据异常...", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        banner = findViewById<View>(R.id.banner) as Banner<String, BannerImageAdapter<String>>
        val bannerAdapter = object : BannerImageAdapter<String>(list) {
            override fun onBindView(holder: BannerImageHolder, path: String, position: Int, size: Int) {
                Glide.with(this@AlbumActivity)
                        .load(path)
                        .transition(DrawableTransitionOptions.withCrossFade(600))
                        .into(holder.imageView)
            }
        }
        // The start position is curr's index plus one. If curr is at index 2, the start is 3. If
        // curr is not in the list, indexOf gives -1, so the start is 0.
        banner?.setStartPosition(list.indexOf(curr) + 1)?.apply {
            setAdapter(bannerAdapter)
            setIndicator(CircleIndicator(this@AlbumActivity))
            indicatorConfig?.setIndicatorSize(this@AlbumActivity.dip(15))
        }
        bannerAdapter.setDatas(list)
    }

    override fun onInstallPermissionChecked() {

    }

    companion object {
        fun start(act: Activity?, list: ArrayList<String>, curr: String) {
            act?.startActivity(Intent(act, AlbumActivity::class.java).also {
                it.putStringArrayListExtra("list", list)
                it.putExtra("curr", curr)
            })
        }
    }
}
