/*
 * Shows a nullable list of screenshot URLs as rounded Glide thumbnails. Clicking one opens
 * AlbumActivity with the screenshots and the clicked URL. Focus enlarges the row and is forwarded
 * to the optional listener. Holders cache the image and the clickable layout, and onBindViewHolder
 * attaches new listeners on every bind.
 */
package app.review.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zalberia.store.R
import com.melbedex.store.activity.AlbumActivity
import org.jetbrains.anko.dip

/**
 * 应用详情截图列表
 */
class ScreenshotAdapter(private val context: Context, private val picBeans: List<String>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var itemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return picBeans?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as ScreenshotViewHolder
        // The list is non-null here because a null list yields no rows, and the URL string is
        // passed to Glide and to the album as it is.
        val url = picBeans!![position]

        // Thumbnails are decoded at 191 by 108 dp with 9 dp corners and a 600 ms cross-fade.
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(
                RequestOptions()
                    .transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            context.dip(9).toFloat(),
                            context.dip(9).toFloat(),
                            context.dip(9).toFloat(),
                            context.dip(9).toFloat()
                        )
                    )
                    .override(context.dip(191), context.dip(108))
                    .placeholder(R.drawable.bg_shape_default)
            )
            .into(viewHolder.image)

        // Clicks open the album directly and are not passed to the item listener.
        viewHolder.detailLayout.setOnClickListener { v -> openAlbum(url, v) }
        viewHolder.detailLayout.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            run {
                // The focus callback runs before the 1.1 scale is applied, or reset to 1 when
                // focus is lost.
                itemClickListener?.onItemFocusChanged(v, hasFocus, position)

                if (hasFocus) {
                    viewHolder.detailLayout.scaleX = 1.1F
                    viewHolder.detailLayout.scaleY = 1.1F
                } else {
                    viewHolder.detailLayout.scaleX = 1F
                    viewHolder.detailLayout.scaleY = 1F
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(R.layout.item_cap, parent, false)
        return ScreenshotViewHolder(itemView)
    }

    /**
     * With one screenshot, a new single-item list is passed. With more than one, the adapter's own
     * list is cast to ArrayList, so the caller must have supplied an ArrayList, and context must
     * be an Activity. For example, with URLs a and b and b clicked, the album receives [a, b] and
     * b.
     */
    private fun openAlbum(item: String, view: View?) {
        val dataSource: ArrayList<String> = ArrayList<String>()
        if (picBeans!!.size == 1) {
            dataSource.add(picBeans[0])
        }
        AlbumActivity.start(
            context as Activity, if (picBeans.size > 1) {
                picBeans as ArrayList<String>
            } else {
                dataSource
            }, item
        );
    }

    /**
     * Caches the thumbnail and its focusable, clickable wrapper for each inflated row.
     */
    inner class ScreenshotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var image: ImageView = itemView.findViewById<View>(R.id.img) as ImageView
        var detailLayout: LinearLayout = itemView.findViewById<View>(R.id.detail_cap_ll) as LinearLayout
    }


    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Of these callbacks, the adapter calls only onItemFocusChanged; clicks go straight to the
     * album.
     */
    interface OnItemClickListener {
        fun onItemSelected(position: Int, view: View?)
        fun onItemClick(position: Int, view: View?)
        fun onItemFocusChanged(v: View?, hasFocus: Boolean, position: Int)
    }

}
