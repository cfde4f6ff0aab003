/*
 * Binds a nullable list of channel group entries to RecyclerView rows, each showing a rounded,
 * center-cropped poster loaded by Glide and the entry's name. Rows are inflated in
 * onCreateViewHolder, where a focus listener swaps the poster's background between a border
 * drawable and transparent. onBindViewHolder then fills the views cached by the holder. Clicks go
 * to the single listener stored by setOnItemClickListener, so a click is only reported once that
 * listener has been set.
 */
package app.review.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zalberia.store.R
import com.melbedex.store.bean.ChannelGroupDetails
import com.melbedex.store.widgets.ImgConstraintLayout
import com.melbedex.store.widgets.RoundImageView
import org.jetbrains.anko.dip
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundResource

class ChannelGroupAdapter(private val context: Context, private val channelGroupDetails: List<ChannelGroupDetails>?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener runs, and the safe call drops clicks until then.
     */
    private var itemClickListener: OnItemClickListener? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        // A null list counts as zero rows, which is what keeps binding from ever reaching the
        // non-null assertion on a null list.
        return channelGroupDetails?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val channelGroupViewHolder = holder as ChannelGroupViewHolder
        val channelGroupDetailsBean = channelGroupDetails!![position]
        // The poster is decoded at 150 by 85 dp with 9 dp on every corner, and it cross-fades in
        // over 600 ms from the placeholder shape.
        Glide.with(context).load("" + channelGroupDetailsBean.showPic).transition(DrawableTransitionOptions.withCrossFade(600))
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
                    context.dip(150),
                    context.dip(85)
                ).placeholder(R.drawable.bg_shape_default)
            )
            .into(channelGroupViewHolder.poster)

        channelGroupViewHolder.name.text = channelGroupDetailsBean.showName

        // The position is captured when the row is bound, so the listener receives the index as it
        // was at the last bind.
        channelGroupViewHolder.container.setOnClickListener { view -> itemClickListener?.onItemClick(position, view) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView = inflater.inflate(R.layout.item_type_common2_layout, parent, false)
        // The listener sits on the item root and looks up the poster again on each focus change
        // instead of using the holder's cached view.
        itemView.setOnFocusChangeListener { _, hasFocus ->
            val poster = itemView.findViewById<View>(com.melbedex.store.R.id.iv_type_one_poster) as RoundImageView
            if (hasFocus) {
                poster.backgroundResource = R.drawable.bg_radius8_radiu_line
            } else {
                // Fully transparent, which removes the focus border.
                poster.backgroundColor = Color.TRANSPARENT
            }
        }
        return ChannelGroupViewHolder(itemView)
    }

    /**
     * Looks up the poster, progress bar, name and clickable container once per inflated row, so
     * binding does no further lookups.
     */
    inner class ChannelGroupViewHolder(iv: View) : RecyclerView.ViewHolder(iv) {

        var poster: ImageView
        var progress: ProgressBar
        var name: TextView
        var container: ImgConstraintLayout

        init {
            poster = iv.findViewById<View>(R.id.iv_type_one_poster) as ImageView
            progress = iv.findViewById<View>(R.id.progress) as ProgressBar
            name = iv.findViewById<View>(R.id.nameTv) as TextView
            container = iv.findViewById<View>(R.id.common2_il) as ImgConstraintLayout

        }
    }


    fun setOnItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener

    }

    /**
     * Of these callbacks, the adapter itself calls onItemClick, on a container click; implementers
     * must still provide all three.
     */
    interface OnItemClickListener {
        fun onItemSelected(position: Int, v: View?)
        fun onItemClick(position: Int, v: View?)
        fun onFocusChange(v: View?, hasFocus: Boolean)
    }

}
