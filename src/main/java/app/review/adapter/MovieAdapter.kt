/*
 * Fills a RecyclerView with video entries, each a rounded Glide-loaded thumbnail plus a name,
 * inflated in onCreateViewHolder and filled in onBindViewHolder. Binding also wires click and
 * focus listeners onto the row container. Focus toggles a border on the background view, enlarges
 * the row by 10 percent and forwards the event, with the row position, to the listener from
 * setOnItemClickListener.
 */
package app.review.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zalberia.store.R
import com.melbedex.store.bean.AppDetailsMovie
import org.jetbrains.anko.dip
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource

/**
 * 应用详情视频列表
 */
class MovieAdapter(private val context: Context, private val movieList: List<AppDetailsMovie>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Set through setOnItemClickListener. While it is null, focus still updates the border and
     * scale, but clicks and focus changes are not reported.
     */
    private var itemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        // A null list gives no rows, which is what protects the non-null assertion in
        // onBindViewHolder.
        return movieList?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as MovieViewHolder
        val movie = movieList!![position]
        // The thumbnail is decoded at 266 by 146 dp with 9 dp corners and a 600 ms cross-fade from
        // the placeholder.
        Glide.with(context).load("" + movie.movieIcon).transition(DrawableTransitionOptions.withCrossFade(600))
            .apply(
                RequestOptions().transform(
                    CenterCrop(),
                    GranularRoundedCorners(
                        context.dip(9).toFloat(),
                        context.dip(9).toFloat(),
                        context.dip(9).toFloat(),
                        context.dip(9).toFloat()
                    )
                ).override(
                    context.dip(266),
                    context.dip(146)
                ).placeholder(R.drawable.bg_shape_default)
            )
            .into(viewHolder.poster)

        viewHolder.name.text = movie.movieName

        // Listeners are replaced on every bind, so a recycled holder reports the position of the
        // item it was most recently bound to.
        viewHolder.container.setOnClickListener { view -> itemClickListener?.onItemClick(position, view) }

        viewHolder.container.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            run {
                if (hasFocus) {
                    viewHolder.background.backgroundResource = R.drawable.bg_radius8_radiu_line
                } else {
                    // Fully transparent, which clears the focus border.
                    viewHolder.background.backgroundColor = Color.TRANSPARENT
                }
                // The listener hears about the change after the border is updated and before the
                // scale is applied or reset.
                itemClickListener?.onItemFocusChanged(v, hasFocus, position)

                // A scale of 1.1 grows a 266 dp wide row to about 293 dp while it has focus;
                // losing focus restores a scale of 1.
                if (hasFocus) {
                    viewHolder.container.scaleX = 1.1F
                    viewHolder.container.scaleY = 1.1F
                } else {
                    viewHolder.container.scaleX = 1F
                    viewHolder.container.scaleY = 1F
                }

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView = inflater.inflate(R.layout.item_type_detail_move_layout, parent, false)
        return MovieViewHolder(itemView)
    }


    inner class MovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * background is the view whose drawable shows the focus border, while container receives
         * clicks and focus and is the view that gets scaled.
         */
        @SuppressLint("WrongViewCast")
        var background: LinearLayout = itemView.findViewById<View>(R.id.detail_move_app_backgrount_ll) as LinearLayout
        var poster: ImageView = itemView.findViewById<View>(R.id.detail_move_app_backgrount_iv) as ImageView
        var name: TextView = itemView.findViewById<View>(R.id.detail_move_name_tv) as TextView
        var container: LinearLayout = itemView.findViewById<View>(R.id.move_layout_ll) as LinearLayout
    }


    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface OnItemClickListener {
        fun onItemSelected(position: Int, view: View?)
        fun onItemClick(position: Int, view: View?)
        fun onItemFocusChanged(v: View?, hasFocus: Boolean, position: Int)
    }

}
